/*
 * Per-app usage record; ver_code starts at 0 and every other field starts at null.
 */
package com.pelraren.userbehavior.entity

class UsageEntity {

    var pkg_name: String? = null
    var app_name: String? = null
    var ver_name: String? = null
    var ver_code: Int? = 0
    /**
     * 当天使用时长（毫秒）
     */
    var total_time:Long? = null
    /**
     * 最近一次使用时间
     */
    var last_time: Long? = null
}
