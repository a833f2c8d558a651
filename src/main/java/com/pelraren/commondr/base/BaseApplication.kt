/*
 * Keeps LogUtils' debug flag in step with the global setting dr_log_enabled. onCreate registers a
 * GlobalSettingsObserver on that setting's URI and then reads the setting once, and each later
 * change makes the observer call isLogEnabled again. onTerminate unregisters that same lazily
 * built observer.
 */
package com.pelraren.commondr.base

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.multidex.MultiDexApplication
import com.pelraren.commondr.CommonConstant
import com.pelraren.commondr.util.LogUtils

class BaseApplication : MultiDexApplication() {

  private val globalSettingsObserver: GlobalSettingsObserver by lazy(LazyThreadSafetyMode.PUBLICATION) {
    GlobalSettingsObserver(
      this,
      Handler(Looper.getMainLooper())
    )
  }

  override fun onCreate() {
    super.onCreate()
    registerLogStatusObserver()
    LogUtils.setDebug(isLogEnabled())
  }

  private fun registerLogStatusObserver() {
    contentResolver.registerContentObserver(
      Settings.Global.getUriFor("dr_log_enabled"), true, globalSettingsObserver
    )
  }

  private fun unRegisterLogStatusObserver() {
    contentResolver.unregisterContentObserver(globalSettingsObserver)
  }

  internal fun isLogEnabled(): Boolean {
    // A missing setting reads as FALSE's ordinal, and any stored value other than TRUE's ordinal
    // turns logging off.
    return Settings.Global.getInt(
      contentResolver,
      "dr_log_enabled",
      CommonConstant.IntBoolean.FALSE.ordinal
    ) == CommonConstant.IntBoolean.TRUE.ordinal
  }

  override fun onTerminate() {
    super.onTerminate()
    unRegisterLogStatusObserver()
  }
}
