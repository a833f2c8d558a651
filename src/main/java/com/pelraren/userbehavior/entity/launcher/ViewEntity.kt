package com.pelraren.userbehavior.entity.launcher

/**
 * 整体曝光埋点
 */
class ViewEntity {

    var page_id: String? = null //页面唯一id
    var page_name: String? = null//页面名称
    var absolute_pos_x: Int = 0 //页面横向滑动距离
    var absolute_pos_y: Int = 0 //页面纵向滑动距离
    var topic_id: String? = null //专题唯一id
    var topic_name: String? = null //专题名称
    var sub_tab_name: String? = null //二级tab页名称
    var view_duration: Long = 0 //该页面曝光时间
    /**
     * Posters shown on this page; null by default, so readers must handle a missing list.
     */
    var item_list: List<PosterEntity>? = null

}
