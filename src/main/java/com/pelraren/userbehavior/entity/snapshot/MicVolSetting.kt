/*
 * Records microphone volume as an integer plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class MicVolSetting {
    var vol:Int? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
