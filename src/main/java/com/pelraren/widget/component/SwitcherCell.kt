/*
 * A focusable on/off switch cell that keeps its state only in the drawable its ImageComponent
 * shows. open and close swap that drawable, isOpen reads it back, and a click toggles the state
 * before the optional listener runs.
 */
package com.pelraren.widget.component

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.widget.R

/**
 * 开关控件
 *
 */
class SwitcherCell : Cell() {

    private var clickListener: CellEvent.OnClickListener? = null

    private val imageComponent = ImageComponent()


    init {
        addComponent(imageComponent)
        setLayoutParams(Layout.WRAP())
        // Starts closed, so isOpen is false until open, toggle or switch(true) runs.
        close()
        setEffects(true) //开启焦点动态效果
        setFocusable(true)
        setOnClickListener {
            // The toggle runs first, so the listener reads the new state through isOpen.
            toggle()
            clickListener?.onClick(this)
        }
    }

    /**
     * 开关切换
     */
    fun toggle(): SwitcherCell {
        if (isOpen()) {
            close()
        } else {
            open()
        }
        return this
    }

    /**
     * 开关开启
     */
    fun open(): SwitcherCell {
        imageComponent.setRes(R.drawable.switch_checked)
        return this
    }

    /**
     * 开关关闭
     */
    fun close(): SwitcherCell {
        imageComponent.setRes(R.drawable.switch_normal)
        return this
    }

    fun switch(open: Boolean): SwitcherCell {
        if (open) {
            open()
        } else {
            close()
        }
        return this
    }

    /**
     * 开关当前是否开启
     */
    fun isOpen(): Boolean {
        // There is no separate flag, so any resource other than the checked drawable counts as
        // closed.
        return imageComponent.resKey == R.drawable.switch_checked
    }

    /**
     * 设置开关点击监听器
     */
    fun setOnSwitcherClickListener(listener: CellEvent.OnClickListener): SwitcherCell {
        this.clickListener = listener
        return this
    }
}
