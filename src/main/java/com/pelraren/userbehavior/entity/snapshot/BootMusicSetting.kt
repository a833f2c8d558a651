/*
 * Snapshot of whether boot music is on, with the session ID captured when the object is built.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class BootMusicSetting {
    /**
     * boot_music_on : 开机音乐是否开启
     * session_id :场景会话ID
     */
    var boot_music_on: Boolean? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
