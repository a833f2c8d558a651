package com.pelraren.userbehavior.entity.launcher

import com.pelraren.utils.util.ProductUtils

/** A settings-menu action and where it was opened from. */
class SettingMenuEntity {
    var action: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
    var from: String? = null
}
