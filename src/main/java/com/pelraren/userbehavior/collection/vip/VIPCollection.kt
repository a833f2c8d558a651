/*
 * Reports the Mango video VIP binding event: the from argument, null included, goes under the key
 * from to DataAllocation.report with the Batch strategy.
 */
package com.pelraren.userbehavior.collection.vip

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class VIPCollection(private val context: Context) : IVIPCollection {
    override fun mangoBinding(from: String?) {
        val map = mutableMapOf<String, Any?>("from" to from)

        DataAllocation.report(context, ICategory.VIP.MangoBinding, map, IStrategy.Strategy.Batch)
    }
}
