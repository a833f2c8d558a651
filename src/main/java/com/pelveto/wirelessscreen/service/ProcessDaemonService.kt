/*
 * A service that does no work of its own: it logs its lifecycle and returns a plain Binder from
 * onBind so that clients can bind to it.
 */
package com.pelveto.wirelessscreen.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

class ProcessDaemonService : Service() {
    companion object {
        private const val TAG = "ProcessDaemonService"
    }

    override fun onBind(intent: Intent): IBinder? {
        TAG.let {
            Log.d(it, "onBind() called with: intent = $intent")
        }
        // A new base Binder is returned on each bind; it offers no methods beyond those of Binder.
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        TAG.let {
            Log.d(it, "onCreate: ")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TAG.let {
            Log.d(it, "onDestroy: ")
        }
    }
}
