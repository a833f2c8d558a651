/*
 * Starts and stops a DLNA media renderer engine through a native proxy, and reports playback
 * events back to it. Every public call is posted as a coroutine on one scope using the dlnaCmd
 * dispatcher, so engine calls and the shared fields run from that scope rather than on the
 * caller's thread. The fields are the engine flag, the retry job, the multicast lock and the
 * action listener. Starting registers the listener, takes a Wi-Fi multicast lock and starts the
 * engine, retrying after a delay until it succeeds; stopping undoes all of this.
 */
package com.pelraren.mmp.dlna.center

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import com.rensabex.mediarender.PltDMRJniProxy
import com.rensabex.mediarender.PltDMRReflection
import com.pelraren.mmp.dlna.utils.CommonUtil
import com.pelraren.mmp.dlna.utils.DlnaUtils
import com.pelraren.mmp.utils.CHUtils
import com.pelraren.mmp.utils.XDispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MediaRenderProxy {

    private const val TAG = "APS-MediaRenderProxy"

    private const val DELAY_TIME_SECOND_2 = 2000L

    private const val DELAY_TIME_MILLION_200 = 200L

    private val scope = CoroutineScope(CoroutineName(TAG) + XDispatchers.dlnaCmd)

    // 引擎是否可用
    private var mHasStartEngine = false

    /**
     * The pending retry or restart job; at most one is kept, because createStartDelayJob cancels
     * the previous one.
     */
    private var mStartJob: Job? = null

    private var mMulticastLock: WifiManager.MulticastLock? = null

    private var mListener: PltDMRReflection.ActionReflectionListener? = null

    @JvmStatic
    fun startDlnaService(context: Context) {
        switchDlnaCmdThread {
            initDrm(context)
            tryStartEngine()
        }
    }

    /**
     * A call on a running engine restarts it: it stops the engine, clears the flag and retries
     * after 200 ms, when the flag is false, so the start branch runs. A start counts as successful
     * only when it returns 0; any other result schedules another try after 2000 ms, looping until
     * success or stopDlnaService.
     */
    private fun tryStartEngine() {
        if (mHasStartEngine) {
            PltDMRJniProxy.stopMediaRender()
            mHasStartEngine = false
            createStartDelayJob(200)
        } else {
            mHasStartEngine = PltDMRJniProxy.startMediaRender(
                CHUtils.getDeviceName(), DlnaUtils.creat12BitUUID()
            ) == 0
            if (!mHasStartEngine) {
                createStartDelayJob()
            }
        }
    }

    private fun createStartDelayJob(time: Long = DELAY_TIME_SECOND_2) {
        mStartJob?.cancel()
        mStartJob = scope.launch {
            delay(time)
            // Cleared before the retry, so a nested createStartDelayJob does not cancel the job
            // that is running it.
            mStartJob = null
            tryStartEngine()
        }
    }

    private fun initDrm(context: Context) {
        // The listener is registered on the first start only, because mListener is never reset.
        // The multicast lock is taken on every start, since stopDlnaService releases it.
        if (mListener == null) {
            mListener = DMRCenter(context.applicationContext)
            PltDMRReflection.setActionInvokeListener(mListener)
        }
        if (mMulticastLock == null) {
            mMulticastLock = CommonUtil.openWifiBrocast(context.applicationContext, true)
        }
    }

    @JvmStatic
    fun stopDlnaService() {
        // Cancelling the retry job here keeps a pending retry from starting the engine again after
        // the stop.
        switchDlnaCmdThread {
            mMulticastLock?.release()
            mMulticastLock = null
            PltDMRJniProxy.stopMediaRender()
            mHasStartEngine = false
            mStartJob?.cancel()
            mStartJob = null
        }
    }

    @JvmStatic
    fun respondDuration(duration: Int) {
        // This runs on the caller's thread; the second log runs later on the scope.
        Log.d(TAG, "respondDuration: async1")
        switchDlnaCmdThread {
            Log.d(TAG, "respondDuration async2: ")
            val durationStr = DlnaUtils.formatTimeFromMSInt(duration)
            Log.d(TAG, "respondDuration durationStr = $durationStr")
            // 256: media duration event
            PltDMRJniProxy.responseGenaEvent(256, durationStr, null)
        }
    }

    @JvmStatic
    fun respondPlayState() {
        respondState("PLAYING")
    }

    /**
     * launch returns at once, so callers never wait for the native call.
     */
    private fun switchDlnaCmdThread(action: () -> Unit) {
        scope.launch {
            action.invoke()
        }
    }

    @JvmStatic
    fun respondPosition(position: Int) {
        switchDlnaCmdThread {
            val timeStr = DlnaUtils.formatTimeFromMSInt(position)
            // 257: media position event
            PltDMRJniProxy.responseGenaEvent(257, timeStr, null)
        }
    }

    @JvmStatic
    fun respondPauseState() {
        respondState("PAUSED_PLAYBACK")
    }

    @JvmStatic
    fun respondStopState() {
        respondState("STOPPED")
    }

    @JvmStatic
    fun respondTransitionState() {
        respondState("TRANSITIONING")
    }

    /**
     * STOPPED is matched case-insensitively; it also sends a position event of 00:00:00 after the
     * state event.
     */
    private fun respondState(state: String) {
        switchDlnaCmdThread {
            Log.d(TAG, "MSG_SET_MEDIA_STATE state = $state")

            // 258: media state event
            PltDMRJniProxy.responseGenaEvent(258, state, null)

            // respond position 00:00:00 when stopped
            if (state.equals("STOPPED", ignoreCase = true)) {
                PltDMRJniProxy.responseGenaEvent(257, "00:00:00", null)
            }
        }
    }
}
