/*
 * Extension functions that let any Dialog look up colors, drawables and dimensions by resource id
 * through SkinEngine, so dialogs get the active skin's values.
 */
package com.pelraren.gimiskin.sdk

import android.app.Dialog
import android.graphics.drawable.Drawable

fun Dialog.getSkinColor(colorId: Int): Int {
    return SkinEngine.getColor(colorId)
}

fun Dialog.getSkinDrawable(drawableId: Int): Drawable? {
    return SkinEngine.getDrawable(drawableId)
}

fun Dialog.getSkinDimension(dimensionId: Int): Float {
    return SkinEngine.getDimension(dimensionId)
}
