/*
 * Carries one setting-change event as mutable nullable properties, all null until assigned.
 */
package com.pelraren.userbehavior.entity.setting

class ChangeSetting {
    var curr_setting: String? = null
    var prev_setting: String? = null
    var setting_name: String? = null
    var trigger_type: String? = null
    var ext: String? = null
    var trigger_time: Int? = null
    var session_id: String? = null
}
