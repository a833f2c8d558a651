/*
 * Caches app identity values that saveProperty fills in, and reads mode and event session id fresh
 * from system properties on each access; toString combines them into one JSON-like string.
 */
package com.pelraren.commondr

import android.content.Context

import com.pelraren.utils.util.ProductUtils
import com.pelraren.util.reflect.Reflect

object GlobalProperty {

    var packageName: String? = null
    val mode: String
        get() = if ("1" == ProductUtils.getProp("persist.sys.home.mode", "0")) "child" else "normal"

    var parentPage:String? = null

    var versionCode: Int = 0

    // reflect cell BuildConfig.VERSION_CODE
    var cellVersion: Int = 0

    fun saveProperty(context: Context) {
        packageName = context.getPackageName()
        // If package lookup fails, both versions stay 0; if only the reflection fails, versionCode
        // is kept and cellVersion stays 0.
        runCatching {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            cellVersion = Reflect.on("com.pelraren.view.cell.BuildConfig").get<Int>("VERSION_CODE")
        }
    }

    val eventSId: String?
        get() = ProductUtils.getProp("dr.event.session.id")

    override fun toString(): String {
        return """
            "GlobalProperty":{"versionCode":$versionCode, "cellVersion":$cellVersion,"packageName": $packageName, "parentPage":$parentPage,"eventSId":$eventSId}
            """.trimIndent()
    }
}
