/*
 * Holds total and available storage as strings, plus a session_id read at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class Storage {
    var storage_space: String? = null
    var available_space: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
