/*
 * Records two automatic keystone flags, null until assigned, plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class KeystoneCorrectSetting {
    var auto_on_startup:Boolean? = null
    var auto_when_moved:Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
