/*
 * Holds a music playback session ID and its duration as strings, both null until assigned.
 */
package com.pelraren.userbehavior.entity.situation

class MusicSession {
    /**
     * session_id : 播放ID
     */

    var session_id: String? = null
    var time: String? = null

}
