/*
 * Extension helpers that parse nullable strings into ints or colors, returning the caller's
 * default instead of throwing.
 */
package com.pelraren.utils.util

import android.graphics.Color

object ParseUtils {
    /**
     * 字符串转数字- 安全-避免异常
     */
    fun String?.toIntSafety(defaultInt: Int = 0): Int {
        // Null, non-numeric text such as "12a", or a value past Int range all yield defaultInt.
        return if (this != null) {
            try {
                this.toInt()
            } catch (e: Throwable) {
                defaultInt
            }
        } else {
            defaultInt
        }
    }

    /**
     * 安全的字符串转颜色
     */
    fun String?.toColorSafety(defaultColor: Int): Int {
        return if (this != null) {
            try {
                Color.parseColor(this)
            } catch (e: Throwable) {
                defaultColor
            }
        } else {
            defaultColor
        }
    }
}
