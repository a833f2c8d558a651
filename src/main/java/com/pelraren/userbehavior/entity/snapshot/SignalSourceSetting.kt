/*
 * Records HDMI version, boot source and the automatic HDMI switch flag, plus a construction-time
 * session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class SignalSourceSetting {
    var hdmi_version: String? = null
    var boot_source:String? = null
    var auto_hdmi_switch_on:Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
