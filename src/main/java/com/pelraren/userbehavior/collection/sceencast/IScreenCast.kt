/*
 * Declares one screen-casting report call per event, with each argument becoming one key of the
 * map that ScreenCast builds and reports.
 */
package com.pelraren.userbehavior.collection.sceencast

/**
 * Every parameter is nullable except those of the last two methods, whose callers must supply all
 * values. duration defaults to null, and ScreenCast's override inherits that default.
 */
interface IScreenCast {
    /*** 投屏页面停留 ***/
    fun screenCastingPageStay(
        pageName: String?,
        subPage: String?,
        action: String?,
        videoAction: String?
    )
    /*** 有线同屏 ***/
    fun wiredMirroring(
        action: String?,
        deviceType: String?,
        duration: Long? = null
    )

    /*** 无线投屏 ***/
    fun wirelessCast(
        protocol: String?,
        action: String?
    )

    /*** 乐播无线投屏 ***/
    fun leboWirelessProject(
        sessionId: String?,
        action: String?,
        scenes: String?,
        networkConnectMethod: String?,
        sendingEndType: String?,
        networkSituation: String?,
        mirrorParam: String?
    )
    /*** 华为支持协议cast投屏 ***/
    fun huaweiCast(
        sessionId: String?,
        action: String?,
        networkConnectMethod: String?,
        networkSituation: String?
    )

    /*** Miracast投屏 ***/
    fun miracast(
        sessionId: String?,
        action: String?,
        networkSituation: String?
    )

    /*** 提供无线投屏相关模块的监控 ***/
    fun wirelessScreenServiceMonitor(
        action: String,
        sessionBoot: String,
        sessionProcess: String,
        sessionDLNA: String,
        appVersion: String
    )

    /*** 提供无线投屏相关模块的一键修复 ***/
    fun wirelessScreenOneClickRepair(
        buttonName: String
    )
}
