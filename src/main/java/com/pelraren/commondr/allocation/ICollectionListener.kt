/*
 * Defines the sink that DataAllocation.reportByUnify hands events to; callers that omit st get the
 * current time.
 */
package com.pelraren.commondr.allocation

import com.pelraren.commondr.category.IOverSeasCategory

interface ICollectionListener {

    /**
     * 按策略分配上报数据
     */
    fun assignStrategy(
        strategy: Int,
        category: Int,
        type: Int,
        version: Int,
        from: String?,
        values: String?,
        sendDataStrategy: Int,
        st: Long = System.currentTimeMillis()
    )

    /**
     * 分类是否能上传
     */
    fun checkCategory(category: Int): Boolean {
        // Allowed only when the category appears in IOverSeasCategory.categories.
        return IOverSeasCategory.categories.contains(category)
    }
}
