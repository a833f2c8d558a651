/*
 * Snapshot of the EQ mode string, with the scene session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class EqSetting {
    /**
     * mode : eq模式
     */
    var mode: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
