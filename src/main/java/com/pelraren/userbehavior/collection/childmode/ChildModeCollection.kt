/*
 * Collects child-mode telemetry: each method packs its arguments into a map of snake_case keys and
 * sends it with DataAllocation.report under a ChildModeEnum category. Control clicks and exposures
 * are not built here but forwarded to a ClickCommonCollection created on first use with the
 * ChildModeEnum.Default category. Several events also stamp a fixed child_ver_code from the
 * companion object, and a few drop the event when a required argument is null.
 * childModeChangeSetting and every method after it ask for Batch, while the earlier methods that
 * call report directly use its default strategy.
 */
package com.pelraren.userbehavior.collection.childmode

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.collection.common.ClickCommonCollection
import com.pelraren.userbehavior.collection.common.IClickCommon
import com.pelraren.userbehavior.entity.common.ExpoEntity
import com.pelraren.userbehavior.entity.common.UiClickEntity
import com.pelraren.userbehavior.entity.common.VideoEntity

class ChildModeCollection(val context: Context) : IChildModeCollection {

    /**
     * Built lazily, so no ClickCommonCollection exists until the first uiClick or expo call;
     * Kotlin's default lazy is synchronized, so concurrent first calls still share one instance.
     */
    private val iClickCommon: IClickCommon by lazy {
        ClickCommonCollection(context, ICategory.ChildModeEnum.Default)
    }

    /**
     * 控件点击
     * @see iClickCommon#uiClick
     */
    override fun uiClick(uiClickEntity: UiClickEntity?) {
        // Forwards the entity unchanged, so null handling and the reported shape are whatever
        // ClickCommonCollection.uiClick does.
        iClickCommon.uiClick(uiClickEntity)
    }

    /**
     * 控件曝光事件
     * @see iClickCommon#expo
     */
    override fun expo(value: ExpoEntity?) {
        iClickCommon.expo(value)
    }

