/*
 * Turns each system and tutorial event into a flat map and hands it to DataAllocation.report with
 * a SystemEnum category. Every override follows the same path: parameters go into a mutable map
 * under snake_case keys, then one report call goes out with the held Context. Nullable arguments
 * are not filtered, so a null value still appears as a key with a null value. Methods differ only
 * in category, keys and strategy argument: RealTime, Batch, or none, which leaves DataAllocation's
 * own default in force. No state is kept between calls besides the Context.
 */
package com.pelraren.userbehavior.collection.system

import android.content.Context

import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.SystemEnum
import com.pelraren.commondr.strategy.IStrategy.Strategy
import com.pelraren.userbehavior.entity.switchs.PowerOff
import com.pelraren.userbehavior.entity.switchs.TutorialStat

/**
 * The Context is the only field, and it is passed unchanged to every report call.
 */
class SystemCollection(private val context: Context) : ISystemCollection {

    /**
     * Reports under SystemEnum.Upload rather than a firmware-named category, and sends it in real
     * time.
     */
    override fun upgradeFirmWare(targetVer: String?, fullUpdate: String?, downloadFinish: String?) {
        val map = mutableMapOf<String,Any?>("target_ver" to targetVer,"full_update" to fullUpdate,"download_finish" to downloadFinish)
        DataAllocation.report(context, SystemEnum.Upload, map, Strategy.RealTime)
    }

    /**
     * No strategy is given here, so whatever default DataAllocation.report applies is used.
     */
    override fun firmwareUpdateDetected(targetVer: String?) {
        val map = mutableMapOf<String,Any?>("target_ver" to targetVer)
        DataAllocation.report(context, SystemEnum.FirmwareUpdateDetected, map)
    }
    /**
     * Goes out in a batch, like the popup response below, rather than in real time.
     */
    override fun firmwareUpdateButtonClick(clickButton: String?) {
        val map = mutableMapOf<String,Any?>("click_button" to clickButton)
        DataAllocation.report(context, SystemEnum.FirmwareUpdateButtonClick, map, Strategy.Batch)
    }

    override fun firmwareUpdatePopupResponse(response: String?) {
        val map = mutableMapOf<String,Any?>("response" to response)
        DataAllocation.report(context, SystemEnum.FirmwareUpdatePopupResponse, map, Strategy.Batch)
    }

    /**
     * The one-argument overload reports to TutorialProgressOld, so older callers keep a category
     * apart from the page-based overload below.
     */
    override fun tutorialProgress(step: String?) {
        val map = mutableMapOf<String,Any?>("step" to step)
        DataAllocation.report(context, SystemEnum.TutorialProgressOld, map, Strategy.RealTime)
    }
    /**
     * The interface declares prevPage and prevPageDuration as null by default, and an override
     * inherits those defaults. A call with only currPage therefore sends both keys with null
     * values.
     */
    override fun tutorialProgress(currPage:String,prevPage: String?,prevPageDuration: Long?) {
        val map = mutableMapOf<String,Any?>("curr_page" to currPage,"prev_page" to prevPage,"prev_page_duration" to prevPageDuration)
        DataAllocation.report(context, SystemEnum.TutorialProgress, map, Strategy.RealTime)
    }

    /**
     * A null tutorialStat still yields all seven keys, each mapped to null. The skipAppDownload
     * property is sent under the key "skipped_app_download", not under its own name.
     */
    override fun tutorialStat(tutorialStat: TutorialStat?) {
        val map = mutableMapOf<String, Any?>(
            "tried_focus" to tutorialStat?.tried_focus,
            "tried_keystone_correction" to tutorialStat?.tried_keystone_correction,
            "network_config_skipped" to tutorialStat?.network_config_skipped,
            "device_activated" to tutorialStat?.device_activated,
            "pelraren_account_signed_in" to tutorialStat?.pelraren_account_signed_in,
            "tutorial_session_length" to tutorialStat?.tutorial_session_length,
            "skipped_app_download" to tutorialStat?.skipAppDownload)
        DataAllocation.report(context, SystemEnum.TutorialStat, map)
    }

