/*
 * Mutable remote key-press record; press type is a nullable Int, the rest nullable strings.
 */
package com.pelraren.userbehavior.entity.hardware

import androidx.annotation.Keep

/**
 * Description: 按键采集
 */
@Keep
class RemotePress {
    var remote_name: String? = null
    var remote_ver: String? = null
    var button_id: String? = null
    var button_name: String? = null
    var press_type: Int? = null
}
