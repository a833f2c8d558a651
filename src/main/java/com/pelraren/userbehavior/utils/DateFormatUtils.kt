/*
 * Turns epoch milliseconds into a local-time stamp with milliseconds, or null for null input.
 */
package com.pelraren.userbehavior.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateFormatUtils {
    fun getFormatTimeString(time: Long?): String? {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state; in
        // UTC, 0 gives "1970-01-01 00:00:00 000".
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")
        return if (time == null) null else dateFormat.format(Date(time))
    }
}
