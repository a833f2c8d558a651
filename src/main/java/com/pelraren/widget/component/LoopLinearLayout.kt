package com.pelraren.widget.component

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.layout.LinearLayout

class LoopLinearLayout(orientation: Int) : LinearLayout(orientation, false) {
    private var loopMode = false
    /**
     * Keeps the size measured by super, because loop mode later overwrites contentWidth or
     * contentHeight with Int.MAX_VALUE.
     */
    private var realContentHeight = contentHeight
    private var realContentWidth = contentWidth


    override fun layoutChildren(
        cell: Cell?,
        x: Float,
        y: Float,
        width: Int,
        height: Int,
        forceLayout: Boolean
    ) {
        super.layoutChildren(
            cell,
            x,
            y,
            width,
            height,
            forceLayout
        )
        if (cell != null) {
            // Read before the overwrite below, so realWidth and realHeight stay the measured size.
            realContentWidth = contentWidth
            realContentHeight = contentHeight

            loopMode = needLoop(cell)
            if (loopMode) {
                // Unbounded content along the scroll axis so the children can wrap around
                if (orientation == 1) {
                    contentWidth = Int.MAX_VALUE
                } else {
                    contentHeight = Int.MAX_VALUE
                }
            }
        }
    }

    val realHeight: Int
        get() = realContentHeight

    val realWidth: Int
        get() = realContentWidth

    fun getContentWidth(cell: Cell): Int {
        // Example: realWidth 480, padding 10 and 10, margins 0 gives 460.
        return realWidth - cell.paddingLeft - cell.paddingRight - cell.layoutParams.marginLeft - cell.layoutParams.marginRight
    }

    /**
     * Loops when content width minus cell width exceeds the gap per child left after 48 per child.
     * With 460 and 4 children the gap is (460 - 192) / 4 = 67. With no children there is
     * nothing to loop.
     */
    private fun needLoop(cell: Cell): Boolean {
        if (cell.childrenSize == 0) return false
        val contentWidth = getContentWidth(cell)
        val availableGap: Int =
            (contentWidth - 48 * cell.childrenSize) / cell.childrenSize
        val totalGapNeeded = contentWidth - cell.width
        return totalGapNeeded > availableGap
    }

    /**
     * Reports the mode chosen by the last layout that had a non-null cell.
     */
    fun needLoop(): Boolean {
        return loopMode
    }

    companion object {
        private const val TAG = "LoopLinearLayout"
    }

}
