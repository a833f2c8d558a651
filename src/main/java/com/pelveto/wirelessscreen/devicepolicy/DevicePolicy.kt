/*
 * Receives cast-start notifications from APSController's listener and only logs the given context.
 */
package com.pelveto.wirelessscreen.devicepolicy

import android.content.Context
import android.util.Log

object DevicePolicy {
    private const val TAG = "DevicePolicy"

    fun onCastStart(context: Context) {
        Log.d(TAG, "onCastStart: context=$context")
    }
}
