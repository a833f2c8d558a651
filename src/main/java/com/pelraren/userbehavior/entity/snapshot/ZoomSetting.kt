/*
 * Holds global, horizontal and vertical zoom integers, plus a session_id read at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class ZoomSetting {
    var global:Int? = null
    var horizontal:Int? = null
    var vertical:Int? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
