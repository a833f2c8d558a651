/*
 * Scales the cell between 1.0 and the given factor with a duration of 200, growing when focused
 * and shrinking back when focus is lost.
 */
package com.pelraren.dialog.ext

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.ScaleToAction

/**
 * 用于给cell做聚焦动效
 *
 */
fun Cell.animScale(hasFocus: Boolean = isFocused, scale: Float = 1.04f) {
    ScaleToAction()
        .from(if (hasFocus) 1.0f else scale)
        .to(if (hasFocus) scale else 1.0f)
        .duration(200)
        .start(this)
}
