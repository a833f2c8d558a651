/*
 * Reads app metadata through PackageManager and ApplicationInfo, returning an empty string, null
 * or an empty Bundle instead of throwing when the context is null or a lookup fails. The version
 * name and the manifest meta-data are cached in the object's fields after the first successful
 * read, so later calls skip PackageManager. Neither cache is ever cleared within the process.
 */
package com.pelraren.collection.global.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

import com.pelraren.commondr.util.LogUtils

object AppInfoUtils {

    /**
     * Filled only by a non-empty read; a null or empty versionName leaves it unset, so the lookup
     * is retried on the next call.
     */
    private var mAppVersionName: String? = null

    private var mConfigBundle: Bundle? = null

    /**
     *  应用名称
     * @param appContext 上下文
     * @return 应用名称
     */
    fun getAppName(appContext: Context?): CharSequence {
        if (appContext == null) {
            return ""
        }
        try {
            val packageManager = appContext.packageManager
            val packageInfo = packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            return packageInfo.loadLabel(packageManager)
        } catch (ex: Exception) {
            LogUtils.e(ex)
        }
        return ""
    }

    fun getProcessName(appContext: Context?): String  {
        if (appContext == null) {
            return ""
        }
        try {
            return appContext.applicationInfo.processName
        } catch (ex: Exception) {
            LogUtils.e(ex)
        }
        return ""
    }

    /**
     *  应用的版本名
     * @param appContext 上下文
     * @return 版本名
     */
    fun getAppVersionName(appContext: Context?): String? {
        if (appContext == null) {
            return ""
        }
        // A cached non-empty name is returned without touching the context's PackageManager.
        if (!TextUtils.isEmpty(mAppVersionName)) {
            return mAppVersionName
        }
        try {
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            mAppVersionName = packageInfo.versionName
        } catch (ex: Exception) {
            LogUtils.e(ex)
        }

        // Returns null rather than an empty string when the lookup failed and nothing was cached;
        // only a null context yields an empty string.
        return mAppVersionName
    }

    fun getAppVersionCode(context: Context?): Int? {
        return simpleCatch({
            // A null context short-circuits the safe-call chain to null, and any thrown exception
            // also yields null through simpleCatch.
            context?.packageManager?.getPackageInfo(
                context.packageName,
                0
            )?.versionCode
        }, null)
    }

    /**
     *  应用主进程名称
     * @param appContext 上下文
     * @return 主进程名
     */
    fun getMainProcessName(appContext: Context?): String {
        if (appContext == null) {
            return ""
        }
        try {
            // Reads the process name from the application context's ApplicationInfo rather than
            // from the passed context directly.
            return appContext.applicationContext.applicationInfo.processName
        } catch (ex: Exception) {
            LogUtils.e(ex)
        }
        return ""
    }

    /**
     *  获取在清单文件中配置的配置数据
     * @param context 上下文
     * @return bundle
     */
    fun getAppInfoBundle(context: Context?): Bundle? {
        if (context == null) {
            return null
        }
        // Only NameNotFoundException is caught here. If the app has no meta-data, ai.metaData is
        // null, nothing is cached, and the lookup repeats on every call.
        if (mConfigBundle == null) {
            try {
                val ai = context.applicationContext.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                mConfigBundle = ai.metaData
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtils.e(e)
            }
        }
        // A new empty Bundle is returned when no meta-data exists, so any non-null context gets a
        // non-null result; that empty Bundle is not cached.
        return mConfigBundle ?: Bundle()
    }
}
