/*
 * Reports UI clicks and exposures. Each entity is passed to RxUtils.io, whose block receives it as
 * it, and the block sends it to DataAllocation under the UiClick or Expo launcher category with
 * the Recommend strategy.
 */
package com.pelraren.userbehavior.collection.common

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.common.ExpoEntity
import com.pelraren.userbehavior.entity.common.UiClickEntity

class ClickCommonCollection(private val context: Context, val category: ICategory) :
    IClickCommon {
    override fun uiClick(uiClickEntity: UiClickEntity?) {
        RxUtils.io(uiClickEntity) {
            // The whole entity object is stored under the single key log. Both methods build the
            // same map and differ only in the category.
            DataAllocation.report(
                context,
                ICategory.LauncherEnum.UiClick,
                mutableMapOf("log" to it),
                IStrategy.Strategy.Recommend
            )
        }
    }

    override fun expo(value: ExpoEntity?) {
        RxUtils.io(value) {
            DataAllocation.report(
                context,
                ICategory.LauncherEnum.Expo,
                mutableMapOf("log" to it),
                IStrategy.Strategy.Recommend
            )
        }
    }
}
