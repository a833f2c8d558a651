/*
 * Records the zoom ratio as a string plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class ZoomRatioSetting {
    var zoom_ratio:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
