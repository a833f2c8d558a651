package com.pelraren.userbehavior.entity.situation

/**
 * Holds both themes, so a single record shows what changed into what.
 */
class ChangeTheme {
    /**
     * prev_theme : 夜晚
     * curr_theme : 午后
     * current_atmos : 自然之声
     */

    var prev_theme: String? = null
    var curr_theme: String? = null
    var current_atmos: String? = null

}
