package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

/** The language setting at boot, reported whole. */
class LanguageSetting {
    var session_id: String? = ProductUtils.getProp("session_id")
}
