package com.pelraren.userbehavior.entity.common

/**
 * <p>Description:统一点击<p></p>
 */
class UiClickEntity {
    var page_id: String? = null //大tab 也叫页面的唯一标识
    var page_name: String? = null //大tab 也叫页面名称
    var topic_id: String? = null //小tab 也叫子页面唯一标识
    var topic_name: String? = null //小tab 也叫子页面名称
    var mode: Int? = null  //官方活动、普通用户
    var group: String? = null //活动分组
    var source: String? = null  //来源
    var absolute_pos_x = 0 //	点击位置X  点击位置在屏幕中的像素
    var absolute_pos_y = 0 //	点击位置Y
    /**
     * Defaults to 0, which means a standard card slot, so set it for other kinds.
     */
    var item_type = 0 //	坑位类型	0标准坑位[卡片]，1导航，2弹窗，3按钮，4工具类icon
    var resource_category: String? = null //	资源类型
    var resource_id: String? = null //	资源ID		资源id
    var resource_name: String? = null //	资源名称		资源名称
    var resource_agg_id: String? = null //关联资源集合类型ID	例如电影集合id
    /**
     * Defaults to 0, meaning a collection; set 1 for any other kind.
     */
    var resource_agg_id_type = 0 //关联ID的资源类型	0合集、1其他
    var sub_tab_name // 子tab名称
            : String? = null
}
