/*
 * Describes a player launch by file details, codecs, length, session id, format flags and an error
 * message. Every field is nullable.
 */
package com.pelraren.userbehavior.entity.app

class PlayerLaunch {
    var file_type: String? = null
    var file_name: String? = null
    var file_source: String? = null
    var file_extension: String? = null
    var video_codec: String? = null
    var audio_codec: String? = null
    var length: Int? = null
    var session_id: String? = null
    var specialFormats: String? = null
    var isBlurayInIso: Boolean? = null
    var error_msg: String? = null
}
