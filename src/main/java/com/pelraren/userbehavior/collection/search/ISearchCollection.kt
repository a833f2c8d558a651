/*
 * Declares the search and filter events to record, each carried as a single nullable entity
 * object.
 */
package com.pelraren.userbehavior.collection.search

import com.pelraren.userbehavior.entity.common.SearchEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageVideoEntity
import com.pelraren.userbehavior.entity.search.FilterEntity

/**
 * Old and new filter UIs have separate methods with different entity types.
 */
interface ISearchCollection {

    /**
     * 拼音搜索
     */
    fun pinyinSearch(entity: SearchEntity?)

    /**
     * 新ui筛选
     */
    fun filterPageNewUI(entity: FilterPageEntity?)

    /**
     * 老ui筛选
     */
    fun filterPage(entity: FilterEntity?)

    /**
     * 视频筛选
     */
    fun filterPageVideo(entity: FilterPageVideoEntity?)

}
