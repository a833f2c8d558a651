/*
 * Adapts ApplicationManager install results to ApkControlListener. Return code 1 becomes onSuccess
 * with code 0; any other code becomes onError with ApplicationManager's message and the raw code.
 */
package com.pelraren.util.apk

import com.pelraren.xutil.xlib.ApplicationManager

internal class InstallCallback(private val listener: ApkControlListener?) :
    ApplicationManager.OnInstalledPackaged {
    override fun packageInstalled(packageName: String?, returnCode: Int) {
        if (returnCode == 1) {
            listener?.onSuccess(packageName, 0)
        } else {
            val installFailedMsg = ApplicationManager.getInstallFailedMsg(returnCode)
            listener?.onError(packageName, installFailedMsg, returnCode)
        }
    }
}
