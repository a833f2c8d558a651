package com.pelraren.userbehavior.entity.common

/**
 * <p>Description:统一数据展示<p></p>
 */
data class ShowDataEntity(
    var page_id: String? = null,  //大tab 也叫页面的唯一标识
    var page_name: String? = null, //大tab 也叫页面名称
    var topic_id: String? = null, //小tab 也叫子页面唯一标识
    var topic_name: String? = null,  //小tab 也叫子页面名称
    var mode: Int? = null, //官方活动、普通用户
    var group: String? = null, //活动分组
    var number: Int = 0,//	当前大tab下经过ota后的版本号，上报所有受影响的大tab对应的版本号
)
