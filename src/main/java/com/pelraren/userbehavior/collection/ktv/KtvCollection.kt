/*
 * Turns each karaoke and microphone-dongle event into a map from snake_case keys to the arguments
 * as given, nulls included. It hands that map to DataAllocation.report, along with the context
 * supplied at construction and a category from ICategory.KMusicCategoryEnum. Every method except
 * the one-argument ktvEnter calls report directly and passes IStrategy.Strategy.Batch. That
 * overload wraps its report in RxUtils.io and leaves the strategy to report's default. No state is
 * kept between calls, so they may come in any order.
 */
package com.pelraren.userbehavior.collection.ktv

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils

class KtvCollection(private val context: Context) : IKtvCollection {

    override fun ktvEnter(trigger: String?) {
        RxUtils.io {
            val map: MutableMap<String, Any?> = mutableMapOf(
                "triger" to trigger
            )
            DataAllocation.report(context, ICategory.KMusicCategoryEnum.KtvEnter, map)
        }
    }

    /**
     * Both ktvEnter overloads report under the same KtvEnter category; this one also carries
     * session_id.
     */
    override fun ktvEnter(trigger: String?, session_id: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "trigger" to trigger,
            "session_id" to session_id
        )
        DataAllocation.report(context, ICategory.KMusicCategoryEnum.KtvEnter, map, IStrategy.Strategy.Batch)
    }

    /**
     * time is sent as the Int given, with no unit conversion here.
     */
    override fun ktvSession(sessionId: String?, time: Int) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "session_id" to sessionId,
            "time" to time
        )
        DataAllocation.report(
            context, ICategory.KMusicCategoryEnum.KtvSession, map,
            IStrategy.Strategy.Batch
        )
    }

    override fun ktvClick(
        sessionId: String?,
        uri: String?,
        page: String?,
        id: String?,
        nonChangbaButton: String?
    ) {
        // mutableMapOf keeps null values, so an absent argument is sent as a null entry rather
        // than omitted.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "session_id" to sessionId,
            "uri" to uri,
            "page" to page,
            "id" to id,
            "non_changba_button" to nonChangbaButton
        )
        DataAllocation.report(
            context, ICategory.KMusicCategoryEnum.KtvClick, map,
            IStrategy.Strategy.Batch
        )
    }

    override fun micDongleAction(action: String?, appAutoLaunch: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to action,
            "app_auto_launch" to appAutoLaunch
        )
        DataAllocation.report(context, ICategory.KMusicCategoryEnum.MicDongleAction, map,
            IStrategy.Strategy.Batch)
    }

    /**
     * The status string is the only field this event carries.
     */
    override fun micDongleStatus(status: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "status" to status
        )
        DataAllocation.report(context, ICategory.KMusicCategoryEnum.MicDongleStatus, map,
            IStrategy.Strategy.Batch)
    }
}
