/*
 * Reports search and filter events. Each method passes its entity to RxUtils.io, and the block
 * serializes the entity with GsonUtil.toJson. It then reports the resulting JSON string under a
 * SearchEnum category.
 */
package com.pelraren.userbehavior.collection.search

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.common.SearchEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageVideoEntity
import com.pelraren.userbehavior.entity.search.FilterEntity

/**
 * Unlike the screensaver collector, report gets a JSON string, not a map, and no strategy
 * argument.
 */
class SearchCollection(context: Context) : ISearchCollection {

    private val context: Context = context

    /**
     * The block uses `it`, the value RxUtils.io hands back, not the entity parameter directly.
     */
    override fun pinyinSearch(entity: SearchEntity?) {
        RxUtils.io(entity) {
            DataAllocation.report(context, ICategory.SearchEnum.PinYinSearch, GsonUtil.toJson(it))
        }
    }

    override fun filterPageNewUI(entity: FilterPageEntity?) {
        RxUtils.io(entity) {
            DataAllocation.report(context, ICategory.SearchEnum.FilterPageNewUI, GsonUtil.toJson(it))
        }
    }

    override fun filterPage(entity: FilterEntity?) {
        RxUtils.io(entity) {
            DataAllocation.report(context, ICategory.SearchEnum.FilterPage, GsonUtil.toJson(it))
        }
    }

    override fun filterPageVideo(entity: FilterPageVideoEntity?) {
        RxUtils.io(entity) {
            DataAllocation.report(context, ICategory.SearchEnum.FilterPageVideo, GsonUtil.toJson(it))
        }
    }

}
