/*
 * Declares three playback reporting calls for the 4K player: a play record, a buffering record and
 * a player-control event, with times passed as Long values.
 */
package com.pelraren.userbehavior.collection.player4k

interface IPlayer4kCollection {
    /**
     * 播放行为数据
     *
     */
     fun vod(sourceId : String?,
                    sourceName : String?,
                    vdTime : Long,
                    vdLength : Long )
    /**
     * 播放缓冲行为数据
     *
     */
     fun buffer( sourceId : String?,
                    bufferTime : Long,
                    vdTime : Long,)
    /**
     *  播放控制器行为数据
     *
     */
    fun cevent(eventType: String?,
               sourceType : Long,)

}
