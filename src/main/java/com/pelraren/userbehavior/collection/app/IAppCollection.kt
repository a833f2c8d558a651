/*
 * Groups the reporting contracts for app features as nested interfaces. Each has an implementing
 * collector class in this package that turns its arguments into a DataAllocation report. The
 * implementations hold only a Context, so every call carries all of its data and the calls need no
 * order.
 */
package com.pelraren.userbehavior.collection.app

import com.pelraren.userbehavior.entity.MusicEntity
import com.pelraren.userbehavior.entity.app.ChangePlayerSetting
import com.pelraren.userbehavior.entity.app.FileceventNewUI
import com.pelraren.userbehavior.entity.app.PlayerLaunch

interface IAppCollection {

    /**
     * Both methods are deprecated, so callers get a warning, but MusicPlayerCollection still
     * reports them.
     */
    interface IMusicPlayer {
        // 旧打点
        @Deprecated(message = "旧打点")
        fun init(mode: String?,priority: Int,type: Int)
        @Deprecated(message = "旧打点")
        fun cevent(entity: MusicEntity?)
    }

    interface IResourceManager {
        //LOCAL_MEDIA手动输入网络地址打开视频
        fun fileCEvent(fileceventNewUI: FileceventNewUI?)
    }

    interface ILocalPlayer {
        //开启/关闭播放器
        fun play(fileType: String?)
        //播放发生编码错误
        fun playerCodecError(
            stream: String?,
            state: Int,
            playerType: String?,
            errorCode: Int
        )

        //修改播放器设置
        fun changePlayerSetting(changePlayerSetting: ChangePlayerSetting? )
        //播放器启动
        fun playerLaunch(playerLaunch: PlayerLaunch?)
        //播放事件
        fun playerPlaybackEvent(session_id: String?,action: String?)
        //外挂字幕加载
        fun playerSubtitleLoad(sub_file_name: String?)
        //媒体播放位置发生变化
        fun playerPositionChange(from: String?,to: String?)
        //内嵌字幕时间同步
        fun playerSubtitleTimeSync(from: String?,to: String?)
        //解码方式切换
        fun decoderSwitch(switchType: String?,trigger: String?,sessionId: String?)

    }

    /**
     * IMessageCenter and ITVManager both name their method cevent; which event gets reported
     * depends on the implementing class, not on the method name.
     */
    interface IMessageCenter {
        //消息中心消息展示/点击
        fun cevent(msgId: String?)
    }

    interface ITVManager {
        //首页功能信息点击
        fun cevent(pageName: String?)
    }
}
