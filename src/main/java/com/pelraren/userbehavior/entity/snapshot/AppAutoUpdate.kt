/*
 * Snapshot of whether automatic app updates are enabled, tagged with the scene session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class AppAutoUpdate {
    /**
     * auto_update_on : 应用自动更新是否开启
     * session_id : 场景会话ID
     */
    var auto_update_on: Boolean? = null
    /**
     * ProductUtils.getProp fills this once for each instance, when the object is constructed.
     */
    var session_id: String? = ProductUtils.getProp("session_id")
}
