/*
 * Shared string keys for reported fields and settings, plus one package name value and a two-value
 * enum.
 */
package com.pelraren.commondr

object CommonConstant {

    const val SYSTEM_TIME = "st"
    const val TIME = "time"
    const val PKG = "pkg"
    const val FIRMWARE_VERSION = "firmware_ver"
    const val GMUI = "gmui_ver"
    const val DEVICE_MODEL = "dm"
    const val MAC = "mac"
    const val FROM = "from"
    const val UID = "uid"
    const val IP = "ip"
    const val LIST_USAGE = "list_usage"
    const val KEY_LOG_ENABLED = "dr_log_enabled"
    const val PID = "pid"
    const val PKG_NAME = "pkg_name"
    const val SESSION_ID = "session_id"
    /**
     * Unlike the short field keys above, this value is a full package name.
     */
    const val REPORT_PKG_NAME = "com.pelraren.datareporter"


    enum class IntBoolean{
        TRUE,
        FALSE
    }
}
