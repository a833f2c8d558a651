/*
 * Reports manual events by building a snake_case map from each method's arguments and passing it
 * to DataAllocation.report with a Manual category, the Batch strategy and the constructor's
 * context. The class holds no state beyond that context, and each method makes one independent
 * call.
 */
package com.pelraren.userbehavior.collection.manual

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.Manual
import com.pelraren.commondr.strategy.IStrategy

class ManualCollection constructor(private val context: Context) : IManualCollection {
    /**
     * 手册资源下载 - 使用时长
     */
    override fun duration( sessionId: String?,  time: Int){
        // time is passed on as given, with no unit conversion or range check here, so zero or
        // negative values reach the report unchanged.
        DataAllocation.report(context, Manual.ManualDuration,  mutableMapOf("session_id" to sessionId,"time" to time), IStrategy.Strategy.Batch)
    }

    /**
     * 手册页停留
     */
    override fun manualPageStay(page_name: String?,action: String?){
        // The parameter page_name keeps the same snake_case spelling as its map key.
        DataAllocation.report(context, Manual.ManualPageStay,  mutableMapOf("page_name" to page_name,"action" to action), IStrategy.Strategy.Batch)
    }

    /**
     * 详情页停留
     */
    override fun detailPageStay(pageName: String?,detailPageType: String?,action: String?){
        // detailPageStay and detailPageOp share the page_name, detail_page_type and action keys,
        // so both events can be matched on the same fields.
        DataAllocation.report(context, Manual.ManualDetailPageStay,  mutableMapOf("page_name" to pageName,"detail_page_type" to detailPageType,"action" to action), IStrategy.Strategy.Batch)
    }


    /**
     * 详情页操作
     */
    override fun detailPageOp(pageName: String?,
                              detailPageType: String?,
                              action: String?,
                              jumpToUri: String?
    ){
        // jumpToUri is sent under jump_to_uri, and a null value stays in the map as null.
        DataAllocation.report(context, Manual.ManualDetailPageOp,  mutableMapOf("page_name" to pageName,
            "detail_page_type" to detailPageType,
            "action" to action,
            "jump_to_uri" to jumpToUri
        ), IStrategy.Strategy.Batch)
    }
}
