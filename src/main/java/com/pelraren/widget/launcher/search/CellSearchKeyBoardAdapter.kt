/*
 * A key event adapter built with a slider cell. Its onKeyDown returns the base adapter's result
 * unchanged.
 */
package com.pelraren.widget.launcher.search

import android.view.KeyEvent
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent

class CellSearchKeyBoardAdapter(private var slider: Cell) : CellEvent.KeyEventAdapter() {
    override fun onKeyDown(cell: Cell, event: KeyEvent): Boolean {
        return super.onKeyDown(cell, event)
    }
}