    /**
     * 儿童模式基本信息
     */
    override fun baseInfo(year: Int, sex: Int, lockTime: Long, duration: Long) {
        // This map sends year with no month field, whereas userSetting and useTime send born_year
        // and born_month.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "year" to year,
            "sex" to sex,
            "lock_time" to lockTime,
            "duration" to duration
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.BaseInfo,
            map = map
        )
    }

    /**
     * 儿童模式设置数据
     */
    override fun userSetting(bornYear: Int?, bornMonth: Int?, sex: Int?, lockTime: Long?) {
        // Any of the four arguments may be null and is put into the map as a null value; this
        // method does not filter nulls out.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "born_year" to bornYear,
            "born_month" to bornMonth,
            "sex" to sex,
            "lock_time" to lockTime
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.UserSetting,
            map = map
        )
    }

    /***
     * 儿童使用时长消息
     */
    override fun useTime(
        bornYear: Int?,
        bornMonth: Int?,
        sex: Int?,
        lockTime: Long?,
        duration: Long?
    ) {
        // Same fields as userSetting plus duration, reported under the UseTime category.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "born_year" to bornYear,
            "born_month" to bornMonth,
            "sex" to sex,
            "lock_time" to lockTime,
            "duration" to duration
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.UseTime,
            map = map
        )
    }

    /**
     * 儿童用户信息
     */
    override fun childUserInfo(bornYear: Int?, sex: Int?, voiceSwitch: Int?) {
        // child_ver_code is the companion constant VERSION_CODE, so every event that carries it
        // reports 1 until that constant changes.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "born_year" to bornYear,
            "sex" to sex,
            "voice_switch" to voiceSwitch,
            "child_ver_code" to VERSION_CODE
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildUserInfo,
            map = map
        )
    }

    /**
     * 儿童设置功能消息
     */
    override fun functionSetting(action: Int, value: String?, extra: String?) {
        // action is a non-null Int while value and extra may be null; extra goes out under the key
        // ext, as in the other events that carry child_ver_code.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to action,
            "value" to value,
            "ext" to extra,
            "child_ver_code" to VERSION_CODE
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.FunctionSetting,
            map = map
        )
    }

    /**
     * 儿童模式tab点击消息上传
     */
    override fun onChildTabClick(id: Int, title: String?, extra: String?) {
        // A null title drops the tab click entirely; extra may still be null and is then sent as a
        // null ext.
        title ?: return
        val map: MutableMap<String, Any?> = mutableMapOf(
            "id" to id,
            "title" to title,
            "ext" to extra,
            "child_ver_code" to VERSION_CODE
        )

        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.OnChildTabClick,
            map = map
        )
    }

    override fun childHistoryRecord(entity: VideoEntity?, extra: String?) {
        // This is the only method in the class run through RxUtils.io; the lambda's it is
        // non-null, so a null entity never reaches the map, and each entity field is copied under
        // a key with the same name.
        RxUtils.io(entity, {
            val map: MutableMap<String, Any?> = mutableMapOf(
                "vd_id" to it.vd_id,
                "vd_childid" to it.vd_childid,
                "vd_name" to it.vd_name,
                "vd_type" to it.vd_type,
                "start_time" to it.start_time,
                "source" to it.source,
                "vd_iconurl" to it.vd_iconurl,
                "vd_time" to it.vd_time,
                "vd_length" to it.vd_length,
                "ext" to extra,
                "child_ver_code" to VERSION_CODE
            )
            DataAllocation.report(
                context = context,
                category = ICategory.ChildModeEnum.ChildHistoryRecord,
                map = map
            )
        })
    }

    /**
     * Sends a prebuilt string through report's value parameter under the same category as the
     * entity overload, but without ext or child_ver_code and without RxUtils.io.
     */
    override fun childHistoryRecord(json: String?) {
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildHistoryRecord,
            value = json
        )
    }

    override fun childModeUiClick(log: String?, extra: String?) {
        // A null log drops the event, matching the null-title check in onChildTabClick.
        log ?: return
        val map: MutableMap<String, Any?> = mutableMapOf(
            "log" to log,
            "ext" to extra,
            "child_ver_code" to VERSION_CODE
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeUiClick,
            map = map
        )
    }

    override fun childModeChangeSetting(setting_name: String?, prev_setting: String?, curr_setting: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "setting_name" to setting_name,
            "prev_setting" to prev_setting,
            "curr_setting" to curr_setting
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeChangeSetting,
            strategy = IStrategy.Strategy.Batch,
            map = map
        )
    }

    /**
     * action is nullable here but non-null in childEyeProtectionFromApplication; the two build the
     * same single-key map and differ only in category.
     */
    override fun childEyeProtection(action: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to action
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildEyeProtection,
            strategy = IStrategy.Strategy.Batch,
            map = map
        )
    }

    override fun childEyeProtectionFromApplication(action: String) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to action
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildEyeProtectionFromApplication,
            strategy = IStrategy.Strategy.Batch,
            map = map
        )
    }

    /**
     * 儿童模式 视图观看开关设置
     * @param sessionId 唯一标识，取儿童模式进入后的技术戳
     * @param mode 视图观看模式开关类型
     * @param currSetting 当前开关状态
     * @param prevSetting 上一次的开关状态
     */
    override fun childModeAutoSwitchSetting(
        sessionId: String,
        mode: String,
        currSetting: Boolean,
        prevSetting: Boolean
    ) {
        // currSetting and prevSetting go out as Booleans here, while the once and all-day watch
        // settings send them as Strings under the same key names.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "child_session_id" to sessionId,
            "mode" to mode,
            "curr_setting" to currSetting,
            "prev_setting" to prevSetting
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeAutoSwitchSetting,
            map = map,
            strategy = IStrategy.Strategy.Batch,
        )
    }

    /**
     * 儿童模式 单次检测
     * @param sessionId 唯一标识，取儿童模式进入后的技术戳
     * @param mode 检测模式 分：相册单次检测，视频相框单次检测
     * @param currSetting 当前开关状态
     * @param prevSetting 上一次的开关状态
     */
    override fun childModeOnceWatchSetting(
        sessionId: String,
        mode: String,
        currSetting: String,
        prevSetting: String
    ) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "child_session_id" to sessionId,
            "mode" to mode,
            "curr_setting" to currSetting,
            "prev_setting" to prevSetting
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeOnceWatchSetting,
            map = map,
            strategy = IStrategy.Strategy.Batch,
        )
    }

    /**
     * 儿童模式 全天检测
     * @param sessionId 唯一标识，取儿童模式进入后的技术戳
     * @param mode 检测模式 分：相册深度检测，视频常亮检测
     * @param currSetting 当前开关状态
     * @param prevSetting 上一次的开关状态
     */
    override fun childModeAllDayWatchSetting(
        sessionId: String,
        mode: String,
        currSetting: String,
        prevSetting: String
    ) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "child_session_id" to sessionId,
            "mode" to mode,
            "curr_setting" to currSetting,
            "prev_setting" to prevSetting
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeAllDayWatchSetting,
            map = map,
            strategy = IStrategy.Strategy.Batch,
        )
    }

    /**
     * 儿童模式 在线时长
     * @param sessionId 唯一标识，取儿童模式进入后的技术戳
     * @param time 停留时间
     */
    override fun childModeOnlineTime(
        sessionId: String,
        time: Int
    ) {
        // time is sent as given with no unit conversion, and the session id goes under
        // child_session_id like the watch-setting events.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "time" to time,
            "child_session_id" to sessionId
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ChildModeEnum.ChildModeOnlineTime,
            map = map,
            strategy = IStrategy.Strategy.Batch,
        )
    }


    companion object {
        private const val TAG = "ChildModeCollection"

        /**
         * Stamped as child_ver_code by childUserInfo, functionSetting, onChildTabClick,
         * childModeUiClick and the entity overload of childHistoryRecord; the other events omit
         * it.
         */
        private const val VERSION_CODE = 1
    }
}