    /**
     * The map carries "type" and "timer" as well as the two fields the interface doc lists. With a
     * null powerOff, all four values are null.
     */
    override fun powerOff(powerOff: PowerOff?) {
        val map = mutableMapOf<String,Any?>("type" to powerOff?.type,"remaining_time" to powerOff?.remainingTime,"timer" to powerOff?.timer,"update_remind_method" to powerOff?.updateRemindMethod)
        DataAllocation.report(context, SystemEnum.PowerOff, map)

    }

    /**
     * Sent in real time, unlike the Batch screen-saver duration, which also pairs a time with a
     * session id.
     */
    override fun onlineTimeInUI(time: Int?, sessionId: String?) {
        val map = mutableMapOf<String,Any?>("time" to time,"session_id" to sessionId)
        DataAllocation.report(context, SystemEnum.OnlineTimeInUI, map, Strategy.RealTime)
    }

    override fun signalRemoveResponse(response: String?, timeLeft: Int?) {
        val map = mutableMapOf<String,Any?>("response" to response,"time_left" to timeLeft)
        DataAllocation.report(context, SystemEnum.SignalRemoveResponse, map, Strategy.Batch)
    }

    override fun mic(action: String?, currSoundEffect: String?) {
        val map = mutableMapOf<String,Any?>("action" to action,"curr_sound_effect" to currSoundEffect)
        DataAllocation.report(context, SystemEnum.Mic, map, Strategy.Batch)
    }

    /**
     * The session id ties screen-saver enter and exit events to the durations reported by
     * screenSaverDuration.
     */
    override fun screenSaver(action: String?, currTopicId: String?, currTopicName: String?, sessionId: String?) {
        val map = mutableMapOf<String,Any?>("action" to action,"curr_topic_id" to currTopicId,"curr_topic_name" to currTopicName,"session_id" to sessionId)
        DataAllocation.report(context, SystemEnum.ScreenSaver, map, Strategy.Batch)
    }

    /**
     * time is a non-null Int, so a duration value is always present, even when sessionId is null.
     */
    override fun screenSaverDuration(sessionId: String?, time: Int) {
        val map = mutableMapOf<String,Any?>("session_id" to sessionId,"time" to time)
        DataAllocation.report(context, SystemEnum.ScreenSaverDuration, map, Strategy.Batch)
    }

    /**
     * qrCodeUrl is non-null and sent on every action, not only when the QR code window closes.
     */
    override fun tutorialAppPageOperation(action: String?, qrCodeUrl: String) {
        val map = mutableMapOf<String,Any?>("action" to action,"qr_code_url" to qrCodeUrl)
        DataAllocation.report(context, SystemEnum.TutorialAppPageOperation, map, Strategy.Batch)
    }

    /**
     * is_full_package is a Boolean here, but otaUpgrade sends the same key as a String such as
     * "true".
     */
    override fun otaDownloadStart(downloadSessionId: String?, trigger: String?, targetVer: String?, isFullPackage: Boolean, currentVer: String?) {
        val map = mutableMapOf<String,Any?>("download_session_id" to downloadSessionId,"trigger" to trigger,"target_ver" to targetVer,"is_full_package" to isFullPackage,"current_ver" to currentVer)
        DataAllocation.report(context, SystemEnum.OTADownloadStart, map)
    }

    /**
     * The interface gives state a default of null, so a caller may omit it and the key is sent as
     * null. httpErrorCode is a plain Int and is always present.
     */
    override fun otaDownloadEnd(downloadSessionId: String?, httpErrorCode: Int, localError: String?, targetVer: String?, isFullPackage: Boolean, state: Int?, currentVer: String?) {
        val map = mutableMapOf<String,Any?>("download_session_id" to downloadSessionId,"http_error_code" to httpErrorCode,"local_error" to localError,"target_ver" to targetVer,"is_full_package" to isFullPackage,"state" to state,"current_ver" to currentVer)
        DataAllocation.report(context, SystemEnum.OTADownloadEnd, map)
    }

