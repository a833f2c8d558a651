/*
 * Reads a drawable straight from the resources of the context that Supports returns, sets it on
 * the component, and returns the component for chaining; with no context, setRes receives null.
 */
package com.pelraren.common.utils

import androidx.annotation.DrawableRes
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ImageComponent

/**
 * 加载图片时不使用缓存
 */
fun ImageComponent.setResNoCache(@DrawableRes id: Int): ImageComponent {
    val drawable = Supports.getContext()?.resources?.getDrawable(id)
    setRes(drawable)
    return this
}
