/*
 * Builds key-value maps for accessory firmware-upgrade events and test-panel connection results.
 * The upgrade events cover prompt interactions, upgrade progress actions and upgrade outcomes.
 * Each map goes to DataAllocation.report under its own ICategory.AccessoriesType. Every method
 * does this work inside a block passed to RxUtils.computation, where the app collectors call
 * DataAllocation.report directly. No state is kept besides the Context, so the methods can be
 * called in any order.
 */
package com.pelraren.userbehavior.collection.accessory

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.util.RxUtils

/**
 * 配件相关数据收集类
 */
class AccessoriesCollection(val context: Context) {

    /**
     * 升级弹窗交互行为
     * @param alterType 弹窗类型
     * @param obj 交互对象
     * @param action 用户行为
     * @param currBattery 蓝牙当前电量
     */
    fun upgradeAlter(alterType: String, obj: String, action: String, currBattery: Int? = null) {
        // The optional currBattery is still stored under curr_battery when it is null, so every
        // call sends the same key set; how a null value is handled is up to DataAllocation.report.
        RxUtils.computation {
            val args: MutableMap<String, Any?> = mutableMapOf()
            args["alter_type"] = alterType
            args["object"] = obj
            args["action"] = action
            args["curr_battery"] = currBattery
            DataAllocation.report(
                context,
                ICategory.AccessoriesType.UpgradeAlter,
                args
            )
        }
    }


    /**
     * 升级过程交互
     * @param obj 交互对象
     * @param action 用户行为
     */
    fun upgradeProcessAction(obj: String, action: String) {
        RxUtils.computation {
            val args: MutableMap<String, Any?> = mutableMapOf()
            args["object"] = obj
            args["action"] = action
            DataAllocation.report(
                context,
                ICategory.AccessoriesType.UpgradeProcessAction,
                args
            )
        }
    }

    /**
     * 测试面板连接确认结果
     * @param result 连接结果
     */
    fun panelActiveResult(result: String) {
        RxUtils.computation {
            val args: MutableMap<String, Any?> = mutableMapOf()
            args["result"] = result
            DataAllocation.report(
                context,
                ICategory.AccessoriesType.PanelActiveResult,
                args
            )
        }
    }

    /**
     * 设备升级结果
     * @param result 升级结果
     * @param obj 升级设备
     * @param upgradeMethod 升级方式
     * @param failedReason 升级失败原因
     * @param duration 用时
     */
    fun upgradeResult(result: String, obj: String, upgradeMethod: String, failedReason: String? = null, duration: Long? = null) {
        // failed_reason and duration are always put, with null values when left out; for example,
        // upgradeResult("fail", "remote", "ota", "timeout", 4200L) yields five entries, with
        // duration 4200.
        RxUtils.computation {
            val args: MutableMap<String, Any?> = mutableMapOf()
            args["result"] = result
            args["object"] = obj
            args["upgrade_method"] = upgradeMethod
            args["failed_reason"] = failedReason
            args["duration"] = duration
            DataAllocation.report(
                context,
                ICategory.AccessoriesType.UpgradeResult,
                args
            )
        }
    }
}
