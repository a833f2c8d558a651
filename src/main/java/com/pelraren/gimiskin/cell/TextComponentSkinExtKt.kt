/*
 * Attaches a style to a text component. Each function registers a listener that, on resource
 * changes, reads the font name, color and size from SkinStyleCache and applies them, then returns
 * the component for chaining. The variants differ in whether the color change is animated with 200
 * and whether updates are skipped while the cell or its parent has focus.
 */
package com.pelraren.gimiskin.cell

import androidx.annotation.StyleRes
import com.pelraren.gimiskin.sdk.SkinTypefaceCache
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.theme.DynamicResource.OnResourcesChangedListener

fun TextComponent.setStyle(@StyleRes styleId: Int): TextComponent {
    setStyleRes(styleId, OnResourcesChangedListener {
        val (fontStyle, textColor, textSize) = SkinStyleCache.getTextStyleWithCache(styleId)
        setTypeface(SkinTypefaceCache.getCacheTypeface(fontStyle))
        setColor(textColor)
        setTextSize(textSize)
    })
    return this
}

fun TextComponent.setStyleIgnoreWhenFocus(@StyleRes styleId: Int): TextComponent {
    setStyleRes(styleId, OnResourcesChangedListener {
        // A null cell or parent counts as unfocused, so the style applies. While either one is
        // focused, this change is skipped entirely.
        val condition = this.cell?.isFocused != true && this.cell?.parent?.isFocused != true
        if (condition) {
            val (fontStyle, textColor, textSize) = SkinStyleCache.getTextStyleWithCache(styleId)
            setTypeface(SkinTypefaceCache.getCacheTypeface(fontStyle))
            setColor(textColor)
            setTextSize(textSize)
        }
    })
    return this
}



/**
 * A call with only a style id picks the one-argument setStyle, because Kotlin prefers the overload
 * that needs no defaults. So this version runs only when animation is passed explicitly.
 */
fun TextComponent.setStyle(@StyleRes styleId: Int, animation: Boolean = false): TextComponent {
    setStyleRes(styleId, OnResourcesChangedListener {
        val (fontStyle, textColor, textSize) = SkinStyleCache.getTextStyleWithCache(styleId)
        setTypeface(SkinTypefaceCache.getCacheTypeface(fontStyle))
        if (animation) {
            setColor(textColor, 200)
        } else {
            setColor(textColor)
        }
        setTextSize(textSize)
    })

    return this
}

/**
 * This has the same effect as setStyle with animation set to true.
 */
fun TextComponent.setStyleWithAnimation(@StyleRes styleId: Int): TextComponent {
    setStyleRes(styleId, OnResourcesChangedListener {
        val (fontStyle, textColor, textSize) = SkinStyleCache.getTextStyleWithCache(styleId)
        setTypeface(SkinTypefaceCache.getCacheTypeface(fontStyle))
        setColor(textColor, 200)
        setTextSize(textSize)
    })
    return this
}
