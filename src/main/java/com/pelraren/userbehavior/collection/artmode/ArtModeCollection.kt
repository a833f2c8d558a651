/*
 * Reports art-mode picture playback under ArtMode.PlayInfo with the Batch strategy, either as a
 * map of five fields or as a caller-built JSON string, calling DataAllocation.report directly.
 */
package com.pelraren.userbehavior.collection.artmode

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class ArtModeCollection(private val context: Context) :
    IArtModeCollection {

    override fun playInfo(cid: String?, rid: String?, url: String?, type: String?, describe: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "cid" to cid,
            "rid" to rid,
            "url" to url,
            "type" to type,
            "describe" to describe
        )
        DataAllocation.report(context, ICategory.ArtMode.PlayInfo, map, IStrategy.Strategy.Batch)
    }
    /**
     * The string goes through report's value parameter unchanged; nothing here checks that it is
     * JSON or non-null.
     */
    override fun playInfo(json: String?) {
        DataAllocation.report(
            context = context,
            category = ICategory.ArtMode.PlayInfo,
            value = json,
            strategy = IStrategy.Strategy.Batch
        )
    }

}
