/*
 * Mutable data class for one history record; string fields default to null, delete_type to 0.
 */
package com.pelraren.userbehavior.entity.launcher

data class HistoryEntity(
    var vd_id: String? = null,      //videoId
    var vd_childid: String? = null,  //childVideoId
    var vd_name: String? = null,    //videoName，播放内容名称
    var vd_type: String? = null,    //videoType

    var source: String? = null,

    var delete_type: Int = 0 //删除类型
)
