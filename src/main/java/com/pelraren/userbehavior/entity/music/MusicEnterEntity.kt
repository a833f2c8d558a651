package com.pelraren.userbehavior.entity.music

/**
 * 音乐APP进入埋点
 *
 * @param trigger 进入音乐APP的触发方式
 * @param musicVerName 精灵音乐APP版本名
 * @param musicVerCode 精灵音乐APP版本号
 * @param isLoggedIn 用户当前账号登录状态
 * @param gimiMusicAccount 用户当前精灵音乐账号，可为null
 * @param accountStatus 用户登录账号的状态
 * @param sessionId 本次进入音乐APP的会话id
 */
data class MusicEnterEntity(
    var trigger : String,
    var hasClosedScreen : Boolean,
    var musicVerName : String,
    var musicVerCode : String,
    var isLoggedIn : Boolean,
    var gimiMusicAccount : String? = null,
    var accountStatus : String? = null,
    var sessionId : String,
    var currTheme : String
)
