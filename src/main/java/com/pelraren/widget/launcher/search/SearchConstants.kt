/*
 * The key and the two stored values for the keyboard type setting.
 */
package com.pelraren.widget.launcher.search

object SearchConstants {
    const val SP_KEYBOARD_TYPE = "keyboard_type"
    const val SP_KEYBOARD_TYPE_FULL = 1
    const val SP_KEYBOARD_TYPE_NINE = 0
}
