/*
 * Records the mode string plus a session_id read at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class ThirdDSetting {
    var mode:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
