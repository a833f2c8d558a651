package com.pelraren.commondr.util

import java.util.concurrent.Executors

/**
 * Runs the SDK's work off the caller's thread: io for building and handing over events,
 * computation for short CPU work. Fire and forget; a failure is logged.
 */
object RxUtils {
    private val ioPool = Executors.newCachedThreadPool { Thread(it, "dr-io").apply { isDaemon = true } }
    private val computationPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()) {
        Thread(it, "dr-computation").apply { isDaemon = true }
    }

    fun io(block: () -> Unit) {
        ioPool.execute { run(block) }
    }

    /**
     * Runs block with value on the io pool; a null value is skipped.
     */
    fun <T> io(value: T?, block: (T) -> Unit) {
        value ?: return
        ioPool.execute { run { block(value) } }
    }

    fun computation(block: () -> Unit) {
        computationPool.execute { run(block) }
    }

    private fun run(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }
}
