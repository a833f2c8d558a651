/*
 * Decides whether a target app is usable by pairing an install check or an IntentUtils resolution
 * check with a shared version floor in checkAppMinSupportVersion. Each public check is a
 * short-circuit AND, so the version lookup runs only after the first test passes.
 * checkNeedDownloadApp ORs the four checks in order and stops at the first success.
 */
package com.pelraren.lib.response.util

import android.content.Context
import android.content.Intent

import com.pelraren.base.common.service.ext.Log
import com.pelraren.base.common.service.ext.d
import com.pelraren.lib.response.PConfig
import com.pelraren.util.appinfo.AppUtils
import com.pelraren.util.appinfo.IntentUtils

/**
 * intent 工具类
 */
object AppIntentUtil {
    /**
     * 是否安装,并且安装版本 >= minVersion
     */
    fun isInstalledMinVersion(context: Context,pkg: String?, minVersionCode: Long?): Boolean {
        return AppUtils.isInstalled(context, pkg) && checkAppMinSupportVersion(context, pkg, minVersionCode)
    }

    /**
     * Service Intent 是否合法,并且安装版本 >= minVersion
     */
    fun checkServiceIntentMinVersion(context: Context,intent: Intent, pkg: String?, minVersionCode: Long?): Boolean {
        return IntentUtils.checkServiceIntent(context, intent) && checkAppMinSupportVersion(context, pkg, minVersionCode)
    }

    /**
     * Receiver Intent 是否合法,并且安装版本 >= minVersion
     */
    fun checkReceiverIntentMinVersion(context: Context,intent: Intent, pkg: String?, minVersionCode: Long?): Boolean {
        return IntentUtils.checkReceiverIntent(context, intent) && checkAppMinSupportVersion(context, pkg, minVersionCode)
    }


    /**
     * Activity Intent 是否合法,并且安装版本 >= minVersion
     */
    fun checkActivityIntentMinVersion(context: Context,intent: Intent, pkg: String?, minVersionCode: Long?): Boolean {
        return IntentUtils.checkActivityIntent(context, intent) && checkAppMinSupportVersion(context, pkg, minVersionCode)
    }

    /**
     * Returns true as soon as any of the four checks passes: the app is installed at the floor, or
     * the Intent resolves to a service, receiver or activity while the floor holds.
     */
    fun checkNeedDownloadApp(context: Context,intent: Intent, pkg: String?, minVersionCode: Long?) =
        isInstalledMinVersion(context, pkg, minVersionCode) ||
                checkServiceIntentMinVersion(context, intent, pkg, minVersionCode) ||
                checkReceiverIntentMinVersion(context, intent, pkg, minVersionCode) ||
                checkActivityIntentMinVersion(context, intent, pkg, minVersionCode)

    private fun checkAppMinSupportVersion(context: Context, pkg: String?, minVersionCode: Long?): Boolean {
        // A null or zero floor, or a null package, means there is no version requirement, so the
        // check passes without reading the installed version.
        if (minVersionCode == null || minVersionCode == 0L || pkg == null) {
            return true
        }
        val version = AppUtils.getAppVersionCode(context, pkg)
        if (PConfig.OPEN_LOG) {
            Log.d("AppVersion", "  minVersionCode: $minVersionCode  version: $version")
        }
        // The comparison is inclusive: a floor of 120 passes with installed 120 and fails with
        // installed 118.
        return minVersionCode <= version
    }
}
