/*
 * Declares the settings, calibration, focus, zoom and related events to record. Most events take
 * individual fields; a few take entity objects. Default arguments declared here apply when calls
 * go through this interface type.
 */
package com.pelraren.userbehavior.collection.setting

import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.userbehavior.entity.setting.CalibrationEntity
import com.pelraren.userbehavior.entity.setting.ChangeSetting
import com.pelraren.userbehavior.entity.setting.SettingStayEntity
import com.pelraren.userbehavior.entity.special.KeystoneEntity

/**
 * Several methods make optional fields default to null, so callers can skip them.
 */
interface ISettingCollection {

    /**
     * 设置页面停留时长
     */
    fun settingStay(settingStayEntity: SettingStayEntity)

    /**
     * 设置变更记录v2版
     */
    fun changeSettingV2(changeSetting: ChangeSetting)

    /**
     * 校正
     */
    fun calibration(calibrationEntity: CalibrationEntity)

    /**
     * 梯形校正矫正结果
     */
    fun keyStone(keystoneEntity: KeystoneEntity?)

    /**
     * 瞬间校正设置
     */
    fun turboLight(sessionId: String, action: String)

    /**
     * 远程诊断
     */
    fun remoteDiag(action: String?)

    /**
     * hdmi画面比例
     */
    fun hdmiRatioSetting(ratio: String?)

    /**
     * 自动校正设置确定点击
     */
    fun keystoneCorrectSetting(auto_on_startup: Boolean?, auto_when_moved: Boolean?, auto_adjust_project_area: Boolean?, auto_adjust_to_screen: Boolean?)

    /**
     * 刷新率设置确定点击
     */
    fun refreshRateSetting(refresh_rate: String?)

    /**
     * 图像变焦调整记录
     */
    fun zoom(type: String, digitalKeystoneCoordinate: String? = null, opticalScale: String?, digitalScale: Int? = null)

    /**
     * 对焦
     */
    fun focus(trigger: Int?, entry: Int?, mode: Int?)

    /**
     * 对焦
     */
    fun focus(trigger: String?)

    /**
     * 对焦设置
     */
    fun focusSetting(auto_on_startup: Boolean?, focus_when_moved: Boolean?, smart_dynamic: Boolean?)

    /**
     * 对焦手动调整
     */
    fun manualFocusAdjust(triggerType: String)

    /**
     * 手动校正执行
     */
    fun manualKeystone(triggerType: String, manualMode: String, actualResult: String, duration: Long? = null)

    /**
     * 像素移动结果
     */
    fun imageShift(sessionId: String, currCoordinates: String, preCoordinates: String, triggerType: String)

    /**
     * ak生效提示选择确定 按钮点击
     */
    fun promptAfterAk(alterType: String, action: String)

    /**
     * 移动后弹出提示
     */
    fun toastAfterImageShift(action: String)

    /**
     * 法律法规信息
     */
    fun legalInfo(action: String, sessionId: String)

    /**
     * 陀螺仪矫正
     */
    fun gyroCalirate(action: String?)

    /**
     * 声音输出设置
     */
    fun soundOutSetting(sound_out: String?, usb_speaker_on: Boolean? = null)

    /**
     * The non-V2 form of the settings change record, taking the same ChangeSetting type as
     * changeSettingV2.
     */
    fun changeSetting(changeSetting: ChangeSetting)

    /**
     * Both arguments are nullable and have no defaults, so callers must pass them explicitly, even
     * as null.
     */
    fun manualTuning(action: String?, from: String?)

    /**
     * A generic entry point for events without a dedicated method. If arguments are left out,
     * category is ICategory.SettingEnum.Default and strategy is Batch.
     */
    fun dataCollection(category: ICategory? = ICategory.SettingEnum.Default, map: Map<String, Any?>?, strategy: IStrategy? = IStrategy.Strategy.Batch)

    /**
     * The same as the overload above but without a strategy parameter. Which strategy applies is
     * left to the implementation.
     */
    fun dataCollection(category: ICategory? = ICategory.SettingEnum.Default, map: Map<String, Any?>?)

    /**
     * Takes only the map; category and strategy are chosen by the implementation.
     */
    fun dataCollection(map: Map<String, Any?>?)

}
