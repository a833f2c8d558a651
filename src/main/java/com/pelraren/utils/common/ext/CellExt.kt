/*
 * Helpers that request focus on a cell from the main thread and set or read the global
 * animation-disable flag.
 */
package com.pelraren.utils.common.ext

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.utils.Threads

/*
    在主线程请求焦点
 */
fun Cell?.requestFocusInMain() {
    this ?: return
    Threads.runInMain {
        this.requestFocus()
    }
}

/*
    启用/禁用动画
 */
fun setActionEnableFlag(enable: Boolean) {
    // Stores the inverse, so enable = true clears the disable flag.
    CellActionFlag.disableActionFlag = !enable
}

/*
    是否禁用动画
 */
fun switcherAnimateDisable() = CellActionFlag.disableActionFlag
