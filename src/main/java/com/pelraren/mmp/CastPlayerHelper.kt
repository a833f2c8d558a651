/*
 * Holds one process-wide resume position for cast playback. setContinueTime stores it with a
 * logged reason, and getContinueTimeAndResetToZero hands it out once, so a second read returns 0.
 */
package com.pelraren.mmp

import android.util.Log

object CastPlayerHelper {

    private const val TAG = "CastPlayerHelper"
    private var mContinueTime = 0

    @JvmStatic
    fun getContinueTimeAndResetToZero(): Int {
        val continueTime = mContinueTime
        setContinueTime(0, "getContinueTimeAndResetToZero")
        return continueTime
    }

    /**
     * 设置继续播放的进度
     * @param mContinueTime 需要设置的值
     * @param why 设置该值的原因，用于log
     */
    @JvmStatic
    fun setContinueTime(mContinueTime: Int, why: String) {
        Log.d(TAG, "setContinueTime: mContinueTime = $mContinueTime, why = $why")
        this.mContinueTime = mContinueTime
    }

}
