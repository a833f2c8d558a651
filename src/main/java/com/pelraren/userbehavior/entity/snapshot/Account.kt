/*
 * Holds sign-in state, account id and name; session_id comes from ProductUtils.getProp at
 * construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

/** The signed-in account at boot. */
class Account {
    var is_signed_in: Boolean? = null
    var pid: String? = null
    var username: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
