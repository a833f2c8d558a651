/*
 * Pairs each cast failure kind with a string key and a numeric code.
 */
package com.pelraren.mmp.airplay.service

enum class CastErrorCode(val strValue: String,
                         val code: Int) {
    TIMEOUT("timeout", 100001),
    NETWORK_DISCONNECT("network_disconnect", 100002),
    PLAYER_PREPARE_ERROR("player_prepare_error", 100003),
    PLAYER_ASYNC_CMD_ERROR("player_async_cmd_error", 100004);
}
