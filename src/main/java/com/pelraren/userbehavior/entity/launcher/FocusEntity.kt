/*
 * Records one focus event on a launcher item: the page, topic and resource it belongs to, its
 * parent, how long focus was held and its on-screen position.
 */
package com.pelraren.userbehavior.entity.launcher

class FocusEntity {
    var item_type: Int? = null
    var page_id: String? = null
    var page_name: String? = null
    var topic_id: String? = null
    var topic_name: String? = null
    var resource_agg_id_type: Int? = null
    var resource_agg_id: String? = null
    var resource_id: String? = null
    var resource_name: String? = null
    var resource_category: String? = null
    var mode: Int? = null
    var group: String? = null
    var source: String? = null
    /**
     * Starts at 0 rather than null, so an unset duration reads as no time at all.
     */
    var focus_duration: Long = 0
    var last_focus: String? = null
    var parent_type: String? = null
    var parent_id: String? = null
    var sub_tab_name: String? = null
    var absolute_pos_x = 0
    var absolute_pos_y = 0
}
