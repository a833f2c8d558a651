/*
 * Starts, restarts and stops the APS service through APSController, and records in serviceStarted
 * whether its own last call started or stopped it. Restart and delayed close share one job slot,
 * so each new request cancels the pending one. On Android 10 and later, both the start in
 * startCastService and the close in tryCloseApsService depend on overlay permission.
 */
package com.pelveto.wirelessscreen.config

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.pelveto.wirelessscreen.controller.APSController
import com.pelraren.common.corutine.launchGlobalUI
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 投屏服务的启动与关闭管理
 */
object CastConfigManager {
    private const val TAG = "CastConfigManager"

    /**
     * Set by startApsService and cleared by closeApsService; tryRestartApsService uses it to
     * decide whether to close first.
     */
    internal var serviceStarted: Boolean = false

    internal fun startApsService(context: Context, bootStart: Boolean = false){
        Log.d(TAG, "startApsService: ")
        // init runs before every start, including each restart.
        APSController.init(context)
        APSController.startApsService(context, bootStart)
        serviceStarted = true
    }

    internal fun closeApsService(){
        APSController.forceStop()
        serviceStarted = false
    }

    /**
     * Holds only the latest scheduled restart or close; replacing it without cancel would let both
     * run.
     */
    var job : Job? = null
    fun tryRestartApsService(context: Context){
        Log.d(TAG, "tryRestartApsService: serviceStarted=$serviceStarted")

        job?.cancel()
        // The restart runs as a coroutine: close if running, wait 500 ms, then start.
        job = launchGlobalUI(100){
            Log.d(TAG, "tryRestartApsService: start")
            if(serviceStarted) {
                closeApsService()
                Log.d(TAG, "tryRestartApsService: closeApsService end")
            }

            delay(500)

            startApsService(context)
            Log.d(TAG, "tryRestartApsService: startApsService end")
        }
    }

    /**
     * 适配Android10无法后台弹窗的特性：
     * app退出时判断是否有悬浮窗权限，有权限则一直持续，无权限则5秒后关闭投屏服务。
     */
    fun tryCloseApsService(context: Context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Without overlay permission, the service is closed after the logged 5000 delay; with
            // permission, it keeps running after the app exits.
            if(!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "tryCloseApsService  cannot DrawOverlays, stop service after: 5000")
                job?.cancel()
                job = launchGlobalUI(5000){
                    closeApsService()
                }
            }else{
                Log.d(TAG, "tryCloseApsService: canDrawOverlays, do not close")
            }
        }else{
            Log.d(TAG, "tryCloseApsService: canDrawOverlays, do not close")
        }
    }

    fun startCastService(context: Context, bootStart: Boolean = false){
        Log.d(TAG, "startCastService() called with: context = $context")
        // On Q and later, a missing permission returns early and leaves serviceStarted false;
        // MainActivity's tryRestartApsService still starts the service without this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(context)) {
                Log.d(TAG, "startCastService: permission check failed , return")
                return
            }
            Log.d(TAG, "startCastService: permission check ok , continue")
        }
        startApsService(context, bootStart)

    }

}
