/*
 * Initializes the skin engine, logs a fixed version code, asks CastConfigManager to start the cast
 * service, then registers the name-change and network receivers. On Android 10 and later,
 * CastConfigManager skips that start unless overlay permission is granted.
 */
package com.pelveto.wirelessscreen

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelveto.wirelessscreen.config.CastConfigManager
import com.pelveto.wirelessscreen.receiver.NameChangeReceiver
import com.pelveto.wirelessscreen.receiver.NetworkChangedReceiver

class App : Application() {
    companion object {
        private const val TAG = "PelveTo"
    }

    override fun onCreate() {
        super.onCreate()
        SkinEngine.initEngine(this)
        Log.d(
            TAG,
            "versionCode= 1000213"
        )
        CastConfigManager.startCastService(applicationContext)
        registerNameChangeReceiver()
        registerNetworkStatus()
    }

    private fun registerNetworkStatus() {
        val networkChangedReceiver = NetworkChangedReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // The receiver is registered on the Application, so it stays registered for the life of
        // the process; nothing here unregisters it.
        registerReceiver(networkChangedReceiver, intentFilter)
    }

    private fun registerNameChangeReceiver() {
        NameChangeReceiver.register(this)
    }
}
