/*
 * Observer that BaseApplication registers on dr_log_enabled; on each change, whatever selfChange
 * is, it re-reads the setting through the application and passes the result to LogUtils.setDebug.
 */
package com.pelraren.commondr.base

import android.database.ContentObserver
import android.os.Handler
import com.pelraren.commondr.util.LogUtils

class GlobalSettingsObserver internal constructor(
    private val application: BaseApplication,
    handler: Handler
) : ContentObserver(handler) {
    /**
     * 日志开关变化时，同步更新调试状态
     * @param selfChange
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        LogUtils.setDebug(application.isLogEnabled())
    }
}
