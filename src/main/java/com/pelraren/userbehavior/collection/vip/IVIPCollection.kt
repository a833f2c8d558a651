package com.pelraren.userbehavior.collection.vip

/**
 * VIP events. from is reported as given and may be null.
 */
interface IVIPCollection {
    /**
     * 芒果视频VIP绑定
     * @param from 来源
     */
    fun mangoBinding(from: String?)
}
