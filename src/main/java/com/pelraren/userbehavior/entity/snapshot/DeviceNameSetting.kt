/*
 * Snapshot of the device name, paired with the scene session ID taken at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class DeviceNameSetting {
    /**
     * device_name : 设备名称
     * session_id : 场景会话ID
     */
    var device_name: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
