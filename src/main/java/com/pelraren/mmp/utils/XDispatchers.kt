/*
 * Supplies three lazily created coroutine dispatchers, each backed by its own named single-thread
 * executor, so tasks sent to one dispatcher run one at a time on that thread.
 */
package com.pelraren.mmp.utils

import android.util.Log
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object XDispatchers {
    private const val TAG = "XDispatchers"

    /**
     * The executor is built only on first access, and the factory logs when it creates the thread.
     */
    val dlnaCmd by lazy {
        Executors.newSingleThreadExecutor {
            val t = Thread(it)
            t.name = "DlnaCmd"
            Log.d(TAG, "newThread: name=" + t.name + ", id=" + t.id)
            t
        }.asCoroutineDispatcher()
    }

    val airPlayCmd by lazy {
        Executors.newSingleThreadExecutor {
            val t = Thread(it)
            t.name = "AirPlayCmd"
            Log.d(TAG, "newThread: name=" + t.name + ", id=" + t.id)
            t
        }.asCoroutineDispatcher()
    }

    /**
     * This is a separate thread, so player work never waits behind DLNA or AirPlay tasks.
     */
    val PlayerCmd by lazy {
        Executors.newSingleThreadExecutor {
            val t = Thread(it)
            t.name = "PlayerCmd"
            Log.d(TAG, "newThread: name=" + t.name + ", id=" + t.id)
            t
        }.asCoroutineDispatcher()
    }
}
