/*
 * Receives screen on/off broadcasts, both the platform actions and two custom action strings, and
 * reports them to ActivityLifecycleCallbacks. A screen-off action stores a timestamp there, and a
 * screen-on action asks it to update page use time. getIntentFilter builds the filter this
 * receiver is meant to be registered with.
 */
package com.pelraren.collection.global.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock

import com.pelraren.collection.global.lifecycle.ActivityLifecycleCallbacks
import com.pelraren.commondr.util.LogUtils

/**
 * 设备屏幕状态广播
 */
class DeviceStatusReceiver : BroadcastReceiver() {

    /**
     * Builds a new filter on each call holding all four actions, so once registered with it the
     * receiver reacts only to those actions.
     */
    fun getIntentFilter(): IntentFilter = IntentFilter().apply {
        getIntentAction().forEach {
            addAction(it)
        }
    }

    private fun getIntentAction(): Array<String> {
        return arrayOf(
            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_SCREEN_OFF,
            SCREEN_OFF,
            SCREEN_ON
        )
    }

    companion object {
        const val SCREEN_OFF = "pelraren.intent.action.SLEEP_OFF"
        const val SCREEN_ON = "pelraren.intent.action.SLEEP_ON"
    }

    /**
     * 接收屏幕状态的广播
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.d("action = ${intent?.action}")
        when (val action = intent?.action) {
            Intent.ACTION_SCREEN_OFF, SCREEN_OFF -> {
                // elapsedRealtime is monotonic and keeps counting during sleep, so the stored
                // value stays comparable with readings taken after the screen comes back on.
                ActivityLifecycleCallbacks.timeAtScreenOff = SystemClock.elapsedRealtime()
            }
            Intent.ACTION_SCREEN_ON, SCREEN_ON -> {
                ActivityLifecycleCallbacks.updatePageUseReduceTime()
            }
            else -> {
                // A null intent or any other action is only logged and changes no state.
                LogUtils.d("action = $action")
            }
        }
    }
}
