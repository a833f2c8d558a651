/*
 * Describes one item shown on a filter result page; every field is nullable, so a field left unset
 * stays null rather than becoming zero.
 */
package com.pelraren.userbehavior.entity.launcher

class FilterPageVideoEntity {
    var channel_id: Int? = null
    var filter: String? = null
    var item_type: Int? = null
    var resource_agg_id_type: Int? = null
    var resource_agg_id: String? = null
    var resource_id: String? = null
    var resource_name: String? = null
    var resource_category: String? = null
    var mode: Int? = null
    var group: String? = null
    var source: String? = null
}
