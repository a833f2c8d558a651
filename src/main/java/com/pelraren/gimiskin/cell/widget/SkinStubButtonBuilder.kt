/*
 * Lets the caller supply any Cell to sit beside the button text in place of an icon. build() adds
 * the stub and a text cell to the root in an order chosen by orientation, with
 * defStyle.iconPadding as the gap. The stub is added without explicit layout params, and neither
 * child is tagged.
 */
package com.pelraren.gimiskin.cell.widget

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.layout.LinearLayout

/**
 *
 * 可以自行填充图标的Builder
 *
 */
class SkinStubButtonBuilder(styleId : Int) : BaseSkinButtonBuilder(styleId){

    companion object{
        const val ICON_LEFT = 0
        const val ICON_RIGHT = 1
    }

    /**
     * Defaults to an empty Cell, so build() without setStubCell still adds an empty child next to
     * the text.
     */
    private var stubCell = Cell()
    private var orientation = 0

    fun setStubCell(cell : Cell , orientation: Int = ICON_LEFT) : SkinStubButtonBuilder{
        stubCell = cell
        this.orientation = orientation
        return this
    }

    override fun build(): Cell {
        rootCell.addComponent(colorComponent)
        rootCell.setLayout(LinearLayout(1))
        when {
            // Any orientation other than ICON_RIGHT puts the stub first.
            orientation != ICON_RIGHT -> {
                rootCell.addCell(
                    stubCell
                )
                // The text carries the iconPadding margin on the side facing the stub, read from
                // defStyle.
                rootCell.addCell(
                    Cell(textComponent),
                    LinearLayout.Params(-2,-2)
                        .setMargin(defStyle.iconPadding.toInt(),0,0,0)
                )
            }
            else -> {
                // Text comes first here, so its right margin faces the stub that follows.
                rootCell.addCell(
                    Cell(textComponent),
                    LinearLayout.Params(-2,-2)
                        .setMargin(0,0,defStyle.iconPadding.toInt(),0)
                )
                rootCell.addCell(
                    stubCell
                )
            }
        }
        return rootCell
    }
}
