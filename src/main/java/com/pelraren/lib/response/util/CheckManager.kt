/*
 * Guards incoming requests in two ways. checkType limits request types 9, 10, 12, 14 and 15 to
 * callers listed in pkgNameList. checkProcess refuses a request, and shows a toast, when its
 * target matches the package named in an install system property while the upgrade process runs.
 */
package com.pelraren.lib.response.util

import android.content.Context

import com.pelraren.base.common.service.ext.toast
import com.pelraren.lib.response.R
import com.pelraren.utils.util.ProductUtils

object CheckManager {
    private const val PROP_INSTALLING = "pelraren.upgrade.install"
    private val pkgNameList = arrayListOf("com.pelraren.home", "com.pelraren.wasutv", "com.pelraren.customservice")

    //检查请求项
    fun checkType(context: Context, type: Int): Boolean {
        return when (type) {
            9,
            10,
            12,
            14,
            15 -> {
                pkgNameList.contains(context.packageName)
            }
            else -> true
        }
    }

    //检查是否请求冲突
    fun checkProcess(context: Context, opType: Int, pkgName: String?): Boolean {
        var packgerName = pkgName
        if (ProcessUtils.checkProcess(context, "com.pelraren.upgrade")) {
            val installingName = ProductUtils.getProp(PROP_INSTALLING, "")
            if (installingName != null && installingName.isNotEmpty()) {
                // For those same five types a fixed package name replaces the target, so pkgName
                // is ignored. Other types compare pkgName, and a null pkgName never matches the
                // non-empty property.
                packgerName = when (opType) {
                    9,
                    10,
                    12,
                    14,
                    15 -> {
                        "com.gitvjimi.video"
                    }
                    else -> packgerName
                }
                if (installingName == packgerName) {
                    toast(context, R.string.response_open_app_fail)
                    return false
                }
            }
        }
        return true
    }
}
