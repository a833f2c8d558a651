/*
 * Records keypad tone on or off, plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class KeypadToneSetting {
    var tone_on: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
