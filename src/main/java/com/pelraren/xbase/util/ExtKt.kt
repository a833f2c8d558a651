/*
 * Extension that picks a text style for a TextComponent depending on whether theming is supported.
 */
package com.pelraren.xbase.util

import androidx.annotation.StyleRes
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.widget.R

/**
 * 根据是否支持主题设置文本样式
 * @param themeId 支持主题时的文本样式
 * @param noThemeId 当前未使用，不支持主题时固定使用 font_body_medium_4
 * @param supportTheme 是否支持主题
 */
fun TextComponent.setStyleWithoutTheme(
    @StyleRes themeId: Int,
    @StyleRes noThemeId: Int,
    supportTheme: Boolean
): TextComponent {
    // apply returns the same component, so the call can be chained.
    return apply {
        if (supportTheme) {
            setStyle(themeId)
        } else {
            setStyle(R.style.font_body_medium_4)
        }
    }
}
