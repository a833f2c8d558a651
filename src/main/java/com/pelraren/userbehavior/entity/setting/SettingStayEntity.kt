/*
 * Records one stay on a settings page. Only session_id is required, and every other field stays
 * null until set.
 */
package com.pelraren.userbehavior.entity.setting

data class SettingStayEntity(
    var session_id: String,
    var curr_setting_page: String? = null,
    var action: String? = null,
    var prev_setting_page: String? = null,
    var quit_setting_method: String? = null,
    var enter_setting_method: String? = null,
    var is_playing: Boolean? = null,
    var from_activity: String? = null,
    var from_app: String? = null,
)
