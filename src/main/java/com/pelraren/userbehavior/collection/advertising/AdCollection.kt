/*
 * Reports a boot advertisement entity as a JSON string through DataAllocation. This is the only
 * shown report call that passes IStrategy.Strategy.Batch, and it sends JSON instead of a key-value
 * map.
 */
package com.pelraren.userbehavior.collection.advertising

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.userbehavior.entity.ad.AdEntity

/**
 * 广告相关数据收集类
 */
class AdCollection(val context: Context) : IAdCollection {

    companion object {
        private const val TAG = "AdCollection"
    }

    /**
     * 开机广告
     */
    override fun bootAd(entity: AdEntity?) {
        // A null entity is dropped silently and nothing is reported.
        entity ?: return
        DataAllocation.report(
            context,
            ICategory.ADVEnum.Boot,
            GsonUtil.toJson(entity),
            IStrategy.Strategy.Batch
        )
    }
}
