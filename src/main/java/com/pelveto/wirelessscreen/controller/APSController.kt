/*
 * Starts AirPlayInitService in the foreground with DLNA and AirPlay turned on, binds to it, and
 * keeps its IApsAPI while the service is connected. startApsService passes the device name to
 * CHUtils, starts the service and binds to it again. The connection registers the cast listener
 * and only then publishes apsAPI. notifyNameChanged and forceStop reach the service only through
 * apsAPI. Cast events with action 0 go to DevicePolicy.onCastStart, using the context stored by
 * init.
 */
package com.pelveto.wirelessscreen.controller

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.pelveto.wirelessscreen.devicepolicy.DevicePolicy
import com.pelraren.common.device.NameUtil
import com.pelraren.mmp.airplay.service.AirPlayInitService
import com.pelraren.mmp.airplay.service.CastInfo
import com.pelraren.mmp.airplay.service.IAPSListener
import com.pelraren.mmp.airplay.service.IApsAPI
import com.pelraren.mmp.utils.CHUtils

/**
 * Holds the binding to AirPlayInitService; apsAPI is null until the service connects and again
 * after it disconnects or is stopped.
 */
object APSController {
    private const val TAG = "APSController"

    /**
     * Application context stored by init. While it is null, onCast skips DevicePolicy.onCastStart.
     */
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        Log.d(TAG, "init() called with: context = $context")
    }


    var apsAPI: IApsAPI? = null
    /**
     * Last device name sent to the service. startApsService sets it, and notifyNameChanged updates
     * it only when apsAPI is present.
     */
    private var cacheName: String? = null
    /**
     * Context that holds the current binding, or null when there is none. This means unbindService
     * runs once, and only for a bind that succeeded.
     */
    private var boundContext: Context? = null

    fun startApsService(context: Context, bootStart: Boolean = false) {
        Log.d(TAG, "startApsService: ")
        cacheName = NameUtil.getDeviceName(context)
        val intent = Intent(context.applicationContext, AirPlayInitService::class.java)
        intent.putExtra("INTENT_PARAM_ENABLE_DLNA", true)
        intent.putExtra("INTENT_PARAM_ENABLE_AIRPLAY", true)
        intent.putExtra("boot_start", bootStart)
        CHUtils.setDeviceName(cacheName)
        context.startForegroundService(intent)
        // Any earlier binding is dropped before binding again, so repeated starts keep at most one
        // connection.
        boundContext?.unbindService(connection)
        boundContext = null
        if (context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            boundContext = context.applicationContext
        }
    }

    fun notifyNameChanged(context: Context) {
        val deviceName = NameUtil.getDeviceName(context)
        Log.d(
            TAG,
            "setDeviceName() called with: deviceName = $deviceName cacheName = $cacheName"
        )
        // The cache is updated only once apsAPI is set, so a rename seen before connecting is
        // sent on a later call.
        if (deviceName == cacheName) {
            return
        } else {
            apsAPI?.let {
                cacheName = deviceName
                it.changeDeviceName(deviceName)
            }
        }

    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast only works if the service runs in this process and returns an ApsBinder.
            // The listener is set before apsAPI becomes visible to other callers.
            val binder = service as AirPlayInitService.ApsBinder
            (binder.service).setApsListener(mServerListener)
            apsAPI = binder.service
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            // Only apsAPI is cleared here. The binding held through boundContext stays, so Android
            // can call onServiceConnected again when the service returns.
            apsAPI = null
        }
    }

    fun forceStop() {
        // Casting is stopped through apsAPI before apsAPI is cleared below. With no connection,
        // this call is skipped and only the unbind runs.
        apsAPI?.stopCastService()
        boundContext?.unbindService(connection)
        boundContext = null
        apsAPI = null
        Log.i(TAG, "forceStop")
    }


    private val mServerListener: IAPSListener = object : IAPSListener {
        override fun onCast(info: CastInfo?) {
            Log.d(TAG, "onCast() called with: info = $info")
            // A null info matches neither check. For example, castType 1 with action 0 runs both
            // branches, while castType 2 with action 0 runs only the second.
            if (info?.castType == 1 && info.action == 0) {
                mirrorNetWorkTips()
            }
            if (info?.action == 0) {
                context?.let {
                    DevicePolicy.onCastStart(it)
                }
            }
        }

        override fun onError(protocol: String, errorMsg: String) {

        }

        override fun notifyAirPlayServiceStartResult(isSuccess: Boolean) {
        }

        override fun notifyAirPlayMdnsStartResult(isSuccess: Boolean) {
        }

        override fun onNetDelay(nNetDelay: Long) {
        }
    }

    fun mirrorNetWorkTips() {
        Log.d(TAG, "mirrorNetWorkTips() called")
    }
}