    /**
     * Pause and resume carry only the download session id, so they can be matched to the start and
     * end events only through that same id.
     */
    override fun otaDownloadPause(downloadSessionId: String?) {
        val map = mutableMapOf<String,Any?>("download_session_id" to downloadSessionId)
        DataAllocation.report(context, SystemEnum.OTADownloadPause, map)
    }

    override fun otaDownloadResume(downloadSessionId: String?) {
        val map = mutableMapOf<String,Any?>("download_session_id" to downloadSessionId)
        DataAllocation.report(context, SystemEnum.OTADownloadResume, map)
    }

    /**
     * Twelve values go into one map. stateCode is documented as 1000 on success and as one of the
     * listed 1xx, 2xx or 3xx codes on failure.
     */
    override fun otaUpgrade( downloadSessionId: String?, action: String?, result: String?, retryTime: Int, upgradeSessionId: String?, currentVer: String?, targetVer: String?, packagePath: String?, timing: String?, isFullPackage: String?, duration: Long, stateCode: Int) {
        val map = mutableMapOf<String,Any?>("download_session_id" to downloadSessionId,"action" to action,"result" to result,"retry_time" to retryTime,"upgrade_session_id" to upgradeSessionId,"current_ver" to currentVer,"target_ver" to targetVer,"package_path" to packagePath,"timing" to timing,"is_full_package" to isFullPackage,"duration" to duration,"state_code" to stateCode)
        DataAllocation.report(context, SystemEnum.OTAUpgrade, map)
    }

    /**
     * action defaults to null in the interface, so a call with only approveContent sends "action"
     * as null.
     */
    override fun approvePopUpWindow(approveContent: String, action: String?) {
        val map = mutableMapOf<String,Any?>("approve_content" to approveContent,"action" to action)
        DataAllocation.report(context, SystemEnum.ApprovePopUpWindow, map)
    }

    /**
     * The tutorial events from here on store sessionId under "tutorial_session_id", not under
     * "session_id" as onlineTimeInUI and screenSaver do.
     */
    override fun tutorialRemoterReminder(sessionId: String) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId)
        DataAllocation.report(context, SystemEnum.TutorialRemoterReminder, map)
    }

    /**
     * Before and after step counts are both sent, so a receiver can derive the shift. For example,
     * 120 before and 150 after gives 30 steps.
     */
    override fun tutorialShiftResult(sessionId: String, motorStepsBefore: Int, motorStepsAfter: Int) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId,"motor_steps_before" to motorStepsBefore,"motor_steps_after" to motorStepsAfter)
        DataAllocation.report(context, SystemEnum.TutorialShiftResult, map)
    }

    override fun tutorialManualFocusAdjust(sessionId: String, motorStepsBefore: Int, motorStepsAfter: Int) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId,"motor_steps_before" to motorStepsBefore,"motor_steps_after" to motorStepsAfter)
        DataAllocation.report(context, SystemEnum.TutorialManualFocusAdjust, map)
    }

    /**
     * failedReason defaults to null, which suits a "success" result. networkType and networkResult
     * are non-null and are always sent.
     */
    override fun tutorialNetworkResult(sessionId: String, networkMethod: String?, networkType: String, networkResult: String, failedReason: String?) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId,"network_method" to networkMethod,"network_type" to networkType,"network_result" to networkResult,"failed_reason" to failedReason)
        DataAllocation.report(context, SystemEnum.TutorialNetworkResult, map)
    }

    override fun tutorialVoiceActivate(sessionId: String, enterLauncherMethod: String) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId,"enter_launcher_method" to enterLauncherMethod)
        DataAllocation.report(context, SystemEnum.TutorialVoiceActivate, map)
    }

    /**
     * tutorialSessionLength is a non-null Long, so every total-duration event carries a length.
     */
    override fun tutorialTotalDuration(sessionId: String, tutorialSessionLength: Long) {
        val map = mutableMapOf<String,Any?>("tutorial_session_id" to sessionId,"tutorial_session_length" to tutorialSessionLength)
        DataAllocation.report(context, SystemEnum.TutorialTotalDuration, map)
    }
}
