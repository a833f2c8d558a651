/*
 * Reports the quick brightness-adjust key action to DataAllocation.report under the MisckeyType
 * category, with the action and the before and after brightness sent as strings.
 */
package com.pelraren.userbehavior.collection.misckey

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class MisckeyCollection constructor(private val context: Context): IMisckeyCollection {
    /**
     * 快捷键快捷光调
     */
    override fun quickGraphicsAdjust(action: String?, brightnessBefore: String?, brightnessAfter: String?) {
        // Passes RealTime rather than Batch as the strategy, unlike the lottery and manual
        // collectors.
        DataAllocation.report(context, ICategory.MisckeyType.QuickGraphicsAdjust,
            mutableMapOf(
                "action" to action,
                "brightness_before" to brightnessBefore,
                "brightness_after" to brightnessAfter),
            IStrategy.Strategy.RealTime)
    }
}
