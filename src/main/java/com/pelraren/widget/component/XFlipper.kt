/*
 * Shows one child at a time in a frame layout and moves a cursor forward or back, animating the
 * outgoing child out and the incoming child in. A child is visible when added only if the cursor
 * equals the current child count, as for the first child with cursor 0. With loop off, next and
 * previous stop at the ends; with loop on the cursor wraps. Each child's holder stores its running
 * animator, so a new move cancels it first.
 */
package com.pelraren.widget.component

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.widget.ext.animNextIn
import com.pelraren.widget.ext.animNextOut
import com.pelraren.widget.ext.animPreIn
import com.pelraren.widget.ext.animPreOut

/**
 * 用于图片轮播，或者任意Cell轮播
 *
 */
class XFlipper : Cell(FrameLayout()) {
    private var cursor: Int = 0
    private var loop: Boolean = false
    private var animRunning: Boolean = false

    /**
     * @Desc 将一个 [Cell] 实例插入到viewFlipper下
     */
    fun addItemCell(cell: Cell) {
        // 0: 可见, 8: 隐藏
        cell.setVisibility(if (cursor == childrenSize) 0 else 8)

        if (!cell.isEffects()) {
            cell.setEffects(true)
        }

        addCell(cell)
    }

    fun setLoop(loop: Boolean): XFlipper {
        this.loop = loop
        return this
    }

    fun next(length: Float = 120F): Boolean {
        // Without loop this returns false at the last child, and also with no children, since 0 >=
        // -1. The cursor is left unchanged.
        if (!loop && cursor >= childrenSize - 1) {
            return false
        }

        // Any animator still in the child's holder is cancelled before the holder is replaced with
        // the out animation.
        getCellSafety(cursor)?.apply {
            (holder as? Animator)?.cancel(false)
            holder = this.animNextOut(length)
        }

        // With loop on, stepping past the last child wraps to 0. For example, with 3 children
        // cursor 2 becomes 3, then 0.
        cursor++
        if (loop && cursor >= childrenSize) {
            cursor = 0
        }

        if (cursor < childrenSize) {
            getCellSafety(cursor)?.apply {
                (holder as? Animator)?.cancel(false)
                holder = this.animNextIn(length, 50)
            }
        }
        // In loop mode with no children, the cursor goes 0 to 1 and back to 0, and this returns
        // false.
        return cursor < childrenSize
    }

    fun previous(length: Float = 120F): Boolean {
        if (!loop && cursor <= 0) {
            return false
        }
        getCellSafety(cursor)?.apply {
            (holder as? Animator)?.cancel(false)
            holder = this.animPreOut(length)
        }

        // With loop on, stepping below 0 wraps to the last child. For example, with 3 children
        // cursor 0 becomes -1, then 2.
        cursor--
        if (loop && cursor < 0) {
            cursor = childrenSize - 1
        }

        if (cursor >= 0)
            getCellSafety(cursor)?.apply {
                (holder as? Animator)?.cancel(false)
                holder = this.animPreIn(length, 50)
            }

        return cursor >= 0
    }

    val currentIndex: Int
        get() = cursor

    val currentCell: Cell?
        get() {
            return getCellSafety(cursor)
        }

    val nextCell: Cell?
        get() {
            // At the last child this gives the first child when looping, and otherwise the current
            // child.
            if (cursor >= childrenSize - 1) {
                return getCellSafety(if (loop) 0 else cursor)
            }
            return getCellSafety(cursor + 1)
        }

    val previousCell: Cell?
        get() {
            // At the first child this gives the last child when looping, and otherwise the current
            // child.
            if (cursor <= 0) {
                return getCellSafety(if (loop) childrenSize - 1 else cursor)
            }
            return getCellSafety(cursor - 1)
        }

    /**
     * Only visibility changes, with no animation, and the index is stored as given without a range
     * check.
     */
    fun resetIndex(index: Int) {
        currentCell?.apply { setVisibility(8) }
        cursor = index
        currentCell?.apply { setVisibility(0) }
    }
}
