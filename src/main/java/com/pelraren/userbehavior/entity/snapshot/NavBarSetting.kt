/*
 * Records the navigation bar home entry and ordered entries, plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class NavBarSetting {
    var home:String? = null
    var order_list: List<String>? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
