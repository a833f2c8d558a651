/*
 * Holds a snapshot of miscellaneous device settings; every field starts null except session_id,
 * which is read when each instance is constructed.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class HiddenSetting {
    var auto_time_on:Boolean? = null
    var boot_on_AC_connected:Boolean? = null
    var log_upload_on:Boolean? = null
    var fan_speed:String? = null
    var ime:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
