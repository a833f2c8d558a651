/*
 * A focusable switcher row holding a left arrow, an XFlipper of text items and a right arrow.
 * updateItems fills the flipper with SwitchItem cells. next and previous flip between them, and
 * while flipping they animate the flipper's width to the text width of the incoming item.
 * updateFocus recolours the item texts and both arrows together.
 */
package com.pelraren.widget.component

import android.view.animation.Interpolator
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.EaseCubicInterpolator2
import com.pelraren.view.cell.action.MeasureToAction
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.widget.R
import com.pelraren.widget.ext.MODE_00F_00F_058F_10F
import com.pelraren.widget.ext.removeFocus3DAndScale

class FlipperSwitcherCell : Cell {

    private val leftArrow: ImageComponent = ImageComponent()
        .setRes(DynamicResource.getDrawable(R.drawable.arrow_left))
    private val rightArrow: ImageComponent = ImageComponent()
        .setRes(DynamicResource.getDrawable(R.drawable.arrow_right))
    private val flipper: XFlipper

    constructor() : super(LinearLayout(1)) {
        // The children are added in order, left arrow, flipper, then right arrow, which sets their
        // order in the LinearLayout.
        addCell(Cell(leftArrow).setLayoutParams(LinearLayout.Params(-2, -2)))

        flipper = XFlipper()
        // The 8-unit margins on each side of the flipper keep the text off the arrows.
        addCell(flipper.setLayoutParams(LinearLayout.Params(-2, -2).apply {
            marginLeft = 8
            marginRight = 8
        }))

        addCell(Cell(rightArrow).setLayoutParams(LinearLayout.Params(-2, -2)))
        flipper.setLoop(true)
        setFocusable(true)

        removeFocus3DAndScale()
    }

    /**
     * Each string becomes one SwitchItem. A negative defaultIndex is raised to 0 by resetIndex.
     */
    fun updateItems(contentList: MutableList<String>, defaultIndex : Int = 0): FlipperSwitcherCell {
        contentList.forEach {
            flipper.addItemCell(SwitchItem().updateText(it))
        }
        resetIndex(defaultIndex)
        return this
    }

    fun next(interpolator: Interpolator = EaseCubicInterpolator2(MODE_00F_00F_058F_10F)): Boolean {
        var newValWidth = 0f
        // Width comes from the incoming item's first component, a PaintTextComponent in
        // SwitchItem. If there is no next cell or no such component, the target width stays 0.
        flipper.nextCell?.findComponent<PaintTextComponent>(0)?.let {
            newValWidth = it.getPaint().measureText(it.text)
        }

        // The width animation is started before the flip, and the result of the flip is what next
        // returns.
        MeasureToAction()
            .toWidth(newValWidth.toInt())
            .interpolator(interpolator)
            .start(flipper)

        return flipper.next(20f)
    }

    fun previous(interpolator: Interpolator = EaseCubicInterpolator2(MODE_00F_00F_058F_10F)): Boolean {
        var newValWidth = 0f
        // Mirrors next: this measures the item that previous will bring in.
        flipper.previousCell?.findComponent<PaintTextComponent>(0)?.let {
            newValWidth = it.getPaint().measureText(it.text)
        }

        MeasureToAction()
            .toWidth(newValWidth.toInt())
            .interpolator(interpolator)
            .start(flipper)

        return flipper.previous(20f)
    }

    val currentIndex get() = flipper.currentIndex

    fun resetIndex(index: Int): FlipperSwitcherCell {
        // Only clamps the low end. Values above the item count are passed through as given.
        flipper.resetIndex(index.coerceAtLeast(0))
        return this
    }

    fun updateFocus(hasFocus: Boolean) {
        // Only SwitchItem children are recoloured; any other cell the flipper holds is skipped by
        // the safe cast.
        flipper.foreach(true) { cell, _ ->
            (cell as? SwitchItem)?.updateFocus(hasFocus)
            true
        }
        leftArrow.setTintColorRes(if (hasFocus) R.color.btn_text_focus else R.color.btn_text_normal)
        rightArrow.setTintColorRes(if (hasFocus) R.color.btn_text_focus else R.color.btn_text_normal)
    }

    /**
     * One flipper entry: a single 32-size PaintTextComponent whose colour follows focus. It is
     * found by index 0 in next and previous.
     */
    private inner class SwitchItem : Cell() {
        private val title: TextComponent

        init {
            title = PaintTextComponent()
                .setTextSize(32f)
                .setColorRes(R.color.btn_text_normal)

            addComponent(title)
            setEffects(true)
            setLayoutParams(FrameLayout.WRAP())
        }

        fun updateText(txt: String): SwitchItem {
            title.setText(txt)
            return this
        }

        fun updateFocus(hasFocus: Boolean) {
            title.setColorRes(if (hasFocus) R.color.btn_text_focus else R.color.btn_text_normal)
        }
    }
}
