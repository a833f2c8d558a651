/*
 * Turns the system close-dialogs broadcast into home-key callbacks. register builds a receiver
 * around a listener and registers it with one lazily built filter that all receivers share.
 * onReceive reads the broadcast's reason extra to choose which callback to run.
 */
package com.pelraren.dialog.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 *@Description: 监听Home键的广播
 **/
class HomeKeyReceiver(private val onHomeKeyListener: OnHomeKeyListener?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        if (Action == intent.action) {
            // With no listener the broadcast is ignored, so a receiver registered with null does
            // nothing.
            if (onHomeKeyListener == null) return
            val reason = intent.getStringExtra(SYSTEM_REASON)
            // A reason of homekey counts as a short press and recentapps as a long press; any
            // other or missing reason calls neither method.
            when (reason) {
                SYSTEM_HOME_KEY -> {
                    onHomeKeyListener.onClickHomeKey()
                }

                SYSTEM_HOME_KEY_LONG -> {
                    onHomeKeyListener.onLongPressHomeKey()
                }
            }
        }

    }

    interface OnHomeKeyListener {
        fun onClickHomeKey()
        fun onLongPressHomeKey()
    }

    companion object {

        // 行为
        private const val Action = "android.intent.action.CLOSE_SYSTEM_DIALOGS"

        // 原因
        private const val SYSTEM_REASON = "reason"

        // 短按
        private const val SYSTEM_HOME_KEY = "homekey"

        // 长按
        private const val SYSTEM_HOME_KEY_LONG = "recentapps"

        // Intent过滤器
        private val intentFilter: IntentFilter by lazy {
            IntentFilter().apply { addAction(Action) }
        }

        fun register(context: Context, listener: OnHomeKeyListener?): HomeKeyReceiver {

            val receiver = HomeKeyReceiver(listener)
            // The returned receiver has to be kept, because that same instance must later be
            // passed to unregisterReceiver.
            context.registerReceiver(receiver, intentFilter)
            return receiver
        }

    }

}
