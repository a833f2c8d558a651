/*
 * Validates input before handing install and uninstall work to PackageInstallerAndroidPUtils. Each
 * rejection or thrown error found here goes to the optional listener with code -1 instead of
 * propagating. Any later outcome is reported by the delegate through the same listener.
 */
package com.pelraren.util.apk

import android.content.Context
import com.pelraren.util.apk.p.PackageInstallerAndroidPUtils
import com.pelraren.util.appinfo.AppUtils

object ApkManager {
    /**
     * 自动安装.
     */
    @JvmOverloads
    fun install(context: Context, path: String?, listener: ApkControlListener? = null) {
        try {
            // Null and empty paths are rejected before the installer is touched, and the package
            // name is reported as null because none is known yet.
            if (path.isNullOrEmpty()) {
                listener?.onError(null, "path is empty", -1)
                return
            }
            PackageInstallerAndroidPUtils.install(context, path, listener)
        } catch (t: Throwable) {
            t.printStackTrace()
            listener?.onError(null, "error:${t.message}", -1)
        }
    }

    /**
     * 自动卸载.
     */
    @JvmOverloads
    fun uninstall(context: Context, packageName: String?, listener: ApkControlListener? = null) {
        try {
            if (packageName.isNullOrEmpty()) {
                listener?.onError(packageName, "packageName is empty", -1)
                return
            }
            // A package that AppUtils does not report as installed fails early and never reaches
            // the installer.
            if (!AppUtils.isInstalled(context, packageName)) {
                listener?.onError(packageName, "packageName is not install", -1)
                return
            }
            PackageInstallerAndroidPUtils.uninstall(context, packageName, listener)
        } catch (t: Throwable) {
            t.printStackTrace()
            listener?.onError(packageName, "error:${t.message}", -1)
        }
    }
}
