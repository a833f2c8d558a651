/*
 * Turns screensaver events into behaviour reports. Each method copies its arguments into a fresh
 * map under fixed snake_case keys and hands it to DataAllocation.report with an event-specific
 * ICategory.ScreenSaver value and the Batch strategy. The methods share no state besides the
 * Context, so they can be called in any order. No arguments are checked or transformed before
 * reporting.
 */
package com.pelraren.userbehavior.collection.screensaver

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import kotlin.collections.mutableMapOf

/**
 * Needs only a Context, which it forwards to every report call.
 */
class ScreenSaverCollection(context: Context) : IScreenSaver {

    /**
     * The constructor parameter is kept here because every report call needs it.
     */
    private val context: Context = context

    /**
     * A null argument is still stored, so the report always carries all four keys, some possibly
     * with null values.
     */
    override fun videoScreensaverEnter(sessionId: String?, videoName: String?, screenSaverId: String?, repeatMode: String?) {
        val report = mutableMapOf<String, Any?>()
        report["session_id"] = sessionId
        report["video_name"] = videoName
        report["screensaver_id"] = screenSaverId
        report["repeat_mode"] = repeatMode
        // Every method in this class passes IStrategy.Strategy.Batch, so screensaver events all go
        // through the same delivery strategy.
        DataAllocation.report(
            context, ICategory.ScreenSaver.VideoScreensaverEnter, report, IStrategy.Strategy.Batch)
    }

    override fun videoScreensaverExit(sessionId: String?, videoName: String?, screenSaverId: String?) {
        val report = mutableMapOf<String, Any?>()
        report["session_id"] = sessionId
        report["video_name"] = videoName
        report["screensaver_id"] = screenSaverId
        DataAllocation.report(
            context, ICategory.ScreenSaver.VideoScreensaverExit, report, IStrategy.Strategy.Batch)
    }

    /**
     * The only method with non-null numeric fields. fromVideoLength and fromVideoDuration are
     * stored as Long values, not strings. Source and target videos use from_ and to_ prefixed
     * keys, so one report describes both sides of the switch.
     */
    override fun videoScreensaverSwitch(sessionId: String?, fromVideoName: String?, fromScreenSaverId: String?, fromVideoLength: Long, fromVideoDuration: Long, toVideoName: String?, toScreenSaverId: String?, switchMode: String?) {
        val report = mutableMapOf<String, Any?>()
        report["session_id"] = sessionId
        report["from_video_name"] = fromVideoName
        report["from_screensaver_id"] = fromScreenSaverId
        report["from_video_length"] = fromVideoLength
        report["from_video_duration"] = fromVideoDuration
        report["to_video_name"] = toVideoName
        report["to_screensaver_id"] = toScreenSaverId
        report["switch_mode"] = switchMode
        DataAllocation.report(
            context, ICategory.ScreenSaver.VideoScreensaverSwitch, report, IStrategy.Strategy.Batch)
    }

    override fun videoScreensaverInteract(sessionId: String?, videoName: String?, screenSaverId: String?, interactionType: String?) {
        val report = mutableMapOf<String, Any?>()
        report["session_id"] = sessionId
        report["video_name"] = videoName
        report["screensaver_id"] = screenSaverId
        report["interaction_type"] = interactionType
        DataAllocation.report(
            context, ICategory.ScreenSaver.VideoScreensaverInteract, report, IStrategy.Strategy.Batch)
    }

    /**
     * Keyed by download_session_id, not session_id, so download reports stay separate from the
     * playback session keys used by the other methods.
     */
    override fun videoScreensaverDownload(action: String?, videoName: String?, screenSaverId: String?, downloadSessionId: String?) {
        val report = mutableMapOf<String, Any?>()
        report["action"] = action
        report["video_name"] = videoName
        report["screensaver_id"] = screenSaverId
        report["download_session_id"] = downloadSessionId
        DataAllocation.report(
            context, ICategory.ScreenSaver.VideoScreensaverDownload, report, IStrategy.Strategy.Batch)
    }

    /**
     * Both arguments are non-null String, so this report never holds null values.
     */
    override fun selectDefaultScreensaver(selectType: String, screensaver: String) {
        val report = mutableMapOf<String, Any?>()
        report["select_type"] = selectType
        report["screensaver"] = screensaver
        DataAllocation.report(
            context, ICategory.ScreenSaver.SelectDefaultScreensaver, report, IStrategy.Strategy.Batch)
    }
}
