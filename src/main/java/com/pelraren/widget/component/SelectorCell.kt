/*
 * Builds a vertical picker column of focusable text items from a string list, with a rounded focus
 * box behind it. Init adds the box and a scrolling linearRoot laid out by LoopLinearLayout, binds
 * the list through the adapter, and defers the first selection to the next layout. Focusing an
 * item animates it, centers it, and publishes its text on selectValue and to the listener;
 * entering or leaving the column sideways toggles the box and resizes the cell between one and
 * three rows. While the box is at visibility 0, each draw lets offsetItem move one distant item to
 * the other end, so the column wraps.
 */
package com.pelraren.widget.component

import android.view.Gravity
import com.pelraren.view.cell.CanvasProxy
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.DataBindingAdapter
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.action.ColorToAction
import com.pelraren.view.cell.action.ScaleToAction
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.view.cell.utils.SimpleFocusAdapter
import com.pelraren.widget.R
import com.pelraren.widget.ease.EaseCubicInterpolator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs

class SelectorCell(
    list: List<String>,
    selectIndex: Int = 0,
    focus: Boolean,
    leftStyle: Boolean
) : Cell() {

    /**
     * Null when selectIndex is outside the list; init then selects item 0, but the value stays
     * null until an item gains focus.
     */
    private val mutableSelectValue = MutableStateFlow<String?>(list.getOrNull(selectIndex))

    val selectValue: StateFlow<String?> = mutableSelectValue

    var listener: TimerSelector.TimerSelectListener? = null

    /**
     * Index of the child currently placed first in the wrapped order; offsetIndex - 1, wrapping to
     * the last child, is the one placed last.
     */
    private var offsetIndex = 0
    /**
     * Any value other than -1, set by updateSelectIndex, makes setSelectItem return at once.
     */
    var selectorCellItem = -1

    private val linearRoot: Cell =
        Cell().setLayoutParams(FrameLayout.Params(P_W, P_H, Gravity.CENTER_VERTICAL))
            .setFocusAdapter(object : SimpleFocusAdapter() {
                // Time of the last vertical move let through; only accepted moves update it. With
                // moves at 0, 60 and 120 ms, 60 is stopped and 120 passes, being 120 ms after the
                // last accepted one.
                private var lastTime = 0L
                override fun intercept(self: Cell, from: Cell?, suggest: Cell?, dir: Int): Boolean {
                    // Throttle fast repeated vertical moves
                    if (abs(dir) == 2) {
                        val c = System.currentTimeMillis()
                        val sub = abs(c - lastTime)
                        if (sub < 100) return true
                        lastTime = c
                    }
                    return super.skip(self, from, suggest, dir)
                }
            })
            .setLifeCycleListener(object : CellEvent.LifeCycleAdapter() {
                override fun onAttach(self: Cell) {
                    super.onAttach(self)
                    // Registers this column with its focus manager's trace once attached; nothing
                    // happens when no manager is reachable.
                    self.getFocusManager()?.addFocusTrace(self)
                }
            })

    /**
     * Kept so offsetItem can read realHeight, the content height measured before loop mode makes
     * it unbounded.
     */
    private var loopLinearLayout = LoopLinearLayout(2)


    /**
     * Init sets it to visibility 4, item focus changes switch it between 0 and 4, and the draw
     * component wraps items only while it is 0.
     */
    private val focusBox = Cell(
        ColorComponent().setColor("#F1F1F1").setCorner(16f)
    ).setLayoutParams(
        FrameLayout.Params(
            P_W,
            P_H,
            Gravity.CENTER_VERTICAL
        )
    ).setEffects(true)

    /**
     * Keys are the strings themselves, so items are told apart by their text alone.
     */
    private val adapter: DataBindingAdapter<String> = object : DataBindingAdapter<String>(linearRoot) {

        override fun onCreate(item: String, position: Int): Cell {
            val textComponent = TextComponent().setText(item)
                .setTextSize(64f)
                .setColorRes(R.color.time_normal_text)
                .setGravity(Gravity.CENTER_VERTICAL)
            val itemCell = Cell(textComponent).setEffects(true)
                .setFocusable(true)
                .setPadding(0, 4, 0, 0)
                .setLayoutParams(
                    LinearLayout.Params(
                        P_W,
                        P_H,
                        Gravity.CENTER_VERTICAL
                    )
                )
                .setOnFocusChangeListener { cell, hasFocus, dir ->
                    if (hasFocus) {
                        scrollToFirstItem(cell, dir, true)
                    }
                    val tc = cell.findComponent(0) as TextComponent
                    // A move within the column: scale to 1.2 or back to 1.0 and fade the color
                    // over 300 ms, first cancelling the fade kept in holder so the two don't
                    // overlap.
                    if (abs(dir) == 2) {
                        val scaleAction = ScaleToAction().to(if (hasFocus) 1.2f else 1.0f)
                        scaleAction.start(cell)
                        (cell.holder as? Animator)?.cancel(false)
                        cell.holder = ColorToAction(tc.getColor(), DynamicResource.getColor(if (hasFocus) R.color.time_selected_text else R.color.time_normal_text) ) { _, color ->
                            tc.setColor(color)
                        }
                            .interpolator(EaseCubicInterpolator(0f, 0f, 0.58f, 1f))
                            .duration(300)
                            .start(cell)
                    } else if (abs(dir) == 1) {
                        (cell.holder as? Animator)?.cancel(true)
                        // Leaving sideways fades to time_normal_column_text instead of
                        // time_normal_text, so the chosen item keeps a distinct color while focus
                        // is in another column.
                        ScaleToAction().to(if (hasFocus) 1.2f else 1.0f).start(cell)
                        cell.holder = ColorToAction(tc.getColor(), DynamicResource.getColor(if (hasFocus) R.color.time_selected_text else R.color.time_normal_column_text) ) { _, color ->
                            tc.setColor(color)
                        }
                            .interpolator(EaseCubicInterpolator(0f, 0f, 0.58f, 1f))
                            .duration(300)
                            .start(cell)
                    } else {
                        (cell.holder as? Animator)?.cancel(false)
                        // Any other direction, such as 0, sets scale and color at once without
                        // animation.
                        cell.effects.scaleX = if (hasFocus) 1.2f else 1.0f
                        cell.effects.scaleY = if (hasFocus) 1.2f else 1.0f
                        tc.setColorRes(if (hasFocus) R.color.time_selected_text else R.color.time_normal_text)
                    }
                    if (hasFocus) {
                        val s =
                            (cell.findComponent(0) as TextComponent?)?.getText()
                        // StateFlow drops a value equal to the current one, while the listener is
                        // called on every focus gain; leftStyle picks which callback pair is used.
                        mutableSelectValue.tryEmit(s)
                        if (leftStyle) {
                            listener?.onSelectLeft(cell, s)
                        } else {
                            listener?.onSelectRight(cell, s)
                        }
                    }
                    // Moving within the column keeps the focus box as it is
                    if (abs(dir) == 2) {
                        return@setOnFocusChangeListener
                    }
                    // Entering with a sideways or no-direction move shows the box scaled to 1.08
                    // and grows the cell to 480, three 160 rows; leaving hides it and shrinks to
                    // one row, and markLayoutChanged flags the size change.
                    if (hasFocus) {
                        this@SelectorCell.focusBox.setVisibility(0)
                        ScaleToAction().to(1.08f)
                            .interpolator(EaseCubicInterpolator(0f, 0f, 0.58f, 1f))
                            .duration(300)
                            .start(this@SelectorCell.focusBox)
                        this@SelectorCell.layoutParams.setSize(
                            160,
                            480
                        )
                    } else {
                        this@SelectorCell.focusBox.setVisibility(4)
                        ScaleToAction().to(1f).start(this@SelectorCell.focusBox)
                        this@SelectorCell.layoutParams.setSize(
                            160,
                            160
                        )
                    }
                    markLayoutChanged()
                }.setOnClickListener { view ->
                    val tc = view.findComponent(0) as TextComponent?
                    val s = tc?.getText()
                    // s is null only when the cell has no component 0.
                    if (leftStyle) {
                        listener?.onClickLeft(view, s)
                    } else {
                        listener?.onClickRight(view, s)
                    }
                }
            GlobalConfig.addBehavior(itemCell, 96)
            GlobalConfig.addBehavior(itemCell, 2)
            GlobalConfig.addBehavior(itemCell, 1)
            return itemCell
        }

        override fun getUniqueKey(key: String): String {
            return key
        }
    }

    /**
     * Records the index, which disables setSelectItem, then waits for the next layout so child
     * positions are known; the listener clears itself so it runs once, and a missing child at
     * selectIndex throws at the !!.
     */
    fun updateSelectIndex(selectIndex: Int, isLeft: Boolean) {
        selectorCellItem = selectIndex
        setOnLayoutListener {
            setOnLayoutListener(null)
            val focusCell =
                linearRoot.getCellSafety(selectIndex)!!
            // Left column: center the item and point the focus path at it without requesting
            // focus; right column: reset its scale, center it and show the column color.
            if (isLeft) {
                val ny =
                    (-focusCell.y + linearRoot.paddingTop + focusCell.layoutParams.marginTop
                            + (linearRoot.getHeight() - focusCell.height) / 2f)
                linearRoot.setScroll(0f, ny, false)
                focusCell.focusManager?.let { fm ->
                    fm.setFocusPath(focusCell.parent, focusCell)
                }
            } else {
                focusCell.effects.scaleX = 1f
                focusCell.effects.scaleY = 1f
                val ny =
                    (-focusCell.y + linearRoot.paddingTop + focusCell.layoutParams.marginTop
                            + (linearRoot.getHeight() - focusCell.height) / 2f)
                linearRoot.setScroll(0f, ny, false)
                val tc = focusCell.findComponent(0) as TextComponent?
                tc?.setColorRes(R.color.time_normal_column_text)
            }
        }
    }

    // Centers the focused item vertically in the column
    fun scrollToFirstItem(focusCell: Cell, dir: Int, animate: Boolean) {
        // Only direction 2 scrolls. ny puts the cell's center at the column's center: column 480,
        // cell 160 at y 800, no padding or margin gives -800 + 160 = -640, so the cell lands at y
        // 160 with its middle at 240.
        if (abs(dir) == 2) {
            val ny =
                -focusCell.y + linearRoot.paddingTop + focusCell.layoutParams.marginTop + (linearRoot.getHeight() - focusCell.height) / 2f
            linearRoot.setScroll(0f, ny, animate)
        }
    }

    // Moves the item furthest from focus to the opposite end so the column loops
    private fun offsetItem(): Boolean {
        // Distances are counted around the loop from the focused index, forward to the last-placed
        // child and backward to the first; with no current focus the index is 0.
        var htOffIndex = offsetIndex - 1
        if (htOffIndex < 0) htOffIndex = linearRoot.getChildrenSize() - 1
        val hbOffIndex = offsetIndex

        val htCell = linearRoot.getCellSafety(htOffIndex) ?: return false
        val hbCell = linearRoot.getCellSafety(hbOffIndex) ?: return false
        val current =
            linearRoot.getFocusManager()?.getCurrentFocus()
        val focusIndex = current?.indexOfParent() ?: 0
        var htLoopIndex = htOffIndex
        if (htLoopIndex < focusIndex) htLoopIndex += linearRoot.getChildrenSize()
        val distHt = htLoopIndex - focusIndex
        var hbLoopIndex = hbOffIndex
        if (hbLoopIndex > focusIndex) hbLoopIndex -= linearRoot.getChildrenSize()
        val delta = focusIndex - hbLoopIndex
        // Example with 12 children, offsetIndex 0 and focus 10: the last child is 1 step ahead,
        // the first 10 behind, and 10 > 6, so child 0 moves down by realHeight and offsetIndex
        // becomes 1; later calls repeat until offsetIndex is 4 and the distance is 6.
        if (distHt > linearRoot.getChildrenSize() / 2) {
            val dif = loopLinearLayout.realHeight.toFloat()
            // Shifting by one content height puts the last child just before the first, which it
            // then becomes.
            htCell.offset(0f, -dif)
            offsetIndex--
            if (offsetIndex < 0) offsetIndex = linearRoot.getChildrenSize() - 1
            return true
        } else if (delta > linearRoot.getChildrenSize() / 2) {
            val dif = loopLinearLayout.realHeight.toFloat()
            hbCell.offset(0f, dif)
            offsetIndex = (offsetIndex + 1) % linearRoot.getChildrenSize()
            return true
        }
        return false
    }

    /**
     * After the next layout: with focus, the item is focused, colored as selected and centered;
     * without, it gets the column color and the focus path so focus lands there later. Direction 2
     * makes scrollToFirstItem center it, unanimated.
     */
    private fun setSelectItem(selectIndex: Int, focus: Boolean) {
        if (selectorCellItem != -1) return
        setOnLayoutListener {
            setOnLayoutListener(null)
            if (focus) {
                val focusCell =
                    linearRoot.getCellSafety(selectIndex)
                focusCell?.requestFocus()
                (linearRoot.getCellSafety(selectIndex)
                    ?.findComponent(0) as TextComponent?)?.setColorRes(R.color.time_selected_text)
                scrollToFirstItem(
                    linearRoot.getCellSafety(selectIndex),
                    2,
                    false
                )
            } else {
                (linearRoot.getCellSafety(selectIndex)?.findComponent(0) as TextComponent?)?.setColorRes(
                    R.color.time_normal_column_text
                )
                linearRoot.getFocusManager()
                    ?.setFocusPath(linearRoot, linearRoot.getCellSafety(selectIndex))
                scrollToFirstItem(
                    linearRoot.getCellSafety(selectIndex),
                    2,
                    false
                )
            }
        }
    }

    companion object {

        private const val P_W = 160 // 设计稿 宽
        private const val P_H = 160 // 设计稿 高
    }

    init {
        addCell(
            focusBox.setVisibility(4)
        )
        // The outer size is three rows when built focused and one otherwise, the sizes the focus
        // handler switches between.
        addCell(
            linearRoot.setLayout(loopLinearLayout.setAlign(Gravity.CENTER_VERTICAL))
                .setLayoutParams(FrameLayout.Params(P_W, P_H, Gravity.CENTER_VERTICAL))
        ).setLayoutParams(if (focus) LinearLayout.Params(P_W, P_H * 3) else LinearLayout.Params(P_W, P_H))

        adapter.notifyDataSetChanged(list)
        setMask(false, true, false, true)
        GlobalConfig.addBehavior(id, 24)
        // offsetItem moves at most one item per call, so a larger jump is spread over later draws.
        addComponent(object : Component("") {
            override fun onDraw(
                time: Long,
                canvasProxy: CanvasProxy,
                left: Float,
                top: Float,
                right: Float,
                bottom: Float
            ): Boolean {
                if (focusBox.visibility.toInt() == 0) {
                    offsetItem()
                }
                return false
            }
        })
        if (selectIndex in 0 until list.size) {
            setSelectItem(selectIndex, focus)
        } else setSelectItem(0, focus)
    }
}
