/*
 * Adapts ApplicationManager delete results to ApkControlListener, so that return code 1 becomes
 * onSuccess with code 0.
 */
package com.pelraren.util.apk

import com.pelraren.xutil.xlib.ApplicationManager

internal class UninstallCallback(private val listener: ApkControlListener?) :
    ApplicationManager.OnDeletedPackaged {
    override fun packageDeleted(packageName: String?, returnCode: Int) {
        if (returnCode == 1) {
            listener?.onSuccess(packageName, 0)
        } else {
            // The failure text comes from getInstallFailedMsg, while the code passed on is -1
            // whatever returnCode was.
            val installFailedMsg = ApplicationManager.getInstallFailedMsg(returnCode)
            listener?.onError(packageName, installFailedMsg, -1)
        }
    }
}
