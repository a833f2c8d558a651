/*
 * Wraps a task with a volatile running flag that cancel clears. The task has to poll isRunning to
 * stop, because cancel never interrupts it.
 */
package com.pelraren.mmp.airplay.service.manager

import android.util.Log

class Job : Runnable {
    @Volatile
    private var isRunning: Boolean = true
    private lateinit var runnable: Runnable
    fun cancel(msg: String) {
        Log.w(MdnsSdService.TAG, "cancel: msg=$msg")
        isRunning = false
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    fun setTask(runnable: Runnable) {
        this.runnable = runnable
    }

    override fun run() {
        // setTask must be called first, since runnable is lateinit and reading it unset throws.
        runnable.run()
    }

    override fun toString(): String {
        return hashCode().toString()
    }
}
