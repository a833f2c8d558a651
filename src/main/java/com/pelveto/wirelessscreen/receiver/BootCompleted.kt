/*
 * Reacts to two system broadcasts: after boot it starts the cast service through CastConfigManager
 * with the flag true, and on a Bluetooth local-name change it asks APSController to announce the
 * new name. Both calls receive the application context, and any other action is only logged.
 */
package com.pelveto.wirelessscreen.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelveto.wirelessscreen.config.CastConfigManager
import com.pelveto.wirelessscreen.controller.APSController

/**
 * 开机启动 投屏服务
 */
internal class BootCompleted : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // action may be null; let still runs, and a null action matches no branch of the when.
        intent.action.let { action ->
            TAG.let {
                Log.d(it, "onReceive() called with: action = $action")
            }
            when (action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    CastConfigManager.startCastService(context.applicationContext, true)
                }
                BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED -> {
                    APSController.notifyNameChanged(context.applicationContext)
                }
            }
        }
    }

    companion object {
        private const val TAG = "BootCompleted"
    }
}
