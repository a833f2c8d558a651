/*
 * Turns global UI events, app-usage durations and performance strings into DataAllocation reports,
 * each built inside an RxUtils.computation block. onGlobalEvent copies the same ten
 * GlobalEventData fields into a map and picks the category from the event constant.
 * applicationUsage sends its map with the RealTime strategy, and performance sends its raw string
 * with the Batch strategy.
 */
package com.pelraren.userbehavior.collection.global

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.global.GlobalEventData

class GlobalEventCollection(val context: Context) : IGlobalEventCollection {
    /**
     * st is captured by the caller, by default at call time, so the report carries when the event
     * happened rather than when the block runs.
     */
    override fun onGlobalEvent(event: IGlobalEventCollection.EventEnum, data: GlobalEventData, st: Long) {
        RxUtils.computation {
            // Keys match the GlobalEventData field names, and null fields are kept as null values.
            val map = mutableMapOf<String, Any?>()
            map["resourceLabel"] = data.resourceLabel
            map["uiConfigId"] = data.uiConfigId
            map["group"] = data.group
            map["target"] = data.target
            map["mode"] = data.mode
            map["parentPage"] = data.parentPage
            map["eventSId"] = data.eventSId
            map["versionCode"] = data.versionCode
            map["cellVersion"] = data.cellVersion
            map["label"] = data.label
            // Only the category differs between branches, and the enum's type number is not put in
            // the map. Adding a constant to EventEnum needs a new branch here. No strategy is
            // given, so DataAllocation's default applies.
            when (event) {
                IGlobalEventCollection.EventEnum.VISIBILITY -> {
                    DataAllocation.report(
                        context,
                        ICategory.GlobalEvent.VISIBILITY,
                        map,
                        systemTime = st
                    )
                }

                IGlobalEventCollection.EventEnum.FOCUS -> {
                    DataAllocation.report(
                        context, ICategory.GlobalEvent.FOCUS,
                        map,
                        systemTime = st
                    )
                }

                IGlobalEventCollection.EventEnum.CLICK -> {
                    DataAllocation.report(
                        context,
                        ICategory.GlobalEvent.CLICK,
                        map,
                        systemTime = st
                    )
                }
            }
        }
    }

    override fun applicationUsage(
        uiPath: String,
        duration: Long,
        state: String,
        versionCode: Long,
        mode: String,
        bootSId: String?,
        eventSId: String?
    ) {
        // The mode and session-id defaults were already evaluated by the caller, so this block
        // only copies the values it receives.
        RxUtils.computation {
            val map = mutableMapOf<String, Any?>()
            map["uiPath"] = uiPath
            map["duration"] = duration
            map["state"] = state
            map["bootSId"] = bootSId
            map["mode"] = mode
            map["versionCode"] = versionCode
            map["eventSId"] = eventSId
            // No systemTime is passed here, so DataAllocation's default timestamp is used instead
            // of a caller-supplied one.
            DataAllocation.report(
                context,
                category = ICategory.GlobalEvent.AppUsage,
                map,
                strategy = IStrategy.Strategy.RealTime
            )
        }
    }

    override fun performance(data: String, st: Long) {
        RxUtils.computation {
            // A plain string goes in as value instead of a map, timestamped with the caller's st.
            DataAllocation.report(
                context,
                category = ICategory.GlobalEvent.Performance,
                systemTime = st,
                value = data,
                strategy = IStrategy.Strategy.Batch
            )
        }
    }
}
