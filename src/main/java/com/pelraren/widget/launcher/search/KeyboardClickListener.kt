/*
 * Handles clicks on the search keyboard's keys. A full-keyboard key animates the slider and then
 * appends its label to the shared typed text. Any other key opens the shared keyPop around itself
 * and swaps in a temporary key adapter. That adapter lets the next key press pick one pop entry
 * and append it. It then detaches the pop, shows the slider again and restores
 * keyboard.keyboardKeyAdapter. addHistory is the single append path: it updates historyTxt and
 * then notifies iTextChangeListener with the full new text.
 */
package com.pelraren.widget.launcher.search

import android.view.KeyEvent
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.layout.AbsoluteLayout
import com.pelraren.view.cell.component.TextComponent

class KeyboardClickListener(private val keyboard: SearchKeyboard) : CellEvent.OnClickListener {
    override fun onClick(cell: Cell) {
        if ("keyboard_full" == cell.tag) {
            keyboard.clickAnimator(keyboard.getSlider()) { addHistory(cell.getCell(0)) }
        } else {
            val keyPop = keyboard.keyPop
            // createPop must run before addTo so the pop's five cells already hold this key's
            // texts when the pop appears.
            keyboard.createPop(keyPop, cell)
            // The pop sits one key width left of the key and one key height above it, relative to
            // the keyboard, and is sized 3x3 keys, so the key lands at its centre; e.g. a key 100
            // wide at offset 200 gives a pop spanning 100 to 400.
            keyboard.keyPop.addTo(keyboard.keyboard,
                    AbsoluteLayout.Params(
                            (cell.left - keyboard.keyboard.left - cell.width).toInt(),
                            (cell.top - keyboard.keyboard.top - cell.height).toInt(),
                            cell.width * 3,
                            cell.height * 3))
                    .setZ(6)
            keyboard.showSlider(false)
            keyboard.playPopAnim()
            // while the pop is shown, the direction keys pick one of its entries
            cell.setKeyEventAdapter(object : CellEvent.KeyEventAdapter() {
                // Entry chosen by the last key press; null means the pop closes without appending
                // anything.
                var density: Cell? = null
                override fun onKeyDown(cell: Cell, event: KeyEvent): Boolean {
                    // Any key not matched below keeps this default, so it appends the pressed
                    // key's own label.
                    density = cell.getCell(0)

                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> density = null
                        // Up, left, right, down and centre map to pop cells 0, 1, 2, 3 and 4; a
                        // cell that createPop did not leave at visibility 0 gives null.
                        KeyEvent.KEYCODE_DPAD_UP -> density = if (keyboard.keyPop.getCell(0).visibility.toInt() == 0) keyboard.keyPop.getCell(0) else null
                        KeyEvent.KEYCODE_DPAD_DOWN -> density = if (keyboard.keyPop.getCell(3).visibility.toInt() == 0) keyboard.keyPop.getCell(3) else null
                        KeyEvent.KEYCODE_DPAD_LEFT -> density = if (keyboard.keyPop.getCell(1).visibility.toInt() == 0) keyboard.keyPop.getCell(1) else null
                        KeyEvent.KEYCODE_DPAD_RIGHT -> density = if (keyboard.keyPop.getCell(2).visibility.toInt() == 0) keyboard.keyPop.getCell(2) else null
                        KeyEvent.KEYCODE_DPAD_CENTER -> density = if (keyboard.keyPop.getCell(4).visibility.toInt() == 0) keyboard.keyPop.getCell(4) else null
                    }

                    // Called on both branches so the pop is detached and this key gets its normal
                    // adapter back.
                    val onEnd = {
                        keyboard.keyPop.removeSelf() //remove keyboard pop
                        keyboard.showSlider(true)
                        cell.setKeyEventAdapter(keyboard.keyboardKeyAdapter) //recover keyboard res
                    }
                    val target = density
                    if (target != null) {
                        keyboard.clickAnimator(target) {
                            addHistory(target)
                            onEnd()
                        }
                    } else {
                        onEnd() //fallback
                    }
                    // Every key press is consumed while the pop is open, including ones that only
                    // close it.
                    return true
                }
            })
        }
    }

    internal fun addHistory(cell: Cell?) {
        // A missing cell or text appends nothing, but the listener is still notified.
        val key = cell?.findComponent(TextComponent::class.java)?.text ?: ""
        val his = keyboard.historyTxt?.text + key
        keyboard.historyTxt?.setText(his)
        keyboard.iTextChangeListener?.onTextChange(his)
    }
}
