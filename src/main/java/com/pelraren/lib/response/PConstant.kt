/*
 * Constants for launch requests: intent actions, target package names, an extra key and the
 * operation codes that RManager.toLaunch switches on. The codes are not contiguous: they run from
 * 0 to 4 and from 9 to 16, with HOME as 17.
 */
package com.pelraren.lib.response

object PConstant {

    //静态广播接收器action
    const val ACTION_RESPONSE_RECEIVER = "com.pelraren.home.action.response"

    //service action
    const val ACTION_RESPONSE_SERVICE_V1 = "com.pelraren.home.service.ResponseService"

    const val ACTION_RESPONSE_SERVICE_V2 = "com.pelraren.response.service"

    //进入桌面 KEYCODE_HOME
    const val HOME = 17

    //启动设置
    const val PKG_SETTING = "com.android.newsettings"

    //启动升级
    const val PKG_UPGRADE = "com.pelraren.upgrade"

    //桌面
    const val PKG_LAUNCHER = "com.pelraren.home"

    //爱奇艺包名
    const val PKG_IQIYI = "com.gitvjimi.video"

    //腾讯包名
    const val PKG_TENCENT = "com.ktcp.tvvideo"

    //爱奇艺详情页
    const val ACTION_TO_IQIYI_DETAIL = "com.gitvjimi.video.action.ACTION_DETAIL"

    //爱奇艺全屏播放
    const val ACTION_TO_IQIYI_DETAIL_FULLSCREEN = "com.gitvjimi.video.action.ACTION_PLAYVIDEO"

    //设置home
    const val ACTION_TO_SETTING = "com.pelraren.settings.SETTINGS"

    //传入的包名
    const val PARAM_PACKAGE_NAME = "packageName"

    //当前使用的type值，用于switch
    // 直接启动app
    @Type
    const val TYPE_OPEN_APP = 0

    //静态广播(IntentFilter)
    @Type
    const val TYPE_RECEIVER = 1

    //activity
    @Type
    const val TYPE_ACTIVITY = 2

    //吐司
    @Type
    const val TYPE_TOAST = 3

    //service
    @Type
    const val TYPE_SERVICE = 4

    //检测apk
    @Type
    const val TYPE_ACTIVITY_CHECK_APP = 16

    /**
     * 爱奇艺官方处理
     */
    @Type
    const val TYPE_IQIYI = 10

    /**
     * 爱奇艺媒资
     */
    @Type
    const val TYPE_IQIYIMEDIA = 9

    /**
     * 爱奇艺页面
     */
    @Type
    const val TYPE_IQIYI_PAGE = 12

    /**
     * 爱奇艺详情页全屏播放
     */
    @Type
    const val TYPE_IQIYI_FULLSCREEN = 14

    /**
     * 爱奇艺媒资全屏播放
     */
    @Type
    const val TYPE_IQIYIMEDIA_FULLSCREEN = 15

    /**
     * 进入4k
     */
    @Type
    const val TYPE_4K = 11

    /**
     * 进入童伴计划
     */
    @Type
    const val TYPE_CHILDMODE_SETTING = 13

}
