package com.pelraren.commondr.util

import android.util.Log

/**
 * The SDK's log: debug lines only while debugging is on (setDebug), errors always.
 */
object LogUtils {
    private const val TAG = "DataReporter"

    @Volatile
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
