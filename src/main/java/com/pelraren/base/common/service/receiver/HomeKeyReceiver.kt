/*
 * Turns the system close-dialogs broadcast into home-key callbacks. register builds a receiver
 * around an optional listener and registers it with a shared filter, and onReceive reads the
 * reason extra to tell a single press from a long press.
 */
package com.pelraren.base.common.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class HomeKeyReceiver(private val onHomeKeyListener: OnHomeKeyListener?) : BroadcastReceiver() {
    companion object {
        /** 关闭系统对话框的广播 */
        private const val Action = Intent.ACTION_CLOSE_SYSTEM_DIALOGS

        /** 原因字段 */
        private const val SYSTEM_REASON = "reason"

        /** HOME键原值 */
        private const val SYSTEM_HOME_KEY = "homekey"

        /** HOME键长按原值 */
        private const val SYSTEM_HOME_KEY_LONG = "recentapps"

        /** 意图过滤器 */
        private val intentFilter: IntentFilter by lazy {
            // Built once on first use and then shared by every receiver that register creates.
            IntentFilter().apply { addAction(Action) }
        }

        /** @return 动态广播接收器 */
        fun register(context: Context, listener: OnHomeKeyListener?): HomeKeyReceiver {
            // The caller must keep the returned receiver, because that object is what
            // unregisterReceiver later needs.
            return HomeKeyReceiver(listener).apply { context.registerReceiver(this, intentFilter) }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == Action && onHomeKeyListener != null -> {
                // Any other reason value, or a missing extra, matches no branch and is silently
                // ignored.
                when (intent.getStringExtra(SYSTEM_REASON)) {
                    SYSTEM_HOME_KEY -> onHomeKeyListener.onClickHomeKey()
                    SYSTEM_HOME_KEY_LONG -> onHomeKeyListener.onLongPressHomeKey()
                }
            }
        }
    }

    /** HOME键监听器 */
    interface OnHomeKeyListener {
        /** 单击HOME键 */
        fun onClickHomeKey()

        /** 长按HOME键 */
        fun onLongPressHomeKey()
    }
}
