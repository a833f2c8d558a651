/*
 * Lays out two SelectorCell columns in a horizontal row, split by a colon text cell, and sends one
 * listener and index updates to both columns. Each column's selection is exposed as its own
 * StateFlow. The left column is built with both flags true and the right with both false, and
 * updateSelectIndex gets true for left and false for right.
 */
package com.pelraren.widget.component

import android.view.Gravity

import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R

import kotlinx.coroutines.flow.StateFlow

class TimerSelector
constructor(
    listLeft: List<String>,
    listRight: List<String>,
    selectIndexLeft: Int = 0,
    selectIndexRight: Int = 0
) : Cell(LinearLayout(1, 48)) {

    private val dotCell: Cell
    private val leftTimeSelectorCell: SelectorCell
    private val rightTimeSelectorCell: SelectorCell

    init {
        // The separator is a plain ':' text, centered vertically. Its WRAP params are replaced
        // further down in init.
        dotCell = Cell().addComponent(TextComponent().setText(":").setStyle(R.style.font_selector_medium_style).setGravity(Gravity.CENTER_VERTICAL)).setLayoutParams(LinearLayout.WRAP())

        leftTimeSelectorCell = SelectorCell(listLeft, selectIndexLeft, true, true)
        rightTimeSelectorCell = SelectorCell(listRight, selectIndexRight,false, false)

        addCell(leftTimeSelectorCell)
        addCell(dotCell)
        addCell(rightTimeSelectorCell).setLayoutParams(FrameLayout.Params(-1, -1, Gravity.CENTER_VERTICAL))

        // Replaces the WRAP params given when the colon cell was built with a fixed 25 by 86 size,
        // centered vertically.
        dotCell.setLayoutParams(LinearLayout.Params(25, 86, Gravity.CENTER_VERTICAL))

    }

    // Callers collect these flows for the current selections instead of polling the columns; a
    // value may be null.
    fun getLeftSelectValue(): StateFlow<String?> = leftTimeSelectorCell.selectValue

    fun getRightSelectValue(): StateFlow<String?> = rightTimeSelectorCell.selectValue

    // The same listener object goes to both columns, and a later call replaces it on both.
    fun setTimerSelectListener(listener: TimerSelectListener) {
        leftTimeSelectorCell.listener = listener
        rightTimeSelectorCell.listener = listener
    }

    // Indexes are passed through without checks. The boolean marks the side, in the same order as
    // the first constructor flag: true left, false right.
    fun updateSelectTime(leftIndex: Int, rightIndex: Int) {
        leftTimeSelectorCell.updateSelectIndex(leftIndex, true)
        rightTimeSelectorCell.updateSelectIndex(rightIndex, false)
    }

    /**
     * 时间选择监听器
     *
     */
    interface TimerSelectListener {
        /**
         * Value arguments are nullable, matching the StateFlow<String?> each column exposes.
         */
        fun onSelectLeft(cell: Cell, leftValue: String?)

        fun onSelectRight(cell: Cell, rightValue: String?)

        fun onClickLeft(cell: Cell, leftValue: String?)

        fun onClickRight(cell: Cell, rightValue: String?)
    }
}
