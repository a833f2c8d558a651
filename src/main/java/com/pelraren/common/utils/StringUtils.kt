package com.pelraren.common.utils

object StringUtils {
    /**
     * The first maxLength characters of str, or str itself when it is not longer.
     */
    @JvmStatic
    fun subString(str: String, maxLength: Int): String {
        return if (str.length > maxLength) str.substring(0, maxLength) else str
    }
}
