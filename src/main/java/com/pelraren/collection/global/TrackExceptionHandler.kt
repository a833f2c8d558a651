/*
 * Hooks crash tracking into the JVM default uncaught exception handler. Calling init() builds the
 * single instance, and its init block saves the previous default handler and installs itself. On a
 * crash, uncaughtException calls every listener added through addExceptionListener, each inside
 * its own simpleCatch. It then sleeps 50 ms and passes the exception to the saved handler, or
 * kills the process when there was none.
 */
package com.pelraren.collection.global

import com.pelraren.collection.global.utils.simpleCatch
import kotlin.system.exitProcess

class TrackExceptionHandler private constructor() : Thread.UncaughtExceptionHandler {
    private val mDefaultExceptionHandler: Thread.UncaughtExceptionHandler?

    interface ExceptionListener {
        fun uncaughtException(t: Thread, e: Throwable)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        simpleCatch {
            // App 崩溃原因
            val argsMap = mutableMapOf<String, String?>()
            argsMap["app_crashed_reason"] = "${e.message}${e.cause?.message}"

            // notify listeners
            for (exceptionListener in sExceptionListeners) {
                simpleCatch {
                    exceptionListener.uncaughtException(t, e)
                }
            }

            // sleep to let other thread or process finish useful works
            simpleCatch {
                Thread.sleep(50)
            }

            // call the default exception handler
            if (mDefaultExceptionHandler != null) {
                mDefaultExceptionHandler.uncaughtException(t, e)
            } else {
                killProcessAndExit()
            }
        }
    }

    private fun killProcessAndExit() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(10)
        } catch (ignored: Exception) {
        }
    }

    companion object {
        private var sInstance: TrackExceptionHandler? = null
        private val sExceptionListeners: MutableList<ExceptionListener> = ArrayList()

        /**
         * Synchronized so that concurrent first calls build only one instance; later calls do
         * nothing, so the handler is installed only once.
         */
        @Synchronized
        fun init() {
            if (sInstance == null) {
                sInstance = TrackExceptionHandler()
            }
        }

        fun addExceptionListener(listener: ExceptionListener) {
            sExceptionListeners.add(listener)
        }
    }

    /**
     * The previous default must be read before this object is installed. If the order were
     * reversed, mDefaultExceptionHandler would point at this object and uncaughtException would
     * keep calling itself.
     */
    init {
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }
}
