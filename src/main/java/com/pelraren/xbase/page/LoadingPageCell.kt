/*
 * Shows a loading text above a progress component, each centered by its own layout params. Setters
 * replace the text or reapply the same theme-dependent style.
 */
package com.pelraren.xbase.page

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.ProgressComponent2
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R
import com.pelraren.xbase.util.setStyleWithoutTheme

class LoadingPageCell(private val forceWhiteTheme: Boolean):Cell() {

    /**
     * Starts with the loading string; as on the error page, the negated forceWhiteTheme picks
     * between the two font styles.
     */
    private val textComponent by lazy {
        TextComponent().setStyleWithoutTheme(R.style.font_body_medium_2, R.style.font_body_medium_white1, !forceWhiteTheme).setText(R.string.widget_dialog_loading)
    }
    private val progressComponent by lazy {
        ProgressComponent2().setSize(1.5f)
    }

    /**
     * The text cell is added first and the progress cell second, with a 48 top margin between
     * them.
     */
    init {
        setLayout(LinearLayout(2).setAlign(16))
            .addCell(Cell(textComponent).setLayoutParams(
                LinearLayout.Params(-2,
                -2, 16)
            ))
            .addCell(Cell(progressComponent).setLayoutParams(LinearLayout.Params(-2,
                -2, 16).apply { marginTop = 48 }))

        setLayoutParams(FrameLayout.Params(-2, -2, 16))
    }

    fun updateLoadingInfo(txt: String): LoadingPageCell {
        textComponent.setText(txt)
        return this
    }

    fun updateLoadingInfo(txt: Int): LoadingPageCell {
        textComponent.setText(txt)
        return this
    }

    /**
     * Repeats the style call made at construction, using the forceWhiteTheme stored as a field.
     */
    fun updateTheme(): LoadingPageCell {
        textComponent.setStyleWithoutTheme(R.style.font_body_medium_2, R.style.font_body_medium_white1, !forceWhiteTheme)
        return this
    }
}
