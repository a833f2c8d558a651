package com.pelraren.common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One shared pool for long-running background tasks: a thread per running task, idle threads
 * are kept for a minute.
 */
class ThreadPoolUtils private constructor() {
    private val executor: ExecutorService = Executors.newCachedThreadPool(CastThreadFactory("pool"))

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        @JvmStatic
        val instance by lazy { ThreadPoolUtils() }
    }
}
