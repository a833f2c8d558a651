/*
 * Exposes the Paint of an empty-text TextComponent to outside callers.
 */
package com.pelraren.widget.component

import android.graphics.Paint
import com.pelraren.view.cell.component.TextComponent

class PaintTextComponent() : TextComponent(""){
    fun getPaint(): Paint = paint
}
