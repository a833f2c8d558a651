/*
 * Turns settings-screen and projector-adjustment events into key/value maps and passes each one to
 * DataAllocation.report under a fixed ICategory.SettingEnum category. Each method builds a new map
 * from its arguments or from an entity's fields, and the map keys become the reported field names.
 * Some methods wrap their work in RxUtils.io and call report without a strategy. The rest call
 * report directly, with Batch or RealTime. The generic dataCollection overloads take any category,
 * default to Default and Batch, and are the only path that checks the category before reporting.
 */
package com.pelraren.userbehavior.collection.setting

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.LogUtils
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.setting.CalibrationEntity
import com.pelraren.userbehavior.entity.setting.ChangeSetting
import com.pelraren.userbehavior.entity.setting.SettingStayEntity
import com.pelraren.userbehavior.entity.special.KeystoneEntity

/**
 * Keeps only the Context, which is passed unchanged to every report call; no other state exists,
 * so calls are independent of each other.
 */
class SettingCollection(val context: Context) : ISettingCollection {

    companion object {
        private const val TAG = "SettingCollection"
    }

    /**
     * Reports at most once per call, and only after checking that the category's category value
     * matches some SettingEnum entry.
     */
    override fun dataCollection(category: ICategory?, map: Map<String, Any?>?, strategy: IStrategy?) {
        // A null or empty map returns silently, with no report and no log.
        if(map.isNullOrEmpty()) return

        // A category whose value equals any SettingEnum entry's value reports on the first match,
        // with the caller's strategy. A null strategy skips the category check and reports on the
        // first iteration, even if the category is null.
        ICategory.SettingEnum.values().forEach {
            if(category?.category == it.category || strategy == null){
                DataAllocation.report(context, category, map, strategy)
                return
            }
        }
        // Reached only when the strategy is non-null and no entry matched, which includes a null
        // category.
        LogUtils.e(TAG, "category does not exist!!")
    }

    /**
     * Omitted category and strategy become SettingEnum.Default and Batch, so this still passes the
     * category check in the method above.
     */
    override fun dataCollection(map: Map<String, Any?>?) {
        dataCollection(ICategory.SettingEnum.Default, map, IStrategy.Strategy.Batch)
    }

    override fun dataCollection(category: ICategory?, map: Map<String, Any?>?) {
        dataCollection(category, map, IStrategy.Strategy.Batch)
    }

    //对焦
    override fun focus(trigger: String?) {
        // The map is built and reported inside the RxUtils.io block. Report uses its
        // three-argument form, so no strategy is chosen here.
        RxUtils.io {
            // The key is spelled "triger" as it stands. Changing it changes the field name in
            // every reported focus event.
            val map = mutableMapOf("triger" to trigger)
            DataAllocation.report(context, ICategory.SettingEnum.Focus, map)
        }

    }



    /**
     * 对焦2.0
     * @param trigger
     * @param entry
     * @param mode
     */
    override fun focus(trigger: Int?, entry: Int?, mode: Int?) {
        RxUtils.io {
            // Same key spelling as the one-argument focus. The event goes under FocusV2, and null
            // ints are kept as null values rather than dropped.
            val map = mutableMapOf("triger" to trigger,"entry" to entry,"mode" to mode)
            DataAllocation.report(context, ICategory.SettingEnum.FocusV2, map)
        }
    }



    //梯形校正
    override fun keyStone(keystoneEntity: KeystoneEntity?) {
        // RxUtils.io receives the entity and hands it to the block as it. The four entity fields
        // are copied into the map under the same key names.
        RxUtils.io(keystoneEntity){
            val map = mutableMapOf("mode" to it.mode,"manual_mode" to it.manual_mode,
                "auto_mode" to it.auto_mode,"value" to it.value)
            DataAllocation.report(context, ICategory.SettingEnum.Keystone, map)
        }

    }

    //陀螺仪校准
    override fun gyroCalirate(action: String?) {
        // Only the action string is reported, with no strategy argument, like the other
        // RxUtils.io-wrapped methods.
        RxUtils.io {
            val map = mutableMapOf("action" to action)
            DataAllocation.report(context, ICategory.SettingEnum.GyroCalibrate, map)
        }
    }

    //遥控器诊断
    override fun remoteDiag(action: String?) {
        RxUtils.io {
            val map = mutableMapOf("action" to action)
            DataAllocation.report(context, ICategory.SettingEnum.RemoteDiag, map)
        }
    }

