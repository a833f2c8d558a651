/*
 * Collects one download action's fields from the arguments into a map. It sends the map to
 * DataAllocation.report under the Youku4kDownload category with the Batch strategy, using the
 * context given at construction.
 */
package com.pelraren.userbehavior.collection.youku

import android.content.Context

import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class YoukuCollection(private val context: Context) : IYoukuCollection {
    override fun youku4kDownload(action: String?, errorCode: Int?, errorMsg: String?, index: Int, movieId: String, movieName: String) {
        // Null action or error values still go into the map as entries with null values. The keys
        // mix snake case and camel case.
        val data = mutableMapOf<String, Any?>(
            "action" to action,
            "error_code" to errorCode,
            "error_msg" to errorMsg,
            "index" to index,
            "movieId" to movieId,
            "movieName" to movieName
        )
        DataAllocation.report(context, ICategory.Youku4KType.Youku4kDownload, data, IStrategy.Strategy.Batch)
    }

}
