/*
 * Holds keystone offset values as an integer list, plus the construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class KeystoneCorrectOffsetSetting {
    var value: List<Int>? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
