/*
 * On each broadcast it reads the current network state as an Int through NetworkUtil, logs it, and
 * passes it to the one shared listener.
 */
package com.pelveto.wirelessscreen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelraren.common.net.NetworkUtil

/**
 * 网络切换的接受者
 */
internal class NetworkChangedReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "NetworkChangedReceiver"

        /**
         * One static slot for all instances: assigning a listener replaces the previous one, and
         * while it is null the state is only logged.
         */
        var networkChangeListener: ((Int) -> Unit)? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val netWorkStates = NetworkUtil.getNetWorkStates(context.applicationContext)
        TAG.let {
            Log.d(it, "onReceive() called with: netWorkStates = $netWorkStates")
        }
        networkChangeListener?.invoke(netWorkStates)
    }
}
