/*
 * Binds a style to a color component so that each resource change re-reads its border color and
 * stroke width through SkinStyleCache.
 */
package com.pelraren.gimiskin.cell

import androidx.annotation.StyleRes
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.theme.DynamicResource.OnResourcesChangedListener

fun ColorComponent.setSkinBorderStyle(@StyleRes styleId: Int): ColorComponent {
    setStyleRes(styleId, OnResourcesChangedListener {
        val (stroke, color) = SkinStyleCache.getBorderStyleCache(styleId)
        setColor(color)
        setStrokeWidth(stroke)
    })
    return this
}
