/*
 * Snapshot of two focus toggles, auto-on at startup and smart dynamic, with the session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class FocusSetting {
    var auto_on_startup: Boolean? = null
    var smart_dynamic: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")

}
