/*
 * Runs a callback when the system closes its dialogs because the Home key or the recent-apps key
 * was pressed. registerOnHomeKeyReceiver stores the callback and registers the single receiver
 * instance. unregister removes that receiver and drops the callback, so the two calls pair up on
 * the same context.
 */
package com.pelraren.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.content.ContextCompat

class OnHomeKeyReceiver {
    companion object {
        private const val TAG: String = "OnHomeKeyReceiver"

        /**
         * 系统回到home时的reason key
         */
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"

        /**
         * home
         */
        private const val REASON_HOME = "homekey"

        /**
         * 多任务键长按 long_home
         */
        private const val REASON_LONG_HOME = "recentapps"
    }

    /**
     * Null before registration and after unregister; while it is null, the receiver does nothing.
     */
    private var onHomePressed: Runnable? = null

    /**
     * Acts only on ACTION_CLOSE_SYSTEM_DIALOGS; any other action in the filter, such as a
     * connectivity change, falls through without effect.
     */
    var netStateChange: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action // 获得Action
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {      // 关闭系统窗口
                    val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                    if (REASON_HOME == reason || REASON_LONG_HOME == reason) {
                        onHomePressed?.run()
                    }
                }
            } catch (e: Exception) {
                // Failures are logged here and never rethrown to the broadcast dispatcher.
                Log.e(TAG, "onReceive: ${e.message}", e)
            }
        }
    }

    /**
     * home动作广播
     */
    fun registerOnHomeKeyReceiver(context: Context, onHomePressed: Runnable) {
        Log.d(TAG, "registerOnHomeKeyReceiver: ")
        this.onHomePressed = onHomePressed
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Registered as exported, so broadcasts sent by other apps are delivered too.
        ContextCompat.registerReceiver(
            context,
            netStateChange,
            intentFilter, ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * 取消注册广播接收器
     */
    fun unregister(context: Context) {
        Log.d(TAG, "unregister: ")
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is caught here, so the callback is still cleared.
            context.unregisterReceiver(netStateChange)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        onHomePressed = null
    }
}
