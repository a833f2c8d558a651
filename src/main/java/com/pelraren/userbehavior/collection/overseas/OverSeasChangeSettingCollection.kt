/*
 * Reports user changes to device settings. Every public method fixes a setting_name string and a
 * category. Four methods fill a seven-key record (session, trigger, before and after values)
 * through the first private change overload, and most ATV methods fill a two-key record through
 * the second. atvGraphicMode builds its own map so it can add one extra key. All reports go
 * through DataAllocation.report without a strategy argument.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.category.IOverSeasCategory

class OverSeasChangeSettingCollection(private val context: Context) {

    /**
     * Shared by the four session-based settings. It puts all seven keys even when ext or
     * prevSetting is null, so a normal change still carries an ext key with a null value.
     */
    private fun change(
        sessionId: String?, ext: String?, triggerType: String?, triggerTime: String?,
        currSetting: String?, prevSetting: String?, settingName: String?,
        category: ICategory
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["setting_session_id"] = sessionId
        builder["ext"] = ext
        builder["trigger_type"] = triggerType
        builder["trigger_time"] = triggerTime
        builder["curr_setting"] = currSetting
        builder["prev_setting"] = prevSetting
        builder["setting_name"] = settingName
        DataAllocation.report(
            context,
            category,
            builder
        )
    }

    /**
     * Lighter record for the ATV settings: only the new value and the setting name, with no
     * session, trigger or previous value.
     */
    private fun change(currSetting: String?, settingName: String?, category: ICategory) {
        val builder = mutableMapOf<String, Any?>()
        builder["curr_setting"] = currSetting
        builder["setting_name"] = settingName
        DataAllocation.report(
            context,
            category,
            builder
        )
    }

    /**
     * 亮度设置变化。
     *
     * @param sessionId 设置操作的会话id
     * @param ext 异常报错信息，正常状态下为null
     * @param triggerType 触发方式，枚举值：按键、点击、拖动、搜索栏
     * @param triggerTime 操作按键或点击时间
     * @param currSetting 当前产品设置情况（修改后）
     * @param prevSetting 之前产品设置情况（修改前）
     */
    fun brightness(
        sessionId: String,
        ext: String?,
        triggerType: String,
        triggerTime: String,
        currSetting: String,
        prevSetting: String?
    ) {
        // The public signature makes sessionId, triggerType, triggerTime and currSetting non-null,
        // although change accepts nulls. Only ext and prevSetting may be null here.
        change(
            sessionId,
            ext,
            triggerType,
            triggerTime,
            currSetting,
            prevSetting,
            "brightness_setting",
            IOverSeasCategory.ChangeSettingEnum.Brightness
        )
    }

    /**
     * 梯形校正设置变化
     */
    fun keystoneCorrectSetting(
        sessionId: String,
        ext: String?,
        triggerType: String,
        triggerTime: String,
        currSetting: String,
        prevSetting: String?
    ) {
        // Same layout as brightness, differing only in the setting_name string and category, so
        // the four session-based records share one shape.
        change(
            sessionId,
            ext,
            triggerType,
            triggerTime,
            currSetting,
            prevSetting,
            "keystone_correct_setting",
            IOverSeasCategory.ChangeSettingEnum.KeystoneCorrectSetting
        )
    }

    /**
     * 自动对焦设置变化
     */
    fun focusSetting(
        sessionId: String,
        ext: String?,
        triggerType: String,
        triggerTime: String,
        currSetting: String,
        prevSetting: String?
    ) {
        change(
            sessionId,
            ext,
            triggerType,
            triggerTime,
            currSetting,
            prevSetting,
            "focus_setting",
            IOverSeasCategory.ChangeSettingEnum.FocusSetting
        )
    }

    /**
     * 智能设备控制设置变化
     */
    fun deviceControlSetting(
        sessionId: String,
        ext: String?,
        triggerType: String,
        triggerTime: String,
        currSetting: String,
        prevSetting: String?
    ) {
        change(
            sessionId,
            ext,
            triggerType,
            triggerTime,
            currSetting,
            prevSetting,
            "device_control_setting",
            IOverSeasCategory.ChangeSettingEnum.DeviceControlSetting
        )
    }

    /**
     * 机器语言设置
     */
    fun atvLanguageSetting(currSetting: String) {
        // Goes through the short overload, so only curr_setting and setting_name are sent.
        change(
            currSetting,
            "language_setting",
            IOverSeasCategory.ChangeSettingEnum.ATVLanguageSetting
        )
    }

    /**
     * 三D设置
     */
    fun atvThreeDimensionsSetting(currSetting: String) {
        change(
            currSetting,
            "three_dimensions_setting",
            IOverSeasCategory.ChangeSettingEnum.ATVThreeDimensionsSetting
        )
    }

    /**
     * 图形模式
     */
    fun atvGraphicMode(
        currSetting: String,
        motionCompensation: Int? = null
    ) {
        // Builds the map directly instead of calling change, because it needs the extra
        // motion_compensation key alongside the two keys the short overload writes.
        val builder = mutableMapOf<String, Any?>()
        builder["curr_setting"] = currSetting
        builder["setting_name"] = "graphic_mode"
        // At the default null, motion_compensation is still put, so this record differs from the
        // other ATV settings by this key even when unused.
        builder["motion_compensation"] = motionCompensation
        DataAllocation.report(
            context,
            IOverSeasCategory.ChangeSettingEnum.ATVGraphicMode,
            builder
        )
    }

    /**
     * EQ模式切换设置
     */
    fun atvEqModeSwitchSetting(currSetting: String) {
        change(
            currSetting,
            "eq_mode_switch_setting",
            IOverSeasCategory.ChangeSettingEnum.ATVEqModeSwitchSetting
        )
    }

    /**
     * eq设置
     */
    fun atvEqSetting(currSetting: String) {
        change(
            currSetting,
            "eq_setting",
            IOverSeasCategory.ChangeSettingEnum.ATVEqSetting
        )
    }

}
