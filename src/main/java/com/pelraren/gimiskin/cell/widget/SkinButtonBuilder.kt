/*
 * Attaches the background color component, then the text component, to the root cell and returns
 * it.
 */
package com.pelraren.gimiskin.cell.widget

import com.pelraren.view.cell.Cell

/**
 *
 * 皮肤纯文本按钮
 *
 */
class SkinButtonBuilder(styleId: Int) : BaseSkinButtonBuilder(styleId) {
    override fun build(): Cell {
        rootCell.addComponent(colorComponent.setWithPadding(false)).addComponent(textComponent)
        return rootCell
    }
}
