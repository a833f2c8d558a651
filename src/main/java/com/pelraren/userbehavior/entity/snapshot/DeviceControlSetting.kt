/*
 * Snapshot of whether CEC device control is enabled, with the scene session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class DeviceControlSetting {
    /**
     * CEC_on : CEC 设备控制是否开启
     * session_id : 场景会话ID
     */
    var CEC_on: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
