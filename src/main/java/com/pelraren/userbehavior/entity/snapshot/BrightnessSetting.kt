/*
 * Snapshot of the brightness mode, brightness level and red, green and blue values, with the scene
 * session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class BrightnessSetting {
    /**
     * mode  亮度模式
     * brightness 亮度
     */
    var mode: String? = null
    var red: Int? = null
    var green: Int? = null
    var blue: Int? = null
    var brightness: Int? = null
    var session_id: String? = ProductUtils.getProp("session_id")

}
