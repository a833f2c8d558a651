/*
 * Snapshot of the appearance mode and whether automatic appearance is on, with the scene session
 * ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class AppearanceSetting {
    /**
     * mode : 外观设置
     * auto : 自动外观设置是否开启
     * session_id : 场景会话id
     */
    var mode: String? = null
    var auto: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
