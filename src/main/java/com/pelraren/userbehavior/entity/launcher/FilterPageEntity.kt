/*
 * Records one filter applied on a channel's page and how many results it gave; the counts default
 * to 0 and the flag to false.
 */
package com.pelraren.userbehavior.entity.launcher

class FilterPageEntity {
    var channel_id = 0
    var page_id: String? = null
    var page_name: String? = null
    var filter: String? = null
    var result_no = 0
    var is_preset_filter = false
}
