/*
 * Records the microphone mode string plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class MicModeSetting {
    var mode:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
