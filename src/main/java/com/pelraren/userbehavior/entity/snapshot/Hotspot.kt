/*
 * Records hotspot state, tagged with a session_id read when constructed.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class Hotspot {
    var hotspot_on: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
