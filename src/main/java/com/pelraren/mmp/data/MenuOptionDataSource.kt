/*
 * Holds the display strings for the player-type choices and their tag, plus static entry points to
 * save and to read the selected type.
 */
package com.pelraren.mmp.data

object MenuOptionDataSource {
    private const val KEY_PLAYER_TYPE = "MENU_OPTION.KEY_PLAYER_TYPE"

    const val VALUE_PLAYER_TYPE_AUTO = "自动"

    const val TAG_PLAYER_TYPE = "播放器选择"

    const val VALUE_PLAYER_TYPE_MEDIA_PLAYER = "系统播放器"

    const val VALUE_PLAYER_TYPE_IJK = "三方播放器"

    @JvmStatic

    fun saveSelectedPlayerType(type: String) {
        return
    }

    @JvmStatic

    fun getSelectedPlayerType(): String {
        return ""
    }
}
