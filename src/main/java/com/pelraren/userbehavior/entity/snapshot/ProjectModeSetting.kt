/*
 * Records the projection mode string and the auto vertical flip flag, plus a construction-time
 * session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class ProjectModeSetting {
    var mode:String? = null
    var auto_vertical_flip_on:Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
