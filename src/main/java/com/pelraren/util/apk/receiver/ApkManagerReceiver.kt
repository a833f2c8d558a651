/*
 * One-shot receiver for PackageInstaller status broadcasts. It reads the status and package name
 * from the intent extras and reports success or failure to its listener. Afterwards it unregisters
 * itself from the context it arrived on, so it must be registered at runtime with the filter that
 * getIntentFilter builds for a key.
 */
package com.pelraren.util.apk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Bundle
import android.util.Log
import com.pelraren.util.apk.ApkControlListener

class ApkManagerReceiver : BroadcastReceiver() {
    /**
     * Must be set before a broadcast arrives, or the result is lost.
     */
    var listener: ApkControlListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent reaches the listener as an error but returns before unregistering, so the
        // receiver stays registered.
        if (intent == null) {
            listener?.onError(null, "intent is empty", -1)
            return
        }
        // 提取状态码.
        val extras: Bundle? = intent.extras
        // Without extras the status is null. If extras exist but lack EXTRA_STATUS, getInt yields
        // 0, which equals STATUS_SUCCESS.
        val status: Int? = extras?.getInt(PackageInstaller.EXTRA_STATUS)
        Log.e(TAG, "onReceive:$status")
        val packageName: String? = intent.extras?.getString(PackageInstaller.EXTRA_PACKAGE_NAME)

        // 判断是否是Success.
        if (status == PackageInstaller.STATUS_SUCCESS) {
            Log.e(TAG, "Apk安装或卸载.Success:$packageName")
            listener?.onSuccess(packageName, status)
        } else {
            Log.e(TAG, "Apk安装或卸载.Error:$packageName")
            val message =
                intent.extras?.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
            // A null status, which means there were no extras, is reported as -1; other codes such
            // as STATUS_FAILURE pass through unchanged.
            listener?.onError(packageName, message, status ?: -1)
        }

        //接收事件后，取消动态注册
        try {
            // A receiver that is no longer registered makes this throw IllegalArgumentException,
            // which is caught here. A null context skips the call.
            context?.unregisterReceiver(this)
            Log.e(TAG, "解除动态注册广播成功")
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.e(TAG, "解除动态注册广播失败")
        }
    }

    companion object {
        private const val TAG = "ApkManagerReceiver"
        /**
         * Status broadcasts use this action followed by the operation's key, the one action
         * getIntentFilter matches, so each receiver hears only its own operation's result.
         */
        const val ACTION: String = "ApkControl"

        /**
         * 广播事件过滤器.
         */
        @JvmStatic
        fun getIntentFilter(key: String): IntentFilter {
            val filter = IntentFilter()
            // For the key "42", the action is "ApkControl.42".
            filter.addAction("$ACTION.$key")
            return filter
        }
    }
}
