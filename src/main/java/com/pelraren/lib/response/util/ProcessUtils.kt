/*
 * Checks by exact name whether a process is among ActivityManager's running app processes; a null
 * list counts as not running.
 */
package com.pelraren.lib.response.util

import android.app.ActivityManager
import android.content.Context

object ProcessUtils {
    /** Whether a process of this name is running. */
    fun checkProcess(context: Context, processName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.any { it.processName == processName } ?: false
    }
}