    /**
     * Level ERROR makes calls to changeSetting through this class fail to compile, pointing
     * callers to changeSettingV2.
     */
    @Deprecated(
        message = "Deprecated",
        replaceWith = ReplaceWith("changeSettingV2"),
        level = DeprecationLevel.ERROR
    )
    //改变设置(改变后的值)
    override fun changeSetting(changeSetting: ChangeSetting) {
        // Builds the same seven-key map as changeSettingV2 and differs only in the ChangeSetting
        // category. The entity's session_id is renamed to setting_session_id.
        RxUtils.io(changeSetting){
            val map = mutableMapOf("setting_session_id" to it.session_id,"setting_name" to it.setting_name,
                "prev_setting" to it.prev_setting, "curr_setting" to it.curr_setting, "trigger_type" to it.trigger_type,
                "trigger_time" to it.trigger_time, "ext" to it.ext)
            DataAllocation.report(context, ICategory.SettingEnum.ChangeSetting, map)
        }

    }

    override fun changeSettingV2(changeSetting: ChangeSetting) {
        // Same map as changeSetting, with session_id reported as setting_session_id, but filed
        // under ChangeSettingV2.
        RxUtils.io(changeSetting){
            val map = mutableMapOf("setting_session_id" to it.session_id,"setting_name" to it.setting_name,
                "prev_setting" to it.prev_setting, "curr_setting" to it.curr_setting, "trigger_type" to it.trigger_type,
                "trigger_time" to it.trigger_time, "ext" to it.ext)
            DataAllocation.report(context, ICategory.SettingEnum.ChangeSettingV2, map)
        }
    }

    //投影设置
    override fun manualTuning(action: String?, from: String?) {
        // From this method on, report is called directly on the caller's thread with an explicit
        // strategy, unlike the RxUtils.io methods above.
        val map = mutableMapOf("action" to action,"from" to from)
        DataAllocation.report(context, ICategory.SettingEnum.ManualTuning, map,IStrategy.Strategy.Batch)
    }

    //梯形校正设置
    override fun keystoneCorrectSetting(
        auto_on_startup: Boolean?,
        auto_when_moved: Boolean?,
        auto_adjust_project_area: Boolean?,
        auto_adjust_to_screen: Boolean?
    ) {
        // Null Booleans stay in the map as null values. An unset option is therefore still sent,
        // under its key, as null.
        val map = mutableMapOf("auto_on_startup" to auto_on_startup,"auto_when_moved" to auto_when_moved,
            "auto_adjust_project_area" to auto_adjust_project_area,"auto_adjust_to_screen" to auto_adjust_to_screen)
        DataAllocation.report(context, ICategory.SettingEnum.KeystoneCorrectSetting, map,IStrategy.Strategy.Batch)
    }

    //HDMI比例设置
    override fun hdmiRatioSetting(ratio: String?) {
        val map = mutableMapOf("ratio" to ratio)
        DataAllocation.report(context, ICategory.SettingEnum.HDMIRatioSetting, map,IStrategy.Strategy.Batch)
    }

    //刷新率设置
    override fun refreshRateSetting(refresh_rate: String?) {
        val map = mutableMapOf("refresh_rate" to refresh_rate)
        DataAllocation.report(context, ICategory.SettingEnum.RefreshRateSetting, map,IStrategy.Strategy.Batch)
    }

    override fun focusSetting(
        auto_on_startup: Boolean?,
        focus_when_moved: Boolean?,
        smart_dynamic: Boolean?
    ) {
        val map = mutableMapOf("auto_on_startup" to auto_on_startup,"focus_when_moved" to focus_when_moved,
            "smart_dynamic" to smart_dynamic)
        DataAllocation.report(context, ICategory.SettingEnum.FocusSetting, map,IStrategy.Strategy.Batch)
    }

    override fun soundOutSetting(sound_out: String?, usb_speaker_on: Boolean?) {
        val map = mutableMapOf("sound_out" to sound_out,"usb_speaker_on" to usb_speaker_on)
        DataAllocation.report(context, ICategory.SettingEnum.SoundOutSetting, map,IStrategy.Strategy.Batch)
    }

    /**
     * Uses RealTime rather than Batch, like imageShift, settingStay and calibration below. The
     * batched methods all use Batch.
     */
    override fun promptAfterAk(alterType: String, action: String) {
        val map = mutableMapOf("alter_type" to alterType, "action" to action)
        DataAllocation.report(context, ICategory.SettingEnum.PromptAfterAK, map, IStrategy.Strategy.RealTime)
    }

