/*
 * Keeps one client connection to the report service and forwards events over it. bindService
 * starts an auto-creating bind, and the ServiceConnection then stores the proxy, sets the
 * connected flag and links a death recipient whose callback clears both and binds again. sendData
 * forwards only when the flag, the proxy and a live binder all hold; otherwise it asks for a new
 * bind and returns false, so that event is dropped, not queued.
 */
package com.pelraren.commondr.allocation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.pelraren.commondr.ContextManager
import com.pelraren.commondr.IReportServiceInterface
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.collection.global.utils.simpleCatch as tryCatch
import com.pelraren.utils.KLog

object ReportManager {
    var reportService: IReportServiceInterface? = null

    var isServiceConnection:Boolean = false

    val mDeathRecipient: IBinder.DeathRecipient = IBinder.DeathRecipient {
        handleRemoteDied()
    }

    private fun handleRemoteDied() {
        KLog.d(" handleRemoteDied ")
        tryCatch {
            isServiceConnection = false
            // The unlink reads reportService, so it must run before the reference is cleared.
            reportService?.asBinder()?.unlinkToDeath(mDeathRecipient, 0)
            reportService = null
            bindService(ContextManager.getContext())
        }
    }

    fun bindService(context: Context){
        context.bindService(
            Intent(ReportService.ACTION).setPackage(ReportService.PACKAGE),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            tryCatch {
                isServiceConnection = true
                reportService = IReportServiceInterface.Stub.asInterface(service)
                service?.linkToDeath(mDeathRecipient, 0)
            }
            // Called outside tryCatch, so it still runs if linking to death throws.
            onServiceConnected()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            KLog.d(" $name: onServiceDisconnected")
            // Only the flag is cleared; the stale proxy stays set, and sendData rebinds because
            // the flag check fails first.
            isServiceConnection = false
        }
    }

    fun onServiceConnected(){
        KLog.d("onServiceConnected")
    }

    fun sendData(
        context: Context,
        category: Int,
        type: Int,
        version: Int,
        strategy: Int,
        value: String?,
        sendDataStrategy: IStrategy.SendDataEnum = IStrategy.SendDataEnum.Default,
        st: Long = System.currentTimeMillis()
    ): Boolean? {
        if (DataAllocation.drVersionCode < 3030001) return false
        return tryCatch({
            // Example: after the service process dies but before the death callback runs,
            // isBinderAlive is false, so this branch rebinds and returns false.
            if(!isServiceConnection || reportService == null || reportService?.asBinder()?.isBinderAlive != true){
                bindService(context)
                return@tryCatch false
            }

            // True means only that the call was made on the proxy.
            reportService?.sendData(context.packageName, value, category, type, version, strategy, sendDataStrategy.strategy, st)
            return@tryCatch true
        }, false)
    }
}
