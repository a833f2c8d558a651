/*
 * Turns any value into text with toString; null becomes "null".
 */
package com.pelraren.view.cell.kt

internal object ValueStringifier2 : (Unit, Any?) -> String {
    override fun invoke(receiver: Unit, value: Any?): String {
        return value.toString()
    }
}
