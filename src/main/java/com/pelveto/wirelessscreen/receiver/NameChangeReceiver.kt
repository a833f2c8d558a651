/*
 * Watches for Bluetooth local-name changes while the app runs and passes each one to
 * APSController.notifyNameChanged, the same call BootCompleted makes for that action.
 */
package com.pelveto.wirelessscreen.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.pelveto.wirelessscreen.controller.APSController

/**
 * 接收蓝牙名称变化通知 发线通知
 */
internal class NameChangeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "NameChangeReceiver"
        /**
         * Each call creates and registers a new receiver, and nothing here unregisters it, so
         * calling register twice makes every name change notify twice.
         */
        fun register(appCtx: Context) {
            val nameChangeReceiver = NameChangeReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED)
            appCtx.registerReceiver(nameChangeReceiver, intentFilter)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.action.let { action ->
            TAG.let {
                Log.d(it, "onReceive() called with: action = $action")
            }
            when (action) {
                BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED -> {
                    APSController.notifyNameChanged(context.applicationContext);
                }
            }

        }
    }
}
