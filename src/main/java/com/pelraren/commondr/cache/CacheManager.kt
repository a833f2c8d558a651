/*
 * Process-wide singleton that keeps Action objects in the order they are added, in a public
 * mutable list.
 */
package com.pelraren.commondr.cache

object CacheManager {
    /**
     * 缓存动作列表
     */
    val cacheList: MutableList<Action>

    init {
        cacheList = ArrayList()
    }

    /**
     * 缓存一个动作
     * @param action
     */
    fun addToCacheAction(action: Action) {
        cacheList.add(action)
    }
}
