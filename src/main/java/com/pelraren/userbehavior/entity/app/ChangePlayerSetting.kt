/*
 * One player setting change: its name, plus previous and current values of any type.
 */
package com.pelraren.userbehavior.entity.app

class ChangePlayerSetting {
    var setting_name: String? = null
    var prev_setting: Any? = null
    var curr_setting: Any? = null
}
