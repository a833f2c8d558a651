/*
 * Turns local video player events into key-value maps and reports each one through
 * DataAllocation.report under its own ICategory.AppEnum value. The events are open/close, codec
 * errors, setting changes, launch details, playback actions, subtitle loading and timing, position
 * changes and decoder switches. Unlike AccessoriesCollection, every call reports directly on the
 * caller's thread with no RxUtils wrapper. Launch, playback and decoder-switch events all carry a
 * session_id, so their reports can be matched by that id. The class keeps no session state itself,
 * so callers must pass the same id each time.
 */
package com.pelraren.userbehavior.collection.app

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.userbehavior.entity.app.ChangePlayerSetting
import com.pelraren.userbehavior.entity.app.PlayerLaunch

class LocalPlayerCollection(private val context: Context) : IAppCollection.ILocalPlayer {

    // 开启/关闭播放器
    override fun play(fileType: String?) {
        // A null fileType is still reported, as a null file_type value.
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["file_type"] = fileType
        DataAllocation.report(
            context,
            ICategory.AppEnum.LocalPlayer,
            args
        )
    }

    // 播放发生编码错误
    override fun playerCodecError(
        stream: String?,
        state: Int,
        playerType: String?,
        errorCode: Int,
    ) {
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["stream"] = stream
        args["state"] = state
        args["player_type"] = playerType
        args["error_code"] = errorCode
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerCodecError,
            args
        )
    }

    // 修改播放器设置
    override fun changePlayerSetting(changePlayerSetting: ChangePlayerSetting?) {
        // Unlike playerLaunch, a null argument is not filtered out: the report is still sent, with
        // all three keys null.
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["setting_name"] = changePlayerSetting?.setting_name
        args["prev_setting"] = changePlayerSetting?.prev_setting
        args["curr_setting"] = changePlayerSetting?.curr_setting
        DataAllocation.report(
            context,
            ICategory.AppEnum.ChangePlayerSetting,
            args
        )
    }

    // 播放器启动
    override fun playerLaunch(playerLaunch: PlayerLaunch?) {
        // A null launch object ends the call with no report.
        playerLaunch?: return
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["file_source"] = playerLaunch.file_source
        args["file_type"] = playerLaunch.file_type
        args["file_extension"] = playerLaunch.file_extension
        args["file_name"] = playerLaunch.file_name
        args["video_codec"] = playerLaunch.video_codec
        args["audio_codec"] = playerLaunch.audio_codec
        args["length"] = playerLaunch.length
        args["session_id"] = playerLaunch.session_id
        // The properties here are camelCase but the keys stay snake_case, so special_formats and
        // is_bluray_in_iso must be kept in step by hand if the entity fields are renamed.
        args["special_formats"] = playerLaunch.specialFormats
        args["is_bluray_in_iso"] = playerLaunch.isBlurayInIso
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerLaunch,
            args
        )
    }

    //播放事件
    override fun playerPlaybackEvent(session_id: String?, action: String?){
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["action"] = action
        args["session_id"] = session_id
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerPlaybackEvent,
            args
        )
    }

    //外挂字幕加载
    override fun playerSubtitleLoad(sub_file_name: String?){
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["sub_file_name"] = sub_file_name
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerSubtitleLoad,
            args
        )
    }

    //媒体播放位置发生变化
    override fun playerPositionChange(from: String?, to: String?) {
        // from and to are the same keys that playerSubtitleTimeSync uses; only the category tells
        // the two events apart.
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["from"] = from
        args["to"] = to
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerPositionChange,
            args
        )
    }

    //内嵌字幕时间同步
    override fun playerSubtitleTimeSync(from: String?, to: String?) {
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["from"] = from
        args["to"] = to
        DataAllocation.report(
            context,
            ICategory.AppEnum.PlayerSubtitleTimeSync,
            args
        )
    }

    //解码方式切换
    override fun decoderSwitch(switchType: String?, trigger: String?, sessionId: String?) {
        // sessionId is reported under session_id, the same key that playerLaunch and
        // playerPlaybackEvent use.
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["switch_type"] = switchType
        args["trigger"] = trigger
        args["session_id"] = sessionId
        DataAllocation.report(
            context,
            ICategory.AppEnum.DecoderSwitch,
            args
        )
    }
}
