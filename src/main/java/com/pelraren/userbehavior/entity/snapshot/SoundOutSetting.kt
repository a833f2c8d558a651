/*
 * Records the selected sound output as a string plus session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class SoundOutSetting {
    var sound_out:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
