/*
 * Writes debug messages to logcat under the fixed tag KLog.
 */
package com.pelraren.utils

import android.util.Log

object KLog {
    private const val TAG = "KLog"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
