/*
 * Mutable video record; all fields but the ranking are nullable and start null until a caller sets
 * them.
 */
package com.pelraren.userbehavior.entity.common

import androidx.annotation.Keep

//video 实体数据
@Keep
class VideoEntity {

    var vd_id: String? = null
    var vd_name: String? = null
    var vd_childid: String? = null
    var source: String? = null
    var vd_length: Int? = null
    var group //不同内容采集者参数不同，由采集方定义
            : String? = null
    var vd_type: String? = null
    var vd_time //播放进度（单位秒）
            : Int? = null
    /**
     * Plain Int defaulting to 0, so an unset ranking reads as 0.
     */
    var position_ranking //列表的排名
            = 0
    var vd_iconurl: String? = null

    var start_time_type: String? = null
    var start_time //开始播放时间（单位秒）
            : Long? = null
}
