/*
 * Implements the paid-knowledge event reports. Each method copies its arguments into a map under
 * fixed snake_case keys and passes it once to DataAllocation.report, with its own
 * KnowledgePayCategoryEnum category and the Batch strategy. The only state is the Context from the
 * constructor, which every report receives, and the calls are independent, so they need no
 * particular order.
 */
package com.pelraren.userbehavior.collection.pay.knowledge

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.userbehavior.entity.user.UserEntity

class KnowledgePayCollection(val context: Context) : IKnowledgePayCollection {

    override fun enterDetailsPage(userData: UserEntity?, sourceId: String?, from: String?, payState: Int) {
        // uid and uname are read through safe calls, so a null userData still produces a report,
        // with null under both keys. The map's value type is inferred as Any? because it mixes
        // String? and Int values.
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", sourceId),
            Pair("from", from),
            Pair("pay_state", payState)
        )
        // How Batch reports are queued or sent is decided inside DataAllocation, not in this
        // class.
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.EnterDetailsPage,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun enterPayPage(userData: UserEntity?, sourceId: String?, action: Int) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", sourceId),
            Pair("action", action),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.EnterPayPage,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    /**
     * This report has no source_id, only the network type and stall intensity codes, so its own
     * fields cannot tie it to a particular video.
     */
    override fun videoStuck(userData: UserEntity?, netType: Int, intensity: Int) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("net_type", netType),
            Pair("intensity", intensity),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.VideoStuck,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun freeVideoPlay(userData: UserEntity?, sourceId: String?, anthologyId: String?, action: Int) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", sourceId),
            Pair("anthology_id", anthologyId),
            Pair("action", action),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.FreeVideoPlay,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    /**
     * The parameter is named source_id here, but the interface names it sourceId. A named-argument
     * call made through an IKnowledgePayCollection reference must use sourceId, while a call made
     * on this class directly uses source_id. recommendVideo and videoControl follow the same
     * pattern.
     */
    override fun introductionVideo(userData: UserEntity?, source_id: String?, action: Int) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", source_id),
            Pair("action", action),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.IntroductionVideo,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun recommendVideo(userData: UserEntity?, source_id: String?, tid: String?) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", source_id),
            Pair("tid", tid),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.RecommendVideo,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    /**
     * vd_time and vd_length are sent as Int, so caller values must fit in the Int range. With
     * eight entries, this is the widest report in the class.
     */
    override fun videoControl(userData: UserEntity?, source_id: String?, anthology_id: String?, vdTime: Int, vdLength : Int , action: Int, from: String?) {
        val map = mutableMapOf(
            Pair("uid", userData?.uid),
            Pair("uname", userData?.username),
            Pair("source_id", source_id),
            Pair("anthology_id", anthology_id),
            Pair("vd_time", vdTime),
            Pair("vd_length", vdLength),
            Pair("action", action),
            Pair("from", from),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.KnowledgeCategoryEnum.VideoControl,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }
}
