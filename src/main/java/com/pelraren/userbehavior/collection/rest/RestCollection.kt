/*
 * Reports resting-screen events by turning each call's arguments into a map with snake_case keys.
 * It hands that map, along with a RestType category, to DataAllocation.report using the Batch
 * strategy. restMode and clockSwitch build their own maps, while the four setting methods share
 * the private report helper and differ only in category. Apart from the Context, the class keeps
 * no state between calls, so its methods can be called in any order.
 */
package com.pelraren.userbehavior.collection.rest

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class RestCollection(private val context: Context) {
    /**
     * 进入息屏
     */
    fun restMode(
        action: String, // 进入或退出
        mode: String,
        currSetting: String, // 当前挂机时间设置
        sessionId: String, // 息屏会话ID
        duration: Long? = null // 息屏时长
    ) {
        // duration defaults to null but is still put, so the map always holds five keys, with a
        // null duration value when none is passed.
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("action",action)
            put("mode",mode)
            put("curr_setting",currSetting)
            put("session_id",sessionId)
            put("duration",duration)
        }
        DataAllocation.report(context, ICategory.RestType.RestMode, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * 启用关闭息屏
     */
    fun clockSwitch(
        currSetting: String, // 当前挂机时间设置
        switchMode: String // 息屏开关
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("curr_setting",currSetting)
            put("switch_mode",switchMode)
        }
        DataAllocation.report(context, ICategory.RestType.ClockSwitch, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * 息屏闲置时间设置
     */
    fun clockSetting(
        currSetting: String, // 当前挂机时间设置
        prevSetting: String // 上次挂机时间设置
    ) {
        // Example: a change from "5" to "10" is reported as {curr_setting=10, prev_setting=5}
        // under ClockSetting.
        report(currSetting, prevSetting, ICategory.RestType.ClockSetting)
    }

    /**
     * 弹出呼吸练习提示设置
     */
    fun breathPracticeSetting(
        currSetting: String, // 当前弹出呼吸练习提示设置
        prevSetting: String // 上次弹出呼吸练习提示设置
    ) {
        report(currSetting, prevSetting, ICategory.RestType.BreathPracticeSetting)
    }

    /**
     * 息屏睡眠合格设置
     */
    fun sleepSetting(
        currSetting: String, // 当前息屏睡眠合格值时间设置
        prevSetting: String // 上次息屏睡眠合格值时间设置
    ) {
        report(currSetting, prevSetting, ICategory.RestType.SleepSetting)
    }

    /**
     * 息屏提前唤醒时间设置
     */
    fun awakenSetting(
        currSetting: String, // 当前息屏提前唤醒时间设置
        prevSetting: String // 上次息屏提前唤醒时间设置
    ) {
        report(currSetting, prevSetting, ICategory.RestType.AwakenSetting)
    }

    /**
     * mutableMapOf keeps insertion order, so curr_setting always comes before prev_setting. The
     * map is reported in Batch under whichever category the caller passes.
     */
    private fun report(currSetting: String, prevSetting: String, category: ICategory) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("curr_setting",currSetting)
            put("prev_setting",prevSetting)
        }
        DataAllocation.report(context, category, parameters, IStrategy.Strategy.Batch)
    }
}
