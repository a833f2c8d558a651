package com.pelraren.userbehavior.entity.situation

class AtmosSession {
    /**
     * session_id : 播放ID
     * time : 播放时长
     */

    var session_id: String? = null
    /**
     * The duration is kept as a String, so callers must format it themselves.
     */
    var time: String? = null

}
