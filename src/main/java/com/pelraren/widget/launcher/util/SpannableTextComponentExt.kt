/*
 * Extension that applies a cached skin text style to a SpannableTextComponent and returns it for
 * chaining.
 */
package com.pelraren.widget.launcher.util

import com.pelraren.gimiskin.cell.SkinStyleCache
import com.pelraren.gimiskin.sdk.SkinTypefaceCache
import com.pelraren.widget.launcher.component.SpannableTextComponent

fun SpannableTextComponent.setStyle(styleId: Int): SpannableTextComponent {
    setStyleRes(styleId) {
        // The triple supplies the typeface key, the color and the text size; the color also tints
        // the spannable drawable when one is set.
        val style: Triple<String?, Int, Float> = SkinStyleCache.getTextStyleWithCache(styleId)
        spannableDrawable?.setTint(style.second)
        setTypeface(SkinTypefaceCache.getCacheTypeface(style.first))
        color = style.second
        setTextSize(style.third)
    }
    return this
}
