/*
 * Records two vocal print flags, each null until set, plus a construction-time session_id.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class MiscSetting {
    var vocal_print_personal_on:Boolean? = null
    var vocal_print_lock_on:Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
