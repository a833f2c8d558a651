/*
 * Records screensaver and date display flags and a timer integer, plus a construction-time
 * session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class ScreensaverSetting {
    var screensaver_on:Boolean? = null
    var date_on:Boolean? = null
    var timer:Int? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
