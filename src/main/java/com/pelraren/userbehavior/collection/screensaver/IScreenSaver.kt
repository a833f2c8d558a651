/*
 * Declares the screensaver behaviour events a caller can record: entering, exiting, switching,
 * interacting, downloading and picking a default. Every parameter except those of the default pick
 * is nullable, so callers may report events with incomplete data.
 */
package com.pelraren.userbehavior.collection.screensaver

/**
 * ScreenSaverCollection implements this by turning each call into a key-value report.
 */
interface IScreenSaver {

    /**
     * 屏保进入
     */
    fun videoScreensaverEnter(sessionId: String?, videoName: String?, screenSaverId: String?, repeatMode: String?)

    /**
     * 屏保退出
     */
    fun videoScreensaverExit(sessionId: String?, videoName: String?, screenSaverId: String?)

    /**
     * 屏保切换
     */
    fun videoScreensaverSwitch(sessionId: String?, fromVideoName: String?, fromScreenSaverId: String?, fromVideoLength: Long, fromVideoDuration: Long, toVideoName: String?, toScreenSaverId: String?, switchMode: String?)

    /**
     * 屏保交互
     */
    fun videoScreensaverInteract(sessionId: String?, videoName: String?, screenSaverId: String?, interactionType: String?)

    /**
     * 视频屏保下载
     */
    fun videoScreensaverDownload(action: String?, videoName: String?, screenSaverId: String?, downloadSessionId: String?)

    /**
     * 默认屏保选择
     */
    fun selectDefaultScreensaver(selectType: String, screensaver: String)
}
