/*
 * Fills the standard dialog body: title, description, head and content slots, a vertical button
 * row and a horizontal button row, all looked up by tag. Setters set the target cell's visibility
 * to 0 before filling it, and the remove methods clear a row and set its visibility to 8. Buttons
 * from the factory call clickFunc with their position in their row, found with indexOf when the
 * click happens. Clicks are ignored unless normalRoot's visibility is 0. Each time a horizontal
 * button is added, every button in that row is resized so the row splits evenly.
 */
package com.pelraren.dialog

import com.pelraren.dialog.component.XGMSkinButtonBuilder
import com.pelraren.dialog.ext.animScale
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.LinearLayout

internal class NormalCellHelper {

    private val normalRoot: Cell = DialogCellFactory.createNormalRoot()

    /**
     * Properties initialize in declaration order, so this line needs normalRoot above it.
     */
    private val linearLayoutRoot = normalRoot.getCell(0)
    private val headLayout by lazy {
        linearLayoutRoot.findCellByTag("LAYOUT_HEAD")
    }
    private val contentLayout by lazy {
        linearLayoutRoot.findCellByTag("LAYOUT_CONTENT")
    }
    private val vButtonLayout by lazy {
        linearLayoutRoot.findCellByTag("LAYOUT_V")
    }
    private val hButtonLayout by lazy {
        linearLayoutRoot.findCellByTag("LAYOUT_H")
    }
    val titleLayout: Cell by lazy {
        linearLayoutRoot.findCellByTag("TITLE")
    }
    private val descLayout by lazy {
        linearLayoutRoot.findCellByTag("DESC")
    }

    val root: Cell get() = normalRoot

    val layoutRoot: Cell get() = linearLayoutRoot

    fun setTitle(title: String?) {
        // A null title is ignored and leaves the cell as it was.
        val text = title ?: return
        titleLayout.setDesc(text)
        titleLayout.setVisibility(0).findComponent(TextComponent::class.java)?.setText(text)
    }

    fun setDesc(desc: String?) {
        val text = desc ?: return
        descLayout.setDesc(text)
        descLayout.setVisibility(0).findComponent(TextComponent::class.java)?.setText(text)
    }

    fun addVButton(
        text: String,
        btnType: Int = 0,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell? {
        // Returns the cell that addTo produced, or null when the vertical row is absent.
        return vButtonLayout?.setVisibility(0)?.let { vCell ->
            DialogCellFactory.createVButton(text, btnType, focusFunc).setOnClickListener {
                if (normalRoot.visibility.toInt() == 0) {
                    clickFunc?.invoke(vCell.indexOf(it))
                }
            }.addTo(vCell)
        }
    }

    fun resetVButton(
        index: Int,
        text: String,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell? = resetButton(index, text, clickFunc, focusFunc, vButtonLayout)

    fun addButton(
        text: String,
        btnType: Int = 0,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell? {
        return hButtonLayout?.let { hCell ->
            hCell.setVisibility(0)
            // 计算按钮宽度，使按钮宽度平均分割
            // 通过按钮的父容器（linearLayoutRoot）的宽度减去左右padding值得到实际需要的父容器宽度
            // 再减去已有分割线宽度，除以添加后的按钮数量得到单个按钮的宽度
            val divider = (hCell.layout as LinearLayout).divider
            // The width is computed before the add, and childrenSize + 1 counts the new button.
            // For example, with width 600, padding 20 on each side, one existing button and a
            // divider of 10, the result is (600 - 40 - 10) / 2 = 275. Integer division drops any
            // remainder.
            val width = (linearLayoutRoot.layoutParams.width - linearLayoutRoot.paddingLeft - linearLayoutRoot.paddingRight - hCell.childrenSize * divider) / (hCell.childrenSize + 1)
            DialogCellFactory
                .createHButton(text, btnType, focusFunc).setOnClickListener {
                    if (normalRoot.visibility.toInt() == 0) {
                        clickFunc?.invoke(hCell.indexOf(it))
                    }
                }.addTo(hCell)
                .also {
                    // Every child gets the new width, including the earlier buttons, and a fixed
                    // height of 88.
                    hCell.foreach(true) { cell, _ ->
                        cell.setLayoutParams(LinearLayout.Params(width, 88))
                        true
                    }
                }
        }
    }

    fun resetButton(
        index: Int,
        text: String,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null,
        layout: Cell = hButtonLayout
    ): Cell? {
        // If getCellSafety yields null, nothing changes and null is returned.
        return layout.getCellSafety(index)?.apply {
            // The existing click listener is kept unless a new clickFunc is given.
            clickFunc?.let {
                setOnClickListener {
                    if (normalRoot.visibility.toInt() == 0) {
                        clickFunc.invoke(layout.indexOf(it))
                    }
                }
            }
            setData(GlobalEventData())
            (holder as? XGMSkinButtonBuilder)?.setText(text)?.apply {
                focusFunc?.let {
                    setOnButtonFocusChangeListener { cell, _, _ ->
                        cell.animScale()
                        focusFunc.invoke(cell)
                    }
                }
            }
        }
    }

    fun getButton(index: Int): Cell? = hButtonLayout.getCellSafety(index)

    fun getVButton(index: Int): Cell? = vButtonLayout.getCellSafety(index)

    fun removeButtons() {
        // addButton sets the row's visibility back to 0 the next time a button is added.
        hButtonLayout.removeAllCells()
        hButtonLayout.setVisibility(8)
    }

    fun removeVButtons() {
        vButtonLayout.removeAllCells()
        vButtonLayout.setVisibility(8)
    }

    fun setHeadLayout(cell: Cell) {
        // Appends rather than replaces, so repeated calls stack cells in the slot.
        headLayout.setVisibility(0).addCell(cell)
    }

    fun setContentLayout(cell: Cell) {
        contentLayout.setVisibility(0).addCell(cell)
    }
}
