/*
 * Carries installed apps as AppEntity items plus the session_id read at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.utils.util.ProductUtils

class InstalledAppsList {
    var installed_apps_list: List<AppEntity>? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
