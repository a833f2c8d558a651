/*
 * Declares the child-mode reporting contract: settings changes, usage time, viewing history,
 * eye-exercise actions and page or tab clicks. Because it extends IClickCommon, any implementation
 * must also report exposures and generic UI clicks. Viewing history has two overloads, one taking
 * a VideoEntity and one taking a ready-made JSON string.
 */
package com.pelraren.userbehavior.collection.childmode

import com.pelraren.userbehavior.collection.common.IClickCommon
import com.pelraren.userbehavior.entity.common.VideoEntity

/**
 * 儿童模式
 */
interface IChildModeCollection : IClickCommon {
    /**
     * USEDEVICE 基础信息
     */
    fun baseInfo(
        year: Int,  // 出生年份
        sex: Int,
        lockTime: Long,
        duration: Long
    )

    /**
     * USEDEVICE 儿童收看历史记录
     */
    fun childHistoryRecord(entity: VideoEntity?, extra: String? = null)

    /**
     * USEDEVICE 儿童收看历史记录:后台收集用
     */
    fun childHistoryRecord(json: String?)

    /**
     * USEDEVICE 儿童眼保健操
     */
    fun childEyeProtection(action: String?)

    /**
     * Unlike childEyeProtection, the action here is non-null, so callers must supply a value.
     */
    fun childEyeProtectionFromApplication(action: String)

    /**
     * 设备-儿童模式 - 时长统计日志
     */
    fun useTime(
        bornYear: Int?,
        bornMonth: Int?,
        sex: Int?,
        lockTime: Long?,
        duration: Long?
    )

    /**
     * USERSETTING用户设置
     */
    fun userSetting(
        bornYear: Int?,
        bornMonth: Int?,
        sex: Int?,
        lockTime: Long?
    )

    /**
     * Every argument is nullable, so callers may leave the birth year, sex or voice switch unset.
     */
    fun childUserInfo(bornYear: Int?, sex: Int?, voiceSwitch: Int?)

    /**
     * 设备-儿童模式 - 页面点击详情
     */
    fun childModeUiClick(log: String?, extra: String? = null)

    /**
     * 设备-儿童模式-可视化总在线时长
     */
    fun childModeOnlineTime(sessionId: String, time: Int = 30)

    /**
     * 儿童模式-一次性看完
     */
    fun childModeOnceWatchSetting(
        sessionId: String,
        mode: String,
        currSetting: String,
        prevSetting: String
    )

    /**
     * 儿童模式-全天限时
     */
    fun childModeAllDayWatchSetting(
        sessionId: String,
        mode: String,
        currSetting: String,
        prevSetting: String
    )

    /**
     * 儿童模式-自动切换至护眼
     */
    fun childModeAutoSwitchSetting(
        sessionId: String,
        mode: String,
        currSetting: Boolean,
        prevSetting: Boolean
    )

    /**
     * The extra argument defaults to null, so callers may pass only the tab id and title.
     */
    fun onChildTabClick(id: Int, title: String?, extra: String? = null)

    /**
     * The value defaults to the string "0", not to null, so an omitted value still arrives as
     * text.
     */
    fun functionSetting(action: Int, value: String? = "0", extra: String? = null)

    /**
     * Both setting values are passed as nullable strings, with the previous value before the
     * current one.
     */
    fun childModeChangeSetting(setting_name: String?, prev_setting: String?, curr_setting: String?)
}
