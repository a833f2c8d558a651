/*
 * Builds and fills the title, description and vertical button area inside the horizontal dialog's
 * cell tree. Each of the three sub-layouts is found by tag under the root's first child, and only
 * on first use.
 */
package com.pelraren.dialog

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.TextComponent

class HorizontalCellHelper {
    val root = DialogCellFactory.createHorizontalRoot()
    val layoutRoot = root.getCell(0)

    private val vButtonLayout by lazy {
        layoutRoot.findCellByTag("LAYOUT_V")
    }

    private val titleLayout by lazy {
        layoutRoot.findCellByTag("TITLE")
    }

    private val descLayout by lazy {
        layoutRoot.findCellByTag("DESC")
    }

    fun setTitle(title: String?) {
        if (title == null) return

        titleLayout.setDesc(title)
        titleLayout.setVisibility(0)
            .findComponent(TextComponent::class.java)?.setText(title)
    }

    fun setDesc(desc: String?) {
        if (desc == null) return

        descLayout.setDesc(desc)
        descLayout.setVisibility(0)
            .findComponent(TextComponent::class.java)?.setText(desc)
    }

    fun addButton(
        text: String,
        btnType: Int = 2,
        clickFunc: ((pos: Int) -> Unit)? = null,
        focusFunc: ((itemCell: Cell) -> Unit)? = null
    ): Cell? {
        // clickFunc fires only while the root's visibility reads 0. pos is the clicked button's
        // index among that layout's children at click time.
        return vButtonLayout?.setVisibility(0)?.run {
            DialogCellFactory.createVButton(text, btnType, focusFunc).setOnClickListener { cell ->
                if (root.visibility.toInt() == 0) {
                    clickFunc?.invoke(indexOf(cell))
                }
            }.addTo(this)
        }
    }

    fun getButton(index: Int): Cell? {
        // The index counts the same children as the pos passed to clickFunc.
        return vButtonLayout.getCellSafety(index)
    }
}
