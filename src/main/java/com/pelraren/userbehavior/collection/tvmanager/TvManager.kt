/*
 * Reports smart-toolbox and storage events for the projector: each method puts its arguments into
 * a fresh map under fixed snake_case keys and hands it, with its own category, to
 * DataAllocation.report using the context given at construction. The methods share no state, so
 * they may be called in any order.
 */
package com.pelraren.userbehavior.collection.tvmanager

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class TvManager(private val context: Context) : ITvManager {
    override fun projectorManagerButtonClick(clickButton: String?) {
        val map = mutableMapOf<String, Any?>("click_button" to clickButton)

        // Null arguments are kept in the map as null values rather than dropped; this and the next
        // three toolbox events go out with the Batch strategy.
        DataAllocation.report(context, ICategory.TvManager.ProjectorManagerButtonClick, map,
            IStrategy.Strategy.Batch)
    }

    override fun projectorManagerClean(function: String?) {
        val map = mutableMapOf<String, Any?>("function" to function)

        DataAllocation.report(context, ICategory.TvManager.ProjectorManagerClean, map,
            IStrategy.Strategy.Batch)
    }

    override fun projectorManagerSpeedMeasure(result: Float?) {
        val map = mutableMapOf<String, Any?>("result" to result)

        DataAllocation.report(context, ICategory.TvManager.ProjectorManagerSpeedMeasure, map,
            IStrategy.Strategy.Batch)
    }

    override fun projectorManagerSecurityCheck(resultAppList: List<String>?) {
        val map = mutableMapOf<String, Any?>("result_app_list" to resultAppList)

        DataAllocation.report(context, ICategory.TvManager.ProjectorManagerSecurityCheck, map,
            IStrategy.Strategy.Batch)
    }

    override fun storageExceptionAutoRepair(errorType: String, result: String) {
        val map = mutableMapOf<String, Any?>("error_type" to errorType, "result" to result)

        // Unlike the toolbox events, the storage auto-repair result is sent with the RealTime
        // strategy.
        DataAllocation.report(context, ICategory.TvManager.StorageExceptionAutoRepair, map,
            IStrategy.Strategy.RealTime)
    }

    override fun resourceManagerExceptionInteraction(errorType: String, action: String) {
        val map = mutableMapOf<String, Any?>("error_type" to errorType, "action" to action)

        // No strategy argument is passed here or in projectorManagerStorageReminder, so the choice
        // is left to DataAllocation.report.
        DataAllocation.report(context, ICategory.TvManager.ResourceManagerExceptionInteraction, map)
    }

    override fun projectorManagerStorageReminder(storageType: String, action: String) {
        val map = mutableMapOf<String, Any?>("storage_type" to storageType, "action" to action)

        DataAllocation.report(context, ICategory.TvManager.ProjectorManagerStorageReminder, map)
   }
}
