/*
 * Global flag that turns animations off when true, read and written by helpers.
 */
package com.pelraren.utils.common.ext

object CellActionFlag {

    /** 禁用动画 **/
    var disableActionFlag: Boolean = false
}
