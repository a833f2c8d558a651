/*
 * Snapshot of the auto-update and beta enrollment switches, with the session ID read at
 * construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class AutoUpdateSetting {
    /**
     * auto_update: 自动更新是否开启
     * beta_enroll: 是否加入公测计划
     * session_id: 场景会话id
     */
    var auto_update: Boolean? = null
    var beta_enroll: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
