/*
 * Mutable holder for one poster item, used in ViewEntity.item_list; every property is nullable and
 * starts null.
 */
package com.pelraren.userbehavior.entity.launcher

class PosterEntity {

    var group: String? = null
    var item_type: Int? = null
    var source: String? = null //点击来源

    //资源专用字段
    var resource_id: String? = null //item的子资源id
    var resource_agg_id: String? = null //item的聚合资源id
    var resource_category: String? = null //资源分类
    var resource_name: String? = null //item的内容标题

    /**
     * Nullable, so an unset mode stays distinct from 0.
     */
    var mode: Int? = null

}
