/*
 * Measures how long the app stays in the foreground and how long each page is shown, driven by
 * activity lifecycle callbacks and page hooks. Started activities are counted through a set of
 * hash codes. When the count drops to zero, the session duration is written into endDataProperty
 * and a delayed message is posted to a background handler, which resets the session unless another
 * activity starts within one second. Each page gets a property map in mResumedActivities when it
 * opens. That map holds its start time and referrer, and trackActivityDestroy turns it into a
 * duration event when the page is stopped, left or crashed. All of this state lives in the
 * companion object, so every instance shares it.
 */
package com.pelraren.collection.global.lifecycle

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.pelraren.collection.global.AppLifecycleHandler
import com.pelraren.collection.global.TrackExceptionHandler
import com.pelraren.collection.global.constant.AopConstants
import com.pelraren.collection.global.utils.DataBuildUtils
import com.pelraren.collection.global.utils.simpleCatch
import com.pelraren.commondr.GlobalProperty
import com.pelraren.commondr.util.LogUtils
import com.pelraren.utils.util.ProductUtils

class ActivityLifecycleCallbacks : ApplicationLifecycleCallbacks.AppLifecycleCallbacks,
    TrackExceptionHandler.ExceptionListener {

    companion object {
        /**
         * Key in each page map under which mergePublicProperty stores the page's elapsedRealtime
         * start, read back by trackActivityDestroy.
         */
        private const val START_TIME = "start_time"
        internal const val END_DATA = "end_data"
        internal const val RESET_STATE = "reset_state"
        /**
         * pause and resume of the same activity more than half of this apart is not counted as app use
         */
        private const val TIME_INTERVAL = 2000
        private const val MESSAGE_CODE_APP_END = 0
        private var activityProperty: MutableMap<String, Any?> = mutableMapOf()
        /**
         * Number of started activities currently recorded in hashSet; zero means the app is in the
         * background.
         */
        private var foregroundActivityCount = 0
        /**
         * Set by initHandler; stays null if creating the thread throws inside simpleCatch, and the
         * ?. calls then skip every message step.
         */
        private var mHandler: Handler? = null
        /**
         * elapsedRealtime at which the current foreground session began; set back to 0 by
         * resetState.
         */
        internal var mStartTime = 0L
        private var lastPausedActivityName: String? = null
        private var lastPausedTime: Long = 0L
        private var lastPausedActivityHashCode = 0
        internal val endDataProperty: MutableMap<String, Any?> = mutableMapOf()
        /**
         * Open page maps keyed by the activity or view hashCode; an entry is removed as soon as
         * its duration is tracked, so it is reported only once.
         */
        internal val mResumedActivities: MutableMap<Int, MutableMap<String, Any?>> = mutableMapOf()
        internal var appUseReduceTime: Long = 0 //time excluded from the app use duration
        internal var pageUseReduceTime: Long = 0 //time excluded from the page use duration
        var timeAtScreenOff: Long = 0

        /**
         * Turns the time since screen-off into pageUseReduceTime and clears timeAtScreenOff, so a
         * second call does nothing; the value replaces any earlier one rather than adding to it.
         */
        fun updatePageUseReduceTime() {
            if (timeAtScreenOff == 0L) {
                return
            }
            pageUseReduceTime = SystemClock.elapsedRealtime() - timeAtScreenOff
            LogUtils.d(" pageUseReduceTime = $pageUseReduceTime")
            timeAtScreenOff = 0
        }

        private val ELAPSE_TIME = "elapse_time"

        /**
         * Hash codes of started activities, so a repeated start of the same activity is not
         * counted twice.
         */
        private val hashSet = HashSet<Int>()
    }

    init {
        // mHandler is shared, so each new instance replaces the handler of the previous one.
        initHandler()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        GlobalProperty.parentPage = activity.intent?.getStringExtra("pelrarenParentPage")
    }

    override fun onActivityStarted(activity: Activity) {
        GlobalProperty.parentPage = activity.intent?.getStringExtra("pelrarenParentPage")
        // An activity already counted returns early, leaving the count and the start time
        // untouched.
        if (hasActivity(activity)) {
            return
        }
        // Screen properties are refreshed here only for the first visible activity; later starts
        // rely on the refresh in onActivityResumed.
        if (foregroundActivityCount == 0) {
            /**
             *  app comes to the foreground, so refresh the screen properties.
             */
            buildScreenProperties(activity)
        }
        handleStartedMessage(SystemClock.elapsedRealtime())
        addActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        simpleCatch {
            // Must run before the page is registered, so the pause gap of this activity is
            // consumed before anything else reads appUseReduceTime.
            addAppUseReduceTimeIfNeeded(activity)
            buildScreenProperties(activity)
        }

        // Opens a new page record with a fresh start time through mergePublicProperty.
        trackActivityStart(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Kept so that the next resume or stop can tell whether this same activity is coming back
        // after a pause.
        lastPausedActivityName = activity.getActivityName()
        lastPausedActivityHashCode = activity.hashCode()
        lastPausedTime = SystemClock.elapsedRealtime()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.d(" onActivityStopped. activity = $activity")
        // Also clears the pause record, so a later resume of this activity does not count the gap
        // a second time.
        addAppUseReduceTimeIfNeeded(activity)

        if (hasActivity(activity)) {
            // Only activities counted in onActivityStarted decrement the foreground count.
            handleStoppedMessage(SystemClock.elapsedRealtime())
            removeActivity(activity)
        }
        simpleCatch {
            val hashCode = activity.hashCode()
            // Reports the page duration on stop; removing the entry stops appStopped or a crash
            // from reporting it again.
            if (mResumedActivities.containsKey(hashCode)) {
                trackActivityDestroy(mResumedActivities[hashCode])
                mResumedActivities.remove(hashCode)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.d(" onActivityDestroyed. activity = $activity")
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        simpleCatch {
            // On a crash, flushes the duration of every open page, using the iterator to remove
            // entries while looping.
            val keys = mResumedActivities.keys
            val iterator: MutableIterator<Int> = keys.iterator()
            while (iterator.hasNext()) {
                val hashCode = iterator.next()
                val activityProperties = mResumedActivities[hashCode]
                activityProperties?.let {
                    trackActivityDestroy(
                        it
                    )
                    iterator.remove()
                }
            }
        }
    }

    override fun appStarted(uiPath: String?, view: Any?) {
        super.appStarted(uiPath, view)
        simpleCatch {
            // Clears the reduction so that screen-off time from an earlier page is not taken off
            // the new page.
            pageUseReduceTime = 0
            val map = DataBuildUtils.buildProperties(view) ?: mutableMapOf()
            if (!uiPath.isNullOrEmpty()) {
                map["uiPath"] = uiPath
            }
            mergePublicProperty(map, view)
        }
    }

    override fun appStopped(uiPath: String?, view: Any?) {
        super.appStopped(uiPath, view)
        // A null view falls back to key 0.
        val hashCode = view?.hashCode() ?: 0
        LogUtils.d("containsView = ${mResumedActivities.containsKey(hashCode)}")
        if (mResumedActivities.containsKey(hashCode)) {
            trackActivityDestroy(
                mResumedActivities[hashCode]
            )
            mResumedActivities.remove(hashCode)
        }
    }

    override fun trackPageLeave(view: Activity) {
        val hashCode = view.hashCode()
        if (mResumedActivities.containsKey(hashCode)) {
            trackActivityDestroy(
                mResumedActivities[hashCode]
            )
            // Closes the current record and then opens a new one for the same activity, which
            // restarts its page timing.
            mResumedActivities -= hashCode
        }
        trackActivityStart(view)
    }

    private fun initHandler() {
        simpleCatch {
            // Delayed app-end messages are handled on this background looper, not on the main
            // thread.
            val thread = HandlerThread("dataReporter")
            thread.start()
            mHandler = object : Handler(thread.looper) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        MESSAGE_CODE_APP_END -> {
                            val bundle = msg.data
                            val dataString = bundle.getString(END_DATA)
                            val resetState = bundle.getBoolean(RESET_STATE)
                            // obtainAppEndMessage sets this flag to true by default, so the
                            // delayed message clears the session.
                            if (resetState) {
                                this@ActivityLifecycleCallbacks.resetState()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun handleStartedMessage(currentTime: Long) {
        foregroundActivityCount++
        if (foregroundActivityCount == 1) {
            // If the last activity stopped less than a second ago, its app-end message is still
            // queued. Removing it cancels the reset, so mStartTime and appUseReduceTime carry over
            // and the session continues. Otherwise the session restarts at currentTime.
            val pendingAppEnd = mHandler?.hasMessages(MESSAGE_CODE_APP_END) == true
            mHandler?.removeMessages(MESSAGE_CODE_APP_END)
            if (!pendingAppEnd) {
                updateStartTime(currentTime)
            }
        }
    }

    private fun handleStoppedMessage(currentTime: Long) {
        simpleCatch {
            // Clamped at zero so that an unmatched stop cannot make the count negative.
            foregroundActivityCount = if (foregroundActivityCount > 0) {
                foregroundActivityCount - 1
            } else {
                0
            }
            if (foregroundActivityCount == 0) {
                // The duration is computed now, before the delayed reset sets mStartTime back to
                // 0.
                generateAppEndData(currentTime)
                // The one-second grace period during which a new start can cancel the reset.
                mHandler?.sendMessageDelayed(
                    obtainAppEndMessage(),
                    1000
                )
            }
        }
    }

    private fun trackAppEvent(jsonEndData: String?) {
        if (jsonEndData == null) {
            return
        }

        LogUtils.d("foregroundActivityCount = $foregroundActivityCount")

        if (TextUtils.isEmpty(jsonEndData)) return

        AppLifecycleHandler.trackEvent(AopConstants.EventType.APP_END, endDataProperty)
    }


    private fun generateAppEndData(currentTime: Long) {
        simpleCatch {
            // For example, start 10000, stop 70000 and reduce 5000 give a duration of 55000 ms.
            endDataProperty["duration"] =
                currentTime - mStartTime - appUseReduceTime
        }
    }


    private fun updateStartTime(currentTime: Long) {
        mStartTime = currentTime
    }

    private fun obtainAppEndMessage(resetState: Boolean = true): Message {
        val message = Message.obtain(mHandler)
        message.what = MESSAGE_CODE_APP_END
        val bundle = Bundle()
        bundle.putBoolean(RESET_STATE, resetState)
        message.data = bundle
        return message
    }

    /**
     * Runs on the handler thread when the delayed app-end message arrives.
     */
    internal fun resetState() {
        AppLifecycleHandler.clearLastScreenUrl()
        mStartTime = 0
        appUseReduceTime = 0
    }

    private fun buildScreenProperties(activity: Activity) {
        // Replaced on each call; mergePublicProperty reads its uiPath for pages that are not
        // activities.
        activityProperty = DataBuildUtils.buildProperties(activity) ?: mutableMapOf()
        /**
         * add endDataProperty to activityProperty, so that events built from it don't miss the
         * app end data.
         */
        DataBuildUtils.mergeProperty(activityProperty, endDataProperty)
    }

    private fun trackActivityStart(activity: Activity) {
        simpleCatch {
            val map = DataBuildUtils.buildProperties(activity) ?: mutableMapOf()
            mergePublicProperty(map, activity)
        }
    }

    internal fun trackActivityDestroy(properties: MutableMap<String, Any?>?) {
        simpleCatch {
            // A missing or non-Long start time falls back to now, which gives a duration near
            // zero.
            val start = (properties?.get(START_TIME) as? Long) ?: SystemClock.elapsedRealtime()
            // The reduction is dropped if it would make the duration negative. For example, 3000
            // ms on screen with a 5000 ms reduction reports 3000.
            val end = if (SystemClock.elapsedRealtime() - start - pageUseReduceTime < 0) {
                SystemClock.elapsedRealtime() - start
            } else {
                SystemClock.elapsedRealtime() - start - pageUseReduceTime
            }
            val referrer = (properties?.get("referrer") as? String)
            var uiPath: Any? = null
            // For example, referrer "/a" and uiPath "/b" join to "/a//b", which the replace turns
            // into "/a/b".
            if (!TextUtils.isEmpty(referrer) && referrer != properties?.get("uiPath")) {
                uiPath =
                    ("${referrer}${'/'}${properties?.get("uiPath")}").replace(
                        "//",
                        "/"
                    )
            } else {
                uiPath = properties?.get("uiPath")
            }
            properties?.put("uiPath", uiPath)
            properties?.put("duration", end)
            var mode = "normal"
            // The system property value "1" switches the reported mode to child.
            if (ProductUtils.getProp("persist.sys.home.mode", "0").equals("1")) {
                mode = "child"
            }
            properties?.put("mode", mode)
            AppLifecycleHandler.trackEvent(AopConstants.EventType.APP_END, properties)
            // Each reduction is used up by a single page.
            pageUseReduceTime = 0
        }
    }

    private fun trackAppPageLeave(properties: MutableMap<String, Any?>?) {
        simpleCatch {
            val start = (properties?.get(START_TIME) as? Long) ?: SystemClock.elapsedRealtime()
            val end = SystemClock.elapsedRealtime() - start

            if (end < 50) { //当end小于50ms不上报
                return@simpleCatch
            }
            properties?.put("duration", end)
            AppLifecycleHandler.trackEvent(AopConstants.EventType.PAGE_LEAVE, properties)
        }
    }

    internal fun mergePublicProperty(map: MutableMap<String, Any?>, view: Any?) {
        var screenUrl: String?
        when (view) {
            is Activity -> {
                // Activities get their URL from DataBuildUtils, while fragments and dialogs reuse
                // the uiPath of the last activity whose properties were built.
                screenUrl = DataBuildUtils.getScreenUrl(view)
            }
            else -> {
                screenUrl =
                    activityProperty["uiPath"] as? String //fragment/dialog
            }
        }
        val lastScreenUrl = DataBuildUtils.lastScreenUrl
        // The URL of the previous page becomes this page's referrer.
        if (!TextUtils.isEmpty(lastScreenUrl)) {
            map["referrer"] = lastScreenUrl
        }
        map[START_TIME] = SystemClock.elapsedRealtime()
        mResumedActivities[view.hashCode()] = map
        // Updated after the referrer is read, so this page becomes the referrer of the next one.
        DataBuildUtils.lastScreenUrl = screenUrl
    }

    private fun addActivity(activity: Any?) {
        activity ?: return
        // Activities are identified only by their hashCode, in the same way as the keys of
        // mResumedActivities.
        hashSet.add(activity.hashCode())
    }

    private fun hasActivity(activity: Any?): Boolean {
        activity ?: return false
        return hashSet.contains(activity.hashCode())
    }

    private fun removeActivity(activity: Any?) {
        activity ?: return
        hashSet.remove(activity.hashCode())
    }


    private fun addAppUseReduceTimeIfNeeded(activity: Activity) {
        /**
         * if the same activity comes back more than 1s after it was paused, the time in between
         * is not counted as app use time.
         */
        if (activity.getActivityName() == lastPausedActivityName
            && activity.hashCode() == lastPausedActivityHashCode
        ) {
            val currentTime = SystemClock.elapsedRealtime()
            // Example: paused at 5000 and resumed at 7500 gives 2500, which is more than 1000, so
            // 2500 is added. A resume at 5800 gives 800, which is not added.
            if (currentTime - lastPausedTime > TIME_INTERVAL / 2) {
                appUseReduceTime += currentTime - lastPausedTime
            }
        }
        // must reset
        lastPausedActivityHashCode = -1
        // The pause is consumed once here, so a later resume or stop cannot count the same gap
        // again.
        lastPausedActivityName = null
        lastPausedTime = 0
    }

    private fun Activity.getActivityName(): String? {
        // canonicalName is null for anonymous and local classes, and two such activities then
        // compare equal on name alone.
        return javaClass.canonicalName
    }
}
