/*
 * Describes one cast event. Protocol, cast type, action and media type are integer codes taken
 * from the companion constants. Title, url, remote IP and error code are set after construction.
 */
package com.pelraren.mmp.airplay.service

data class CastInfo(
    /**
     * 传输协议
     */
    var protocol: Int,
    /**
     * 传输类型
     */
    val castType: Int,
    /**
     * 传输动作类型
     */
    val action: Int,
    /**
     * 传输媒体类型
     */
    val mimeType: Int,
) {

    companion object {
        const val PROTOCOL_DLNA = 0

        const val PROTOCOL_AIRPLAY = 1

        const val CAST_TYPE_URL = 0

        const val CAST_TYPE_MIRROR = 1

        const val ACTION_START = 0
        const val ACTION_STOP = 1

        const val MIME_TYPE_VIDEO = 0
        const val MIME_TYPE_AUDIO = 1
        const val MIME_TYPE_PHOTO = 2
    }

    /**
     * Declared in the class body, so title, url, remoteIP and errorCode take no part in the data
     * class equals, hashCode or copy.
     */
    var title: String? = null
    get() {
        return field
    }

    var url: String? = null
        get() {
            // An empty string is returned as null, so callers only need a null check.
            return if (field.isNullOrEmpty()) null else field
        }

    var remoteIP: String? = null

    var errorCode: String? = null

    /**
     * Prints each code with its label, e.g. protocol=1 airplay, and prints unknown for values
     * outside the constants.
     */
    override fun toString(): String {
        return "CastInfo(protocol=$protocol ${
            when (protocol) {
                PROTOCOL_DLNA -> "dlna"
                PROTOCOL_AIRPLAY -> "airplay"
                else -> {
                    "unknown"
                }
            }
        }, castType=$castType ${
            when (castType) {
                CAST_TYPE_URL -> "url"
                CAST_TYPE_MIRROR -> "mirror"
                else -> {
                    "unknown"
                }
            }
        }, action=$action ${
            when (action) {
                ACTION_START -> "start"
                ACTION_STOP -> "stop"
                else -> "unknown"
            }
        }, mimeType=$mimeType ${
            when (mimeType) {
                MIME_TYPE_VIDEO -> "video"
                MIME_TYPE_AUDIO -> "audio"
                MIME_TYPE_PHOTO -> "photo"
                else -> "unknown"
            }
        }, title=$title, url=$url)"
    }


}
