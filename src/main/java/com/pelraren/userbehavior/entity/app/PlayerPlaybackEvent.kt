/*
 * Pairs a playback action with its session id; both are nullable.
 */
package com.pelraren.userbehavior.entity.app

class PlayerPlaybackEvent {
    var action: String? = null
    var session_id: String? = null
}
