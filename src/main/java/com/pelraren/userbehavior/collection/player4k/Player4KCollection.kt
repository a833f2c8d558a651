/*
 * Implements the 4K player reports. vod and buffer each build a map of snake_case keys and pass it
 * to DataAllocation.report under a Player4KEnum category, with the Context given to the
 * constructor.
 */
package com.pelraren.userbehavior.collection.player4k

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class Player4KCollection(private val context: Context) : IPlayer4kCollection {

    override fun vod(sourceId: String?, sourceName: String?, vdTime: Long, vdLength: Long) {
        val map = mutableMapOf(
            Pair("source_id", sourceId),
            Pair("source_name", sourceName),
            Pair("vd_time", vdTime),
            Pair("vd_length", vdLength)
        )
        // vod uses the Recommend strategy, while the other collectors here mostly use Batch.
        DataAllocation.report(
            context = context,
            category = ICategory.Player4KEnum.Vod,
            map = map,
            strategy = IStrategy.Strategy.Recommend
        )
    }

    override fun buffer(sourceId: String?, bufferTime: Long, vdTime: Long) {
        // The vdTime argument is stored under the key position, not vd_time as in vod.
        val map = mutableMapOf(
            Pair("source_id", sourceId),
            Pair("buffer_time", bufferTime),
            Pair("position", vdTime),
        )
        // No strategy is passed, so this report takes whatever default DataAllocation.report
        // declares.
        DataAllocation.report(
            context = context,
            category = ICategory.Player4KEnum.Buffer,
            map = map
        )
    }

    override fun cevent(eventType: String?, sourceType: Long) {

    }
}