    override fun imageShift(
        sessionId: String,
        currCoordinates: String,
        preCoordinates: String,
        triggerType: String
    ) {
        // The preCoordinates parameter is reported under the key prev_coordinates, matching the
        // prev_ naming used by the other setting events.
        val map = mutableMapOf("setting_session_id" to sessionId,"curr_coordinates" to currCoordinates,
            "prev_coordinates" to preCoordinates, "trigger_type" to triggerType)
        DataAllocation.report(context, ICategory.SettingEnum.ImageShift, map, IStrategy.Strategy.RealTime)
    }

    override fun settingStay(settingStayEntity: SettingStayEntity) {
        // The declared type pins the value type to Any?, because the entity fields mix several
        // types. All nine fields are copied in, and session_id is renamed to setting_session_id.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "setting_session_id" to settingStayEntity.session_id,
            "curr_setting_page" to settingStayEntity.curr_setting_page,
            "action" to settingStayEntity.action,
            "prev_setting_page" to settingStayEntity.prev_setting_page,
            "quit_setting_method" to settingStayEntity.quit_setting_method,
            "enter_setting_method" to settingStayEntity.enter_setting_method,
            "is_playing" to settingStayEntity.is_playing,
            "from_activity" to settingStayEntity.from_activity,
            "from_app" to settingStayEntity.from_app,
        )
        DataAllocation.report(context, ICategory.SettingEnum.SettingStay, map, IStrategy.Strategy.RealTime)
    }

    override fun calibration(calibrationEntity: CalibrationEntity) {
        // Eight calibration fields are copied as-is. Unlike settingStay, the entity already names
        // its field setting_session_id.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to calibrationEntity.action,
            "curr_calibration_page" to calibrationEntity.curr_calibration_page,
            "prev_calibration_page" to calibrationEntity.prev_calibration_page,
            "button_name" to calibrationEntity.button_name,
            "cali_duration" to calibrationEntity.cali_duration,
            "ak_cali_result" to calibrationEntity.ak_cali_result,
            "ak_cali_process" to calibrationEntity.ak_cali_process,
            "setting_session_id" to calibrationEntity.setting_session_id
        )

        DataAllocation.report(context, ICategory.SettingEnum.Calibration, map,IStrategy.Strategy.RealTime)
    }

    override fun manualKeystone(
        triggerType: String,
        manualMode: String,
        actualResult: String,
        duration: Long?
    ) {
        // The duration parameter is reported as mk_duration, and a null duration is sent as null.
        val map = mutableMapOf("trigger_type" to triggerType,"manual_mode" to manualMode,
            "actual_result" to actualResult,"mk_duration" to duration)
        DataAllocation.report(context, ICategory.SettingEnum.ManualKeystone, map,IStrategy.Strategy.Batch)

    }

    override fun manualFocusAdjust(triggerType: String) {
        val map = mutableMapOf("trigger_type" to triggerType)
        DataAllocation.report(context, ICategory.SettingEnum.ManualFocusAdjust, map,IStrategy.Strategy.Batch)
    }

    override fun zoom(
        type: String,
        digitalKeystoneCoordinate: String?,
        opticalScale: String?,
        digitalScale: Int?
    ) {
        // Only type is non-null. The other three values may be null depending on which kind of
        // zoom the caller reports.
        val map = mutableMapOf("type" to type,"digital_keystone_coordinate" to digitalKeystoneCoordinate,
            "optical_scale" to opticalScale,"digital_scale" to digitalScale)
        DataAllocation.report(context, ICategory.SettingEnum.Zoom, map, IStrategy.Strategy.Batch)
    }

    override fun turboLight(sessionId: String, action: String) {
        // Shares the setting_session_id key with the other session-based events, which lets
        // turbo-light actions be grouped with them.
        val map = mutableMapOf("setting_session_id" to sessionId,"action" to action)
        DataAllocation.report(context, ICategory.SettingEnum.TurboLight, map, IStrategy.Strategy.Batch)
    }

    override fun legalInfo(action: String, sessionId: String) {
        // The parameter order is action then sessionId, the reverse of turboLight. Callers must
        // pass the arguments in this order, because both are Strings and a swap would still
        // compile.
        val map = mutableMapOf("setting_session_id" to sessionId,"action" to action)
        DataAllocation.report(context, ICategory.SettingEnum.LegalInfo, map, IStrategy.Strategy.Batch)
    }

    override fun toastAfterImageShift(action: String) {
        // Reports the action taken on the toast shown after an image shift, batched rather than
        // sent in real time like imageShift itself.
        val map = mutableMapOf("action" to action)
        DataAllocation.report(context, ICategory.SettingEnum.ToastAfterImageShift, map, IStrategy.Strategy.Batch)
    }
}
