/*
 * Global event reporting contract. Its defaults are evaluated at each call site: st is the current
 * epoch millis, mode comes from GlobalProperty.mode, and the boot and event session ids are read
 * through ProductUtils.getProp with the keys dr.boot.session.id and dr.event.session.id.
 */
package com.pelraren.userbehavior.collection.global

import com.pelraren.commondr.GlobalProperty
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.utils.util.ProductUtils

interface IGlobalEventCollection {
    /**
     * 全局事件收集
     */
    fun onGlobalEvent(event: EventEnum, data: GlobalEventData, st: Long = System.currentTimeMillis())

    /**
     * 全局事件收集
     * 应用使用时长
     */
    fun applicationUsage(
        uiPath: String,
        duration: Long,
        state: String,
        versionCode: Long,
        mode: String = GlobalProperty.mode,
        bootSId: String? = ProductUtils.getProp("dr.boot.session.id"),
        eventSId: String? = ProductUtils.getProp("dr.event.session.id")
    )

    /**
     * The performance data arrives as one preformatted string, and st defaults to the call time.
     */
    fun performance(data: String, st: Long = System.currentTimeMillis())

    /**
     * Each constant carries a type code from 1 to 3, but the collection shown picks its category
     * by constant and does not read type.
     */
    enum class EventEnum(val type: Int) {
        /**
         * 可见性
         */
        VISIBILITY(0x1),

        /**
         * 焦点
         */
        FOCUS(0x2),

        /**
         * 点击
         */
        CLICK(0x3);
    }
}
