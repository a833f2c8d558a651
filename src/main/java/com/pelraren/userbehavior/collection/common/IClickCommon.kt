/*
 * Common contract for reporting an exposure and a user click. Both methods accept null entities.
 */
package com.pelraren.userbehavior.collection.common

import com.pelraren.userbehavior.entity.common.ExpoEntity
import com.pelraren.userbehavior.entity.common.UiClickEntity

interface IClickCommon {
    /**
     * 曝光
     */
    fun expo(value: ExpoEntity?)

    /**
     * 用户点击
     */
    fun uiClick(uiClickEntity: UiClickEntity?)
}
