/*
 * Receives events from client apps in two ways and passes each to DataAllocation.listener's
 * assignStrategy on a background scheduler. Bound clients call the Binder's sendData, where the
 * caller package is checked against the binder calling UID. Started clients send an Intent whose
 * extras fall back to defaults when absent. When EnvConfig.isOverSeas() is true, both paths first
 * drop any category not in IOverSeasCategory.categories, and with no listener set, events are
 * discarded.
 */
package com.pelraren.commondr.allocation

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.pelraren.commondr.EnvConfig
import com.pelraren.commondr.IReportServiceInterface
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.category.IOverSeasCategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.LogUtils
import com.pelraren.commondr.util.RxUtils
import com.pelraren.collection.global.utils.simpleCatch as tryCatch

class ReportService:Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return Binder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as START_STICKY restarts deliver, skips sendData.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId)
        }

        LogUtils.d(TAG, "onStartCommand")

        sendData(intent)

        return START_STICKY
    }

    inner class Binder : IReportServiceInterface.Stub() {
        override fun sendData(
            pkgName: String?,
            data: String?,
            category: Int,
            type: Int,
            eventVersion: Int,
            strategy: Int,
            sendDataStrategy: Int,
            st: Long
        ) {
            // Must run here on the binder thread; inside the scheduled block getCallingUid would
            // return this process's own UID.
            val callerPkgName = resolveCallerPackage(pkgName)
            LogUtils.d("pkgName:$callerPkgName, category:$category, strategy:$strategy, systemTime = $st")
            // Filtering before scheduling keeps rejected events off the computation scheduler.
            if (EnvConfig.isOverSeas() && !checkCategory(category)) return
            RxUtils.computation {
                DataAllocation.listener?.assignStrategy(
                    strategy, category, type, eventVersion, callerPkgName ?: "", data, sendDataStrategy, st
                )
            }
        }
    }

    private fun resolveCallerPackage(claimed: String?): String? {
        val packages = packageManager.getPackagesForUid(android.os.Binder.getCallingUid())
        if (packages.isNullOrEmpty()) return null
        // Example: a UID shared by packages a and b with claimed "b" gives "b", while claimed "c"
        // or null gives "a". A UID with no packages gives null, passed on as "".
        return if (claimed != null && packages.contains(claimed)) claimed else packages[0]
    }

    private fun sendData(intent: Intent) {
        tryCatch {
            val category = intent.getIntExtra(
                CATEGORY_EXTRA,
                ICategory.DefaultEnum.Default.category
            )
            if (EnvConfig.isOverSeas() && !checkCategory(category)) return@tryCatch
            // Unlike the binder path, this package name is taken from the extra as given, with no
            // check against the sender.
            val pkgName = intent.getStringExtra(PKG_EXTRA)
            val data = intent.getStringExtra(DATA_EXTRA)
            val type = intent.getIntExtra(TYPE_EXTRA, ICategory.DefaultEnum.Default.type)
            val version = intent.getIntExtra(
                VERSION_EXTRA,
                ICategory.DefaultEnum.Default.eventVersion
            )
            val strategy = intent.getIntExtra(STRATEGY_EXTRA, IStrategy.Strategy.Batch.strategy)

            val sendDataStrategy = intent.getIntExtra(SEND_DATA_STRATEGY_EXTRA, IStrategy.SendDataEnum.Default.strategy)
            // A missing timestamp becomes the moment the service reads the intent.
            val systemTime = intent.getLongExtra(DATA_TIME, System.currentTimeMillis())

            LogUtils.d("strategy", "strategy:$strategy, systemTime = $systemTime")

            // The intent path schedules on io, while the binder path uses computation.
            RxUtils.io {
                DataAllocation.listener?.assignStrategy(
                    strategy, category, type, version, pkgName ?: "", data, sendDataStrategy, systemTime
                )
            }
        }
    }

    fun checkCategory(category: Int): Boolean{
        return IOverSeasCategory.categories.contains(category)
    }

    companion object {
        const val ACTION = "Action.DataReporter"
        const val PACKAGE = "com.pelraren.datareporter"
        const val CATEGORY_EXTRA = "category"
        const val PKG_EXTRA = "package"
        const val DATA_EXTRA = "data"
        const val TYPE_EXTRA = "type"
        const val VERSION_EXTRA = "version"
        const val STRATEGY_EXTRA = "strategy"
        const val SEND_DATA_STRATEGY_EXTRA = "sendDataStrategy"
        const val DATA_TIME = "systemTime"

        const val TAG = "ReportService"

    }

}
