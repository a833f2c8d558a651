/*
 * Mutable holder for one result-page click; string fields start null, while mode and
 * resource_agg_id_type are non-null Ints that start at 0.
 */
package com.pelraren.userbehavior.entity.launcher

/**
 * 结果页点击
 */
class ResultClickEntity {

    var resource_id: String? = null //资源item的子资源id
    var resource_name: String? = null //item的内容标题
    var resource_agg_id: String? = null //item的聚合资源id
    var resource_agg_id_type: Int = 0 //item的聚合资源id的类型
    var resource_category: String? = null //资源分类名称
    var group: String? = null
    var pkgName: String? = null
    var mode: Int = 0
    var source: String? = null //点击来源
    var from_suggest_word: String? = null
    var from_query_key: String? = null
}
