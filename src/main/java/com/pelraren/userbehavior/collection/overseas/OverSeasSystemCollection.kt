/*
 * Reports two system events, recovery and power-off. Each method builds a map from its arguments
 * and passes it, with a fixed SystemEnum category and the held Context, to DataAllocation.report;
 * nothing else is stored.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.IOverSeasCategory

class OverSeasSystemCollection(private val context: Context) {

    /**
     * 上报 current_ver、targetVer、recovery_method
     */
    fun atvRecovery(currentVer: String, targetVer: String, recoveryMethod: String) {
        // All three values are non-null strings, and the keys are sent exactly as written here.
        val map = mutableMapOf<String,Any?>(
            "current_ver" to currentVer,
            "targetVer" to targetVer,
            "recovery_method" to recoveryMethod,
        )
        DataAllocation.report(context, IOverSeasCategory.SystemEnum.ATVRecovery, map)
    }

    /**
     * 关机上报
     * 上报 type、from_page、timer、remaining_time
     */
    fun atvPowerOff(type: String, fromPage: String, timer: Int? = null, remainingTime: Int? = null) {
        // timer and remainingTime default to null but are still added, so a call that passes only
        // type and fromPage reports both keys with null values.
        val map = mutableMapOf<String,Any?>(
            "type" to type,
            "from_page" to fromPage,
            "timer" to timer,
            "remaining_time" to remainingTime,
        )
        DataAllocation.report(context, IOverSeasCategory.SystemEnum.ATVPowerOff, map)
    }
}
