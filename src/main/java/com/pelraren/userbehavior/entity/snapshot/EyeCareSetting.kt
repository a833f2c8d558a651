/*
 * Snapshot of how long eye care has been on, as an Int, with the session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class EyeCareSetting {
    /**
     * time : 开启时长
     */
    var time: Int? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
