/*
 * Implements the resource-manager reports. Each method maps its inputs to snake_case keys and
 * calls DataAllocation.report with a ResManagerType category. Browse and menu operations use the
 * Batch strategy, while format passes no strategy and so takes the report method's default. The
 * menu operation reads all its values from a ResManagerEntity instead of from separate arguments.
 */
package com.pelraren.userbehavior.collection.res

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class ResManagerCollection(private val context: Context) : IResManagerCollection {
    /**
     * Kotlin overrides cannot redeclare default values, so storageType defaults to "eMMC" and the
     * other optional arguments default to null, as set in the interface.
     */
    override fun resourceManagerBrowse(
        action: String?,
        storageType: String,
        tab_name: String?,
        folder_path: String?,
        folder_location: String?
    ) {
        val map = mutableMapOf(
            Pair("action", action),
            Pair("tab_name", tab_name),
            Pair("folder_path", folder_path),
            Pair("folder_location", folder_location),
            Pair("storage_type", storageType),
        )
        DataAllocation.report(
            context = context,
            category = ICategory.ResManagerType.ResourceManagerBrowse,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun resourceManagerMenuOp(resEntity: ResManagerEntity?) {
        // A null entity ends the call early and no report is sent, unlike the other methods, which
        // report null values instead of skipping.
        if (resEntity == null) return
        // The entity's storageType field is sent under the storage_type key, the same key
        // resourceManagerBrowse uses.
        val map = mutableMapOf(
            Pair("action", resEntity.action),
            Pair("menu_type", resEntity.menu_type),
            Pair("open_with_params", resEntity.open_with_params),
            Pair("single_item_type", resEntity.single_item_type),
            Pair("curr_name", resEntity.curr_name),
            Pair("prev_name", resEntity.prev_name),
            Pair("folder_name", resEntity.folder_name),
            Pair("query_keyword", resEntity.query_keyword),
            Pair("result", resEntity.result),
            Pair("storage_type", resEntity.storageType),

            )
        DataAllocation.report(
            context = context,
            category = ICategory.ResManagerType.ResourceManagerMenuOp,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun resourceManagerFormat(action: String,windowFrom: String?,duration: Long?) {
        val map = mutableMapOf(
            Pair("action", action),
            Pair("window_from", windowFrom),
            Pair("duration", duration),
            )
        DataAllocation.report(
            context = context,
            category = ICategory.ResManagerType.ResourceManagerFormat,
            map = map
        )
    }
}
