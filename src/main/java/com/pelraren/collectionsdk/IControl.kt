/*
 * Bundles thin front classes over a user-behavior collection library. Each nested class takes an
 * Android Context, builds exactly one matching collection object from it when constructed, and
 * hands every interface call to that object with the same arguments in the same order. No class
 * here adds state beyond that one private delegate, checks or transforms an argument, or shares a
 * delegate with another class. Any required call order or null handling is therefore decided by
 * the wrapped collection. Because the classes are nested in an interface, callers build them
 * directly, as in IControl.Setting(context), without needing an IControl instance.
 */
package com.pelraren.collectionsdk

import android.app.Activity
import android.content.Context

import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.userbehavior.collection.advertising.AdCollection
import com.pelraren.userbehavior.collection.advertising.IAdCollection
import com.pelraren.userbehavior.collection.app.IAppCollection
import com.pelraren.userbehavior.collection.app.LocalPlayerCollection
import com.pelraren.userbehavior.collection.app.MessageCenterCollection
import com.pelraren.userbehavior.collection.app.MusicPlayerCollection
import com.pelraren.userbehavior.collection.app.ResourceManagerCollection
import com.pelraren.userbehavior.collection.appoperation.AppOperationCollection
import com.pelraren.userbehavior.collection.appoperation.ChannelAppOperationCollection
import com.pelraren.userbehavior.collection.appoperation.IAppOperationCollection
import com.pelraren.userbehavior.collection.artmode.ArtModeCollection
import com.pelraren.userbehavior.collection.artmode.IArtModeCollection
import com.pelraren.userbehavior.collection.atmosphere.AtmosphereCollection
import com.pelraren.userbehavior.collection.atmosphere.IAtmosphereCollection
import com.pelraren.userbehavior.collection.backup.BackupCollection
import com.pelraren.userbehavior.collection.backup.IBackupCollection
import com.pelraren.userbehavior.collection.childmode.ChildModeCollection
import com.pelraren.userbehavior.collection.childmode.IChildModeCollection
import com.pelraren.userbehavior.collection.hardwareio.HardwareIOCollection
import com.pelraren.userbehavior.collection.hardwareio.IHardwareIOCollection
import com.pelraren.userbehavior.collection.iot.IIot
import com.pelraren.userbehavior.collection.iot.IotCollection
import com.pelraren.userbehavior.collection.ktv.IKtvCollection
import com.pelraren.userbehavior.collection.ktv.KtvCollection
import com.pelraren.userbehavior.collection.launcher.ILauncherCollection
import com.pelraren.userbehavior.collection.launcher.LauncherCollection
import com.pelraren.userbehavior.collection.launcher.PerformanceCollection
import com.pelraren.userbehavior.collection.lottery.ILotteryCollection
import com.pelraren.userbehavior.collection.lottery.LotteryCollection
import com.pelraren.userbehavior.collection.manual.IManualCollection
import com.pelraren.userbehavior.collection.manual.ManualCollection
import com.pelraren.userbehavior.collection.misckey.IMisckeyCollection
import com.pelraren.userbehavior.collection.misckey.MisckeyCollection
import com.pelraren.userbehavior.collection.musicsituation.IMusicSituationCollection
import com.pelraren.userbehavior.collection.musicsituation.MusicSituationCollection
import com.pelraren.userbehavior.collection.onlineplayer.IOnlinePlayerCollection
import com.pelraren.userbehavior.collection.onlineplayer.OnlinePlayerCollection
import com.pelraren.userbehavior.collection.pay.IPayCollection
import com.pelraren.userbehavior.collection.pay.PayCollection
import com.pelraren.userbehavior.collection.player4k.IPlayer4kCollection
import com.pelraren.userbehavior.collection.player4k.Player4KCollection
import com.pelraren.userbehavior.collection.sceencast.IScreenCast
import com.pelraren.userbehavior.collection.sceencast.ScreenCast
import com.pelraren.userbehavior.collection.scene.ISceneCollection
import com.pelraren.userbehavior.collection.scene.SceneCollection
import com.pelraren.userbehavior.collection.screensaver.IScreenSaver
import com.pelraren.userbehavior.collection.screensaver.ScreenSaverCollection
import com.pelraren.userbehavior.collection.setting.ISettingCollection
import com.pelraren.userbehavior.collection.setting.SettingCollection
import com.pelraren.userbehavior.collection.snapshot.ISnapshotCollection
import com.pelraren.userbehavior.collection.snapshot.SnapshotCollection
import com.pelraren.userbehavior.collection.system.ISystemCollection
import com.pelraren.userbehavior.collection.system.SystemCollection
import com.pelraren.userbehavior.collection.tvmanager.ITvManager
import com.pelraren.userbehavior.collection.tvmanager.TvManager
import com.pelraren.userbehavior.collection.user.IUserCollection
import com.pelraren.userbehavior.collection.user.UserCollection
import com.pelraren.userbehavior.collection.vip.IVIPCollection
import com.pelraren.userbehavior.collection.vip.VIPCollection
import com.pelraren.userbehavior.collection.voice.IVoiceCollection
import com.pelraren.userbehavior.collection.voice.VoiceCollection
import com.pelraren.userbehavior.collection.youku.IYoukuCollection
import com.pelraren.userbehavior.collection.youku.YoukuCollection
import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.userbehavior.entity.MusicEntity
import com.pelraren.userbehavior.entity.ad.AdEntity
import com.pelraren.userbehavior.entity.app.AppChannelEntity
import com.pelraren.userbehavior.entity.app.Backup
import com.pelraren.userbehavior.entity.app.ChangePlayerSetting
import com.pelraren.userbehavior.entity.app.FileceventNewUI
import com.pelraren.userbehavior.entity.app.PlayerLaunch
import com.pelraren.userbehavior.entity.app.SessionDurationAppNewUiEntity
import com.pelraren.userbehavior.entity.appop.AppForceToUpdateEntity
import com.pelraren.userbehavior.entity.appop.AppInstallEntity
import com.pelraren.userbehavior.entity.appop.AppLaunch
import com.pelraren.userbehavior.entity.appop.AppReorder
import com.pelraren.userbehavior.entity.atmosphere.StarAlbumEntity
import com.pelraren.userbehavior.entity.common.ActionEntity
import com.pelraren.userbehavior.entity.common.ExpoEntity
import com.pelraren.userbehavior.entity.common.SearchEntity
import com.pelraren.userbehavior.entity.common.ShowDataEntity
import com.pelraren.userbehavior.entity.common.UiClickEntity
import com.pelraren.userbehavior.entity.common.VideoEntity
import com.pelraren.userbehavior.entity.hardware.AudioDevice
import com.pelraren.userbehavior.entity.hardware.RemotePress
import com.pelraren.userbehavior.entity.hardwareio.BlueToothDevice
import com.pelraren.userbehavior.entity.iot.IotBluetoothInfoEntity
import com.pelraren.userbehavior.entity.iot.IotDeviceInfoEntity
import com.pelraren.userbehavior.entity.iot.IotNetInfoEntity
import com.pelraren.userbehavior.entity.launcher.EduEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageEntity
import com.pelraren.userbehavior.entity.launcher.FilterPageVideoEntity
import com.pelraren.userbehavior.entity.launcher.FocusEntity
import com.pelraren.userbehavior.entity.launcher.GMaxEntity
import com.pelraren.userbehavior.entity.launcher.HistoryEntity
import com.pelraren.userbehavior.entity.launcher.InterfaceStayEntity
import com.pelraren.userbehavior.entity.launcher.MessageEntity
import com.pelraren.userbehavior.entity.launcher.PinyinQueryEntity
import com.pelraren.userbehavior.entity.launcher.ResultClickEntity
import com.pelraren.userbehavior.entity.launcher.SettingMenuEntity
import com.pelraren.userbehavior.entity.launcher.SuggestWords
import com.pelraren.userbehavior.entity.launcher.ViewEntity
import com.pelraren.userbehavior.entity.launcher.msg.BaseMsgEntity
import com.pelraren.userbehavior.entity.music.MusicEnterEntity
import com.pelraren.userbehavior.entity.pay.CashierFocusEntity
import com.pelraren.userbehavior.entity.pay.PayEntity
import com.pelraren.userbehavior.entity.search.FilterEntity
import com.pelraren.userbehavior.entity.setting.CalibrationEntity
import com.pelraren.userbehavior.entity.setting.ChangeSetting
import com.pelraren.userbehavior.entity.setting.SettingStayEntity
import com.pelraren.userbehavior.entity.snapshot.Account
import com.pelraren.userbehavior.entity.snapshot.AppearanceSetting
import com.pelraren.userbehavior.entity.snapshot.AutoUpdateSetting
import com.pelraren.userbehavior.entity.snapshot.BootMusicSetting
import com.pelraren.userbehavior.entity.snapshot.BrightnessSetting
import com.pelraren.userbehavior.entity.snapshot.DeviceControlSetting
import com.pelraren.userbehavior.entity.snapshot.DeviceNameSetting
import com.pelraren.userbehavior.entity.snapshot.Education
import com.pelraren.userbehavior.entity.snapshot.EqSetting
import com.pelraren.userbehavior.entity.snapshot.EyeCareSetting
import com.pelraren.userbehavior.entity.snapshot.FocusSetting
import com.pelraren.userbehavior.entity.snapshot.GraphicsSetting
import com.pelraren.userbehavior.entity.snapshot.HiddenSetting
import com.pelraren.userbehavior.entity.snapshot.KeypadToneSetting
import com.pelraren.userbehavior.entity.snapshot.KeystoneCorrectOffsetSetting
import com.pelraren.userbehavior.entity.snapshot.KeystoneCorrectSetting
import com.pelraren.userbehavior.entity.snapshot.Lan
import com.pelraren.userbehavior.entity.snapshot.LanguageSetting
import com.pelraren.userbehavior.entity.snapshot.MicModeSetting
import com.pelraren.userbehavior.entity.snapshot.MicVolSetting
import com.pelraren.userbehavior.entity.snapshot.MiscSetting
import com.pelraren.userbehavior.entity.snapshot.NavBarSetting
import com.pelraren.userbehavior.entity.snapshot.ProjectModeSetting
import com.pelraren.userbehavior.entity.snapshot.ScreensaverSetting
import com.pelraren.userbehavior.entity.snapshot.SignalSourceSetting
import com.pelraren.userbehavior.entity.snapshot.SoundOutSetting
import com.pelraren.userbehavior.entity.snapshot.ThirdDSetting
import com.pelraren.userbehavior.entity.snapshot.Wifi
import com.pelraren.userbehavior.entity.snapshot.ZoomRatioSetting
import com.pelraren.userbehavior.entity.snapshot.ZoomSetting
import com.pelraren.userbehavior.entity.special.KeystoneEntity
import com.pelraren.userbehavior.entity.switchs.PowerOff
import com.pelraren.userbehavior.entity.switchs.TutorialStat
import com.pelraren.userbehavior.entity.theater.TheaterEntity
import com.pelraren.userbehavior.entity.user.UserEntity
import com.pelraren.userbehavior.entity.user.VipInfoEntity
import com.pelraren.userbehavior.entity.voice.VoiceAppOperationEntity
import com.pelraren.userbehavior.entity.voice.VoiceErrorEntity
import com.pelraren.userbehavior.entity.voice.VoiceKeyEntity
import com.pelraren.userbehavior.entity.voice.VoiceMeaningEntity
import com.pelraren.userbehavior.entity.voice.VoiceSearchEntity
import com.pelraren.userbehavior.entity.voice.VoiceVideoEntity

import kotlin.DeprecationLevel

/**
 * Serves as a namespace for the nested wrapper classes. Its only function, performance, has a
 * body, so an implementer of IControl has nothing it must override. Nested classes declared inside
 * an interface hold no reference to an outer instance.
 */
interface IControl {

    /**
     * 用户行为
     */
    class User(context: Context) : IUserCollection {
        /**
         * In this initializer the name context still means the constructor's Android Context,
         * because constructor parameters are visible to property initializers. In the methods
         * below, the same name means this private UserCollection. Every wrapper in this file
         * repeats that shadowing, so a constructor parameter renamed in one place must be renamed
         * in its initializer too.
         */
        private val context = UserCollection(context)
        override fun login(uid: String?, username: String?) {
            context.login(uid, username)
        }

        /**
         * Extends login with acct_type, triger and from. All five values are nullable Strings
         * passed by position, so swapping two of them at a call site still compiles and sends the
         * values into the wrong fields.
         */
        override fun loginNewUI(uid: String?, username: String?, acct_type: String?, triger: String?, from: String?) {
            context.loginNewUI(uid, username, acct_type, triger, from)
        }

        override fun logout(uid: String?, username: String?) {
            context.logout(uid, username)
        }

        /**
         * Mirrors loginNewUI without the triger argument. The remaining four nullable Strings keep
         * the same relative order as in loginNewUI.
         */
        override fun logoutNewUI(uid: String?, username: String?, acct_type: String?, from: String?) {
            context.logoutNewUI(uid, username, acct_type, from)
        }

        /**
         * The list reference, whether it is null, empty or filled, reaches UserCollection
         * unchanged. The wrapper neither iterates nor copies it.
         */
        override fun vipInfo(list: List<VipInfoEntity>?) {
            context.vipInfo(list)
        }

        /**
         * resAggIdType is the only numeric argument, and it is nullable. The five Strings around
         * it are passed positionally with no checks.
         */
        override fun accountCenterUiClick(bannerName: String?, purchasedVdType: String?, purchasedVdName: String?, resAggId: String?, resAggIdType: Int?, source: String?) {
            context.accountCenterUiClick(bannerName, purchasedVdType, purchasedVdName, resAggId, resAggIdType, source)
        }
    }

    /**
     * 应用操作
     */
    class AppOperation(context: Context) : IAppOperationCollection {
        /**
         * Holds the single AppOperationCollection that every method of this class forwards to. It
         * is created once per AppOperation instance and never replaced.
         */
        private val context = AppOperationCollection(context)
        override fun launch(entity: AppEntity?) {
            context.launch(entity)
        }

        override fun download(entity: AppEntity?) {
            context.download(entity)
        }

        /**
         * Takes a non-null AppForceToUpdateEntity, unlike launch and download, whose AppEntity may
         * be null. Kotlin callers therefore cannot pass null here.
         */
        override fun forcedAppInstallOnStartup(entity: AppForceToUpdateEntity) {
            context.forcedAppInstallOnStartup(entity)
        }

        /**
         * The wrapper keeps no state of its own. Any pairing of onResume with onStop, and of
         * onPageStart with onPageEnd, can only be tracked inside AppOperationCollection. The
         * nullable Activity is forwarded as given.
         */
        override fun onStop(activity: Activity?) {
            context.onStop(activity)
        }

        override fun onResume(activity: Activity?) {
            context.onResume(activity)
        }

        /**
         * The entity is nullable here, while Launcher.sessionDurationAppNewUI requires a non-null
         * SessionDurationAppNewUiEntity. The same entity type is accepted with different null
         * rules depending on the wrapper used.
         */
        override fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity?) {
            context.sessionDurationAppNewUI(sessionDurationAppNewUiEntity)
        }

        /**
         * verCode is a nullable Int and verName a nullable String. They are forwarded side by
         * side, so a version can be reported by number, by name, by both or by neither.
         */
        override fun outerAppsPoolOp(action: String?, pkgName: String?, appName: String?, verCode: Int?, verName: String?) {
            context.outerAppsPoolOp(action, pkgName, appName, verCode, verName)
        }

        /**
         * appInstall, appUninstall, appReplace and appDownload all take an AppChannelEntity.
         * launch and download above take an AppEntity, so the two families carry different payload
         * types for similar-sounding events.
         */
        override fun appInstall(entity: AppChannelEntity?) {
            context.appInstall(entity)
        }

        override fun appUninstall(entity: AppChannelEntity?) {
            context.appUninstall(entity)
        }

        override fun appReplace(entity: AppChannelEntity?) {
            context.appReplace(entity)
        }

        override fun appDownload(entity: AppChannelEntity?) {
            context.appDownload(entity)
        }

        /**
         * Takes the AppLaunch entity from the appop package, separate from launch, which takes an
         * AppEntity. Both forward to different methods on the same collection.
         */
        override fun appLaunch(entity: AppLaunch?) {
            context.appLaunch(entity)
        }

        /**
         * The caller's two mutable lists are passed as the same references, with no copy made by
         * the wrapper. Launcher.appReorder reports a reorder as a single AppReorder entity instead
         * of two lists plus a channel.
         */
        override fun appReorder(prevOrder: MutableList<String>?, currOrder: MutableList<String>?, channel: String?) {
            context.appReorder(prevOrder, currOrder, channel)
        }

        /**
         * The argument order is fromApp, then toApp. For example, appSwitch("a", "b") reports a
         * switch away from "a" to "b". Reversing the two Strings still compiles.
         */
        override fun appSwitch(fromApp: String?, toApp: String?) {
            context.appSwitch(fromApp, toApp)
        }

        override fun appSwitcherKill(appName: String?) {
            context.appSwitcherKill(appName)
        }

        /**
         * appSwitcherOn names the app that is current when the switcher opens, and appSwitcherKill
         * names the app being closed. Each forwards its single nullable String unchanged.
         */
        override fun appSwitcherOn(currentApp: String?) {
            context.appSwitcherOn(currentApp)
        }

        /**
         * Both times are nullable Longs passed unchanged. No duration is derived here: startTime
         * 1000 and endTime 5000 reach the collection as those two values, not as 4000.
         */
        override fun sessionDurationApp(packageName: String?, startTime: Long?, endTime: Long?) {
            context.sessionDurationApp(packageName, startTime, endTime)
        }

        override fun onPageStart(pageName: String?) {
            context.onPageStart(pageName)
        }

        override fun onPageEnd(pageName: String?) {
            context.onPageEnd(pageName)
        }

        /**
         * The nullable Boolean keeps three states. null, false and true are passed through as
         * distinct values.
         */
        override fun appsAutoUpdateSetting(app_auto_update_on: Boolean?) {
            context.appsAutoUpdateSetting(app_auto_update_on)
        }

        /**
         * The appGroup methods all take a non-null Map<String, Any?>, so the map itself must exist
         * but its values may be null. The keys expected are defined by the collection, not here.
         */
        override fun appGroupPopUpResponse(map: Map<String, Any?>) {
            context.appGroupPopUpResponse(map)
        }

        override fun appGroupInstallNotificationReceived(map: Map<String, Any?>) {
            context.appGroupInstallNotificationReceived(map)
        }

        override fun appGroupInstalled(map: Map<String, Any?>) {
            context.appGroupInstalled(map)
        }

        override fun appGroupInstallAbort(map: Map<String, Any?>) {
            context.appGroupInstallAbort(map)
        }

        override fun appGroupAppDownloadResult(map: Map<String, Any?>) {
            context.appGroupAppDownloadResult(map)
        }

        override fun appGroupAllAppsDownloaded(map: Map<String, Any?>) {
            context.appGroupAllAppsDownloaded(map)
        }
    }

    class ChannelAppOperation(context: Context) : IAppOperationCollection.IChannelAppOperationCollection {
        /**
         * Wraps the nested channel-operation interface of IAppOperationCollection. It holds its
         * own ChannelAppOperationCollection, separate from the one an AppOperation instance owns.
         */
        private val context = ChannelAppOperationCollection(context)

        /**
         * The popup and the user's reaction to it are separate calls carrying the same
         * AppInstallEntity type. The wrapper does not link the two calls.
         */
        override fun appInstallReminderPopUp(entity: AppInstallEntity?) {
            context.appInstallReminderPopUp(entity)
        }

        override fun appInstallReminderUserReaction(entity: AppInstallEntity?) {
            context.appInstallReminderUserReaction(entity)
        }
    }

    /**
     * 播放用打点
     */
    @Deprecated("请使用onlinePlayer")
    class Player4K(context: Context) : IPlayer4kCollection {
        /**
         * The whole class is deprecated at warning level, with a message pointing to onlinePlayer.
         * Existing callers compile with a warning, and each instance still builds its own
         * Player4KCollection.
         */
        private val context = Player4KCollection(context)

        /**
         * sourceType is a non-null Long, so a Kotlin caller must supply a value. eventType may be
         * null.
         */
        override fun cevent(eventType: String?, sourceType: Long) {
            context.cevent(eventType, sourceType)
        }

        /**
         * vdTime and vdLength are adjacent non-null Longs passed by position. Exchanging them
         * compiles silently.
         */
        override fun vod(sourceId: String?, sourceName: String?, vdTime: Long, vdLength: Long) {
            context.vod(sourceId, sourceName, vdTime, vdLength)
        }

        /**
         * The argument order here is bufferTime, then vdTime, while vod places vdTime before
         * vdLength. Callers must match each method's own order.
         */
        override fun buffer(sourceId: String?, bufferTime: Long, vdTime: Long) {
            context.buffer(sourceId, bufferTime, vdTime)
        }
    }

    /**
     * 广告使用
     */
    class Ad(context: Context) : IAdCollection {
        /**
         * Wraps one AdCollection and forwards its single boot-ad call with the nullable AdEntity
         * unchanged.
         */
        private val context = AdCollection(context)

        override fun bootAd(entity: AdEntity?) {
            context.bootAd(entity)
        }
    }

    /**
     * This is a default method body: every call constructs a new PerformanceCollection from the
     * given context, and nothing is cached. Callers who want one instance must keep the returned
     * object. Unlike the nested classes, it can only be called on an IControl implementer.
     */
    fun performance(context: Context): PerformanceCollection {
        return PerformanceCollection(context)
    }

    /**
     * 设置
     */
    class Setting(context: Context) : ISettingCollection {
        /**
         * Holds the SettingCollection used by every override in this class. It is created once
         * when the Setting is constructed.
         */
        private val context = SettingCollection(context)

        override fun gyroCalirate(action: String?) {
            context.gyroCalirate(action)
        }

        /**
         * Both Strings are non-null, unlike most Setting methods, so Kotlin callers must provide
         * an action and a sessionId.
         */
        override fun legalInfo(action: String, sessionId: String) {
            context.legalInfo(action, sessionId)
        }

        /**
         * sound_out and usb_speaker_on are sent in one call. The nullable Boolean lets the speaker
         * flag be left unknown while sound_out is still reported.
         */
        override fun soundOutSetting(sound_out: String?, usb_speaker_on: Boolean?) {
            context.soundOutSetting(sound_out, usb_speaker_on)
        }

        override fun hdmiRatioSetting(ratio: String?) {
            context.hdmiRatioSetting(ratio)
        }

        /**
         * calibration requires a non-null CalibrationEntity, whereas keyStone below accepts a null
         * KeystoneEntity.
         */
        override fun calibration(calibrationEntity: CalibrationEntity) {
            context.calibration(calibrationEntity)
        }

        /**
         * Overload resolution picks between the focus methods by argument count. focus(null) takes
         * the String? version, while focus(null, null, null) takes the three-Int version.
         */
        override fun focus(trigger: String?) {
            context.focus(trigger)
        }

        override fun focus(trigger: Int?, entry: Int?, mode: Int?) {
            context.focus(trigger, entry, mode)
        }

        override fun keyStone(keystoneEntity: KeystoneEntity?) {
            context.keyStone(keystoneEntity)
        }

        override fun remoteDiag(action: String?) {
            context.remoteDiag(action)
        }

        /**
         * The suppression keeps this delegation compiling where the referenced changeSetting
         * carries an error-level deprecation. changeSettingV2 takes the same ChangeSetting type
         * without any suppression.
         */
        @Suppress("DEPRECATION_ERROR")
        override fun changeSetting(changeSetting: ChangeSetting) {
            context.changeSetting(changeSetting)
        }

        override fun changeSettingV2(changeSetting: ChangeSetting) {
            context.changeSettingV2(changeSetting)
        }

        /**
         * Requires a non-null SettingStayEntity. Null checks for stay events therefore happen at
         * compile time for Kotlin callers.
         */
        override fun settingStay(settingStayEntity: SettingStayEntity) {
            context.settingStay(settingStayEntity)
        }


        /**
         * Both values are nullable, in contrast to manualFocusAdjust, which requires its
         * triggerType.
         */
        override fun manualTuning(action: String?, from: String?) {
            context.manualTuning(action, from)
        }

        override fun manualFocusAdjust(triggerType: String) {
            context.manualFocusAdjust(triggerType)
        }

        /**
         * The four Strings are non-null and positional. The current coordinates come before the
         * previous ones, so passing the previous value first would report the shift reversed.
         */
        override fun imageShift(
            sessionId: String,
            currCoordinates: String,
            preCoordinates: String,
            triggerType: String
        ) {
            context.imageShift(sessionId, currCoordinates, preCoordinates, triggerType)
        }

        /**
         * Only type is required. The keystone coordinate and optical scale are nullable Strings,
         * while digitalScale is a nullable Int.
         */
        override fun zoom(
            type: String,
            digitalKeystoneCoordinate: String?,
            opticalScale: String?,
            digitalScale: Int?
        ) {
            context.zoom(type, digitalKeystoneCoordinate, opticalScale, digitalScale)
        }

        /**
         * The three dataCollection overloads differ only in how many arguments they take.
         * dataCollection(null) resolves to the map-only form, dataCollection(null, null) to the
         * category-and-map form, and a third argument selects the form with an IStrategy.
         */
        override fun dataCollection(
            category: ICategory?,
            map: Map<String, Any?>?,
            strategy: IStrategy?
        ) {
            context.dataCollection(category, map, strategy)
        }

        override fun dataCollection(category: ICategory?, map: Map<String, Any?>?) {
            context.dataCollection(category, map)
        }

        override fun dataCollection(map: Map<String, Any?>?) {
            context.dataCollection(map)
        }

        /**
         * Each flag is a nullable Boolean. For example, passing (true, null, false) forwards the
         * null as-is rather than turning it into false.
         */
        override fun focusSetting(
            auto_on_startup: Boolean?,
            focus_when_moved: Boolean?,
            smart_dynamic: Boolean?
        ) {
            context.focusSetting(auto_on_startup, focus_when_moved, smart_dynamic)
        }

        /**
         * The four nullable Booleans go through in the order auto_on_startup, auto_when_moved,
         * auto_adjust_project_area, auto_adjust_to_screen. Their shared type means a misordered
         * call still compiles.
         */
        override fun keystoneCorrectSetting(
            auto_on_startup: Boolean?,
            auto_when_moved: Boolean?,
            auto_adjust_project_area: Boolean?,
            auto_adjust_to_screen: Boolean?
        ) {
            context.keystoneCorrectSetting(
                auto_on_startup,
                auto_when_moved,
                auto_adjust_project_area,
                auto_adjust_to_screen
            )
        }

        /**
         * The three Strings are required and only duration is optional. A null duration is
         * forwarded, not replaced by zero.
         */
        override fun manualKeystone(
            triggerType: String,
            manualMode: String,
            actualResult: String,
            duration: Long?
        ) {
            context.manualKeystone(triggerType, manualMode, actualResult, duration)
        }

        override fun refreshRateSetting(refresh_rate: String?) {
            context.refreshRateSetting(refresh_rate)
        }

        /**
         * Both Strings are non-null, as is the single action of toastAfterImageShift.
         */
        override fun promptAfterAk(alterType: String, action: String) {
            context.promptAfterAk(alterType, action)
        }

        override fun toastAfterImageShift(action: String) {
            context.toastAfterImageShift(action)
        }

        /**
         * Requires a sessionId and an action, both non-null, and forwards them in that order.
         */
        override fun turboLight(sessionId: String, action: String) {
            context.turboLight(sessionId, action)
        }
    }

    /**
     * 语音相关
     */
    class Voice(context: Context) : IVoiceCollection {
        /**
         * Holds the VoiceCollection for this instance. The first six methods each take one
         * nullable entity and forward it unchanged.
         */
        private val context = VoiceCollection(context)
        override fun error(entity: VoiceErrorEntity?) {
            context.error(entity)
        }

        override fun key(entity: VoiceKeyEntity?) {
            context.key(entity)
        }

        override fun video(entity: VoiceVideoEntity?) {
            context.video(entity)
        }

        override fun search(entity: VoiceSearchEntity?) {
            context.search(entity)
        }

        override fun appOperation(entity: VoiceAppOperationEntity?) {
            context.appOperation(entity)
        }

        override fun useCategory(entity: VoiceMeaningEntity?) {
            context.useCategory(entity)
        }

        /**
         * The only Voice method with non-null Strings, so Kotlin callers must pass both auth_id
         * and serviceType.
         */
        override fun speechGrant(auth_id: String, serviceType: String) {
            context.speechGrant(auth_id, serviceType)
        }
    }

    /**
     * 支付相关
     */
    class Pay(context: Context) : IPayCollection {
        /**
         * Holds the PayCollection. order, pay and jump all take the same nullable PayEntity type
         * and differ only in which collection method they reach.
         */
        private val context = PayCollection(context)
        override fun order(entity: PayEntity?) {
            context.order(entity)
        }

        override fun pay(entity: PayEntity?) {
            context.pay(entity)
        }

        override fun jump(entity: PayEntity?) {
            context.jump(entity)
        }

        /**
         * The one-argument cashierEnter sends only a channel. The four-argument overload adds
         * username, uid and a required Boolean, for example cashierEnter("u", "1", false, "c").
         */
        override fun cashierEnter(channel: String?) {
            context.cashierEnter(channel)
        }

        override fun cashierEnter(username: String?, uid: String?, is_in_bundled_cashier: Boolean, channel: String?) {
            context.cashierEnter(username, uid, is_in_bundled_cashier, channel)
        }

        override fun cashierFocus(entity: CashierFocusEntity?) {
            context.cashierFocus(entity)
        }

        /**
         * Forwards an id and a name for the focused commodity. cashierFocus above reports focus as
         * a CashierFocusEntity instead.
         */
        override fun cashierCommodityFocus(commodity_id: String?, commodity_name: String?) {
            context.cashierCommodityFocus(commodity_id, commodity_name)
        }

        /**
         * Shares its first four parameters, in the same order, with the four-argument
         * cashierEnter, then appends buttonUri and button. Only is_in_bundled_cashier is non-null.
         */
        override fun cashierUIClick(
            username: String?,
            uid: String?,
            is_in_bundled_cashier: Boolean,
            channel: String?,
            buttonUri: String?,
            button: String?
        ) {
            context.cashierUIClick(username, uid, is_in_bundled_cashier, channel, buttonUri, button)
        }

    }

    /**
     * 映像管家
     */
    class tvManager(context: Context) : ITvManager {
        /**
         * The class name is lowercase, so callers write IControl.tvManager(context). Its field
         * wraps a TvManager collection object.
         */
        private val context = TvManager(context)
        /**
         * Both Strings are required, here and in the two methods that follow, so every error type,
         * storage type and action must be supplied.
         */
        override fun storageExceptionAutoRepair(errorType: String, result: String) {
            context.storageExceptionAutoRepair(errorType, result)
        }

        override fun resourceManagerExceptionInteraction(errorType: String, action: String) {
            context.resourceManagerExceptionInteraction(errorType, action)
        }

        override fun projectorManagerStorageReminder(storageType: String, action: String) {
            context.projectorManagerStorageReminder(storageType, action)
        }

        /**
         * The measured result is a nullable Float. A null, meaning no result, is forwarded rather
         * than treated as zero.
         */
        override fun projectorManagerSpeedMeasure(result: Float?) {
            context.projectorManagerSpeedMeasure(result)
        }

        /**
         * The app list may be null or empty and is passed by reference without changes.
         */
        override fun projectorManagerSecurityCheck(resultAppList: List<String>?) {
            context.projectorManagerSecurityCheck(resultAppList)
        }

        override fun projectorManagerButtonClick(clickButton: String?) {
            context.projectorManagerButtonClick(clickButton)
        }

        override fun projectorManagerClean(function: String?) {
            context.projectorManagerClean(function)
        }

    }

    /**
     * 首页
     */
    class Launcher(context: Context) : ILauncherCollection {
        /**
         * The named argument sets the collection's own context parameter to this constructor's
         * Context. It is the only wrapper here that uses a named argument for this.
         */
        private val context = LauncherCollection(context = context)
        override fun cLauncher(lMenu: String?, title: String?, ext: String?) {
            context.cLauncher(lMenu, title, ext)
        }

        /**
         * appClearData and appForceStop take a non-null AppEntity, unlike the nullable AppEntity
         * of appDownload further down.
         */
        override fun appClearData(appEntity: AppEntity) {
            context.appClearData(appEntity)
        }

        override fun appForceStop(appEntity: AppEntity) {
            context.appForceStop(appEntity)
        }

        /**
         * Takes a single AppReorder entity. AppOperation.appReorder carries the same kind of event
         * as two lists plus a channel.
         */
        override fun appReorder(appReorder: AppReorder) {
            context.appReorder(appReorder)
        }

        override fun expo(value: ExpoEntity?) {
            context.expo(value)
        }

        override fun showData(value: ShowDataEntity?) {
            context.showData(value)
        }

        override fun uiClick(uiClickEntity: UiClickEntity?) {
            context.uiClick(uiClickEntity)
        }

        /**
         * history takes an entity and a mode. historyClick adds from between them, so its argument
         * order is entity, from, mode.
         */
        override fun history(entity: VideoEntity?, mode: String?) {
            context.history(entity, mode)
        }

        override fun historyClick(entity: VideoEntity?, from: String?, mode: String?) {
            context.historyClick(entity, from, mode)
        }

        /**
         * The list of AppEntity may be null and is forwarded as the same reference.
         */
        override fun homeApp(appList: List<AppEntity>?) {
            context.homeApp(appList)
        }

        override fun focus(focusEntity: FocusEntity) {
            context.focus(focusEntity)
        }

        /**
         * The order is entity, mode, eventSid. mode and eventSid are both nullable Strings, so
         * swapping them compiles.
         */
        override fun vod(entity: VideoEntity?, mode: String?, eventSid: String?) {
            context.vod(entity, mode, eventSid)
        }

        override fun suggestWords(suggestWords: SuggestWords) {
            context.suggestWords(suggestWords)
        }

        override fun settingMenu(settingMenuEntity: SettingMenuEntity) {
            context.settingMenu(settingMenuEntity)
        }

        override fun interfaceStay(interfaceStayEntity: InterfaceStayEntity) {
            context.interfaceStay(interfaceStayEntity)
        }

        override fun browseToBottom(pageId: String?, pageName: String?) {
            context.browseToBottom(pageId, pageName)
        }

        override fun filterPage(entity: FilterEntity?) {
            context.filterPage(entity)
        }

        override fun filterPageNewUI(entity: FilterPageEntity?) {
            context.filterPageNewUI(entity)
        }

        override fun filterPageVideo(entity: FilterPageVideoEntity?) {
            context.filterPageVideo(entity)
        }

        /**
         * Both the list and its elements are nullable, so a list containing null entries reaches
         * the collection unchanged.
         */
        override fun nav(home: String?, stateList: List<String?>?) {
            context.nav(home, stateList)
        }

        override fun resultClick(resultClickEntity: ResultClickEntity) {
            context.resultClick(resultClickEntity)
        }

        /**
         * notificationJump, notificationDelete, notificationRead and notificationReceive take a
         * non-null MessageEntity. notificationPopupWindow takes the broader nullable
         * BaseMsgEntity.
         */
        override fun notificationJump(messageEntity: MessageEntity) {
            context.notificationJump(messageEntity)
        }

        override fun notificationDelete(messageEntity: MessageEntity) {
            context.notificationDelete(messageEntity)
        }

        override fun notificationPopupWindow(messageEntity: BaseMsgEntity?) {
            context.notificationPopupWindow(messageEntity)
        }

        override fun notificationRead(messageEntity: MessageEntity) {
            context.notificationRead(messageEntity)
        }

        override fun notificationReceive(messageEntity: MessageEntity) {
            context.notificationReceive(messageEntity)
        }

        /**
         * eduChangeGrade requires an EduEntity, and eduStudyBreak below uses the generic
         * ActionEntity.
         */
        override fun eduChangeGrade(eduEntity: EduEntity) {
            context.eduChangeGrade(eduEntity)
        }

        override fun eduStudyBreak(actionEntity: ActionEntity) {
            context.eduStudyBreak(actionEntity);
        }

        /**
         * The four gmax operations all take a nullable GMaxEntity. gmaxSigninOrPay differs by
         * taking two required Strings.
         */
        override fun gmaxUiFocus(entity: GMaxEntity?) {
            context.gmaxUiFocus(entity)
        }

        override fun gmaxCloudLibOp(entity: GMaxEntity?) {
            context.gmaxCloudLibOp(entity)
        }

        override fun gmaxTopBannerAreaOp(entity: GMaxEntity?) {
            context.gmaxTopBannerAreaOp(entity)
        }

        override fun gmaxLocalLibOp(entity: GMaxEntity?) {
            context.gmaxLocalLibOp(entity)
        }

        override fun gmaxSigninOrPay(jumpTo: String, trigger: String) {
            context.gmaxSigninOrPay(jumpTo, trigger)
        }

        override fun myPageUiClick(bannerName: String?) {
            context.myPageUiClick(bannerName)
        }

        /**
         * Takes no arguments and forwards the bare call. Any state it reports comes from the
         * collection itself.
         */
        override fun gmuiState() {
            context.gmuiState()
        }

        /**
         * The nullable ids and times pass through unchanged. As in sessionDurationApp, no duration
         * is computed here.
         */
        override fun sessionDurationSecondary(subjectId: String?, itemId: String?, startTime: Long?, endTime: Long?) {
            context.sessionDurationSecondary(subjectId, itemId, startTime, endTime)
        }

        /**
         * Requires a non-null entity, while AppOperation.sessionDurationAppNewUI accepts null for
         * the same type.
         */
        override fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity) {
            context.sessionDurationAppNewUI(sessionDurationAppNewUiEntity)
        }

        /**
         * pinyinQueryNewUI and pinyinQuery take the same PinyinQueryEntity and forward to
         * different collection methods. The choice of method alone decides which event is
         * reported.
         */
        override fun pinyinQueryNewUI(pinyinQueryEntity: PinyinQueryEntity) {
            context.pinyinQueryNewUI(pinyinQueryEntity)
        }

        override fun childEyeCareBreak(action: String?) {
            context.childEyeCareBreak(action)
        }

        override fun pinyinQuery(pinyinQueryEntity: PinyinQueryEntity) {
            context.pinyinQuery(pinyinQueryEntity)
        }

        override fun view(viewEntity: ViewEntity) {
            context.view(viewEntity)
        }

        /**
         * Uses the common SearchEntity, which may be null, unlike the non-null PinyinQueryEntity
         * of the pinyinQuery pair.
         */
        override fun pinyinSearch(entity: SearchEntity?) {
            context.pinyinSearch(entity)
        }

        override fun naviAction(action: String) {
            context.naviAction(action)
        }

        override fun statusBarClick(buttonName: String?) {
            context.statusBarClick(buttonName)
        }

        override fun appDownload(entity: AppEntity?) {
            context.appDownload(entity)
        }

        /**
         * All five Strings are required and positional: mode, docker, from, to, then sessionId.
         * Swapping switchFrom and switchTo compiles and reverses the reported switch.
         */
        override fun contentSwitch(
            switchMode: String,
            docker: String,
            switchFrom: String,
            switchTo: String,
            sessionId: String
        ) {
            context.contentSwitch(switchMode, docker, switchFrom, switchTo, sessionId)
        }

        /**
         * Four required Strings followed by a nullable duration. A null duration is forwarded as
         * null.
         */
        override fun picAtmosphere(
            action: String,
            docker: String,
            currPic: String,
            sessionId: String,
            duration: Long?
        ) {
            context.picAtmosphere(action, docker, currPic, sessionId, duration)
        }

        /**
         * historyEntity is required and mode is optional.
         */
        override fun deleteHistory(historyEntity: HistoryEntity, mode: String?) {
            context.deleteHistory(historyEntity, mode)
        }
    }

    /**
     * 儿童模式
     */
    class Child(context: Context) : IChildModeCollection {
        /**
         * Holds the ChildModeCollection that receives every child-mode call from this instance.
         */
        private val context = ChildModeCollection(context)

        override fun childEyeProtection(action: String?) {
            context.childEyeProtection(action)
        }

        override fun childEyeProtectionFromApplication(action: String) {
            context.childEyeProtectionFromApplication(action)
        }

        /**
         * useTime takes every value as nullable and includes bornMonth. baseInfo, below, takes
         * non-null year, sex, lockTime and duration but no month.
         */
        override fun useTime(bornYear: Int?, bornMonth: Int?, sex: Int?, lockTime: Long?, duration: Long?) {
            context.useTime(bornYear, bornMonth, sex, lockTime, duration)
        }

        override fun childModeUiClick(log: String?, extra: String?) {
            context.childModeUiClick(log, extra)
        }

        /**
         * The tab id is a required Int, while title and extra may be null.
         */
        override fun onChildTabClick(id: Int, title: String?, extra: String?) {
            context.onChildTabClick(id, title, extra)
        }

        override fun baseInfo(year: Int, sex: Int, lockTime: Long, duration: Long) {
            context.baseInfo(year, sex, lockTime, duration)
        }

        /**
         * Reports year, sex and a voice switch flag as nullable Ints.
         */
        override fun childUserInfo(bornYear: Int?, sex: Int?, voiceSwitch: Int?) {
            context.childUserInfo(bornYear, sex, voiceSwitch)
        }

        override fun userSetting(bornYear: Int?, bornMonth: Int?, sex: Int?, lockTime: Long?) {
            context.userSetting(bornYear, bornMonth, sex, lockTime)
        }

        override fun uiClick(uiClickEntity: UiClickEntity?) {
            context.uiClick(uiClickEntity)
        }

        override fun expo(value: ExpoEntity?) {
            context.expo(value)
        }

        /**
         * The order here is prev_setting, then curr_setting. The watch-setting methods further
         * down take currSetting before prevSetting.
         */
        override fun childModeChangeSetting(setting_name: String?, prev_setting: String?, curr_setting: String?) {
            context.childModeChangeSetting(setting_name, prev_setting, curr_setting)
        }

        /**
         * childHistoryRecord(null) picks this String overload, because the other overload needs
         * two arguments.
         */
        override fun childHistoryRecord(json: String?) {
            context.childHistoryRecord(json)
        }

        override fun childHistoryRecord(entity: VideoEntity?, extra: String?) {
            context.childHistoryRecord(entity, extra)
        }

        /**
         * action is a required Int, and value and extra are optional Strings.
         */
        override fun functionSetting(action: Int, value: String?, extra: String?) {
            context.functionSetting(action, value, extra)
        }

        /**
         * Four required Strings ordered sessionId, mode, currSetting, prevSetting. This is the
         * reverse of the prev-then-curr order in childModeChangeSetting.
         */
        override fun childModeAllDayWatchSetting(
            sessionId: String,
            mode: String,
            currSetting: String,
            prevSetting: String
        ) {
            context.childModeAllDayWatchSetting(sessionId, mode, currSetting, prevSetting)
        }

        override fun childModeOnceWatchSetting(
            sessionId: String,
            mode: String,
            currSetting: String,
            prevSetting: String
        ) {
            context.childModeOnceWatchSetting(sessionId, mode, currSetting, prevSetting)
        }

        /**
         * Same order as the watch-setting methods, but both settings are non-null Booleans. For
         * example, (s, m, true, false) reports a change from false to true.
         */
        override fun childModeAutoSwitchSetting(
            sessionId: String,
            mode: String,
            currSetting: Boolean,
            prevSetting: Boolean
        ) {
            context.childModeAutoSwitchSetting(sessionId, mode, currSetting, prevSetting)
        }

        override fun childModeOnlineTime(sessionId: String, time: Int) {
            context.childModeOnlineTime(sessionId, time)
        }
    }

    class System(context: Context) : ISystemCollection {
        /**
         * Inside IControl, the simple name System refers to this nested class, so code in this
         * scope needing the platform System must qualify it. The field wraps a SystemCollection.
         */
        private val context = SystemCollection(context)

        /**
         * Reports screensaver activity from the system side. It is separate from the screenSaver
         * wrapper class further down.
         */
        override fun screenSaver(action: String?, currTopicId: String?, currTopicName: String?, sessionId: String?) {
            context.screenSaver(action, currTopicId, currTopicName, sessionId)
        }

        override fun signalRemoveResponse(response: String?, timeLeft: Int?) {
            context.signalRemoveResponse(response, timeLeft)
        }

        /**
         * sessionId, networkType and networkResult are required. networkMethod and failedReason
         * may be null.
         */
        override fun tutorialNetworkResult(sessionId: String, networkMethod: String?, networkType: String, networkResult: String, failedReason: String?) {
            context.tutorialNetworkResult(sessionId, networkMethod, networkType, networkResult, failedReason)
        }

        /**
         * The motor step counts are non-null Ints forwarded as a pair. For example, (s, 120, 150)
         * reports 120 steps before and 150 after. The difference is not computed here.
         */
        override fun tutorialShiftResult(sessionId: String, motorStepsBefore: Int, motorStepsAfter: Int) {
            context.tutorialShiftResult(sessionId, motorStepsBefore, motorStepsAfter)
        }

        override fun tutorialManualFocusAdjust(sessionId: String, motorStepsBefore: Int, motorStepsAfter: Int) {
            context.tutorialManualFocusAdjust(sessionId, motorStepsBefore, motorStepsAfter)
        }

        override fun tutorialAppPageOperation(action: String?, qrCodeUrl: String) {
            context.tutorialAppPageOperation(action, qrCodeUrl)
        }

        override fun tutorialTotalDuration(sessionId: String, tutorialSessionLength: Long) {
            context.tutorialTotalDuration(sessionId, tutorialSessionLength)
        }

        /**
         * The three-argument tutorialProgress requires currPage. The one-argument overload near
         * the end of this class takes only a nullable step.
         */
        override fun tutorialProgress(currPage: String, prevPage: String?, prevPageDuration: Long?) {
            context.tutorialProgress(currPage, prevPage, prevPageDuration)
        }

        override fun tutorialRemoterReminder(sessionId: String) {
            context.tutorialRemoterReminder(sessionId)
        }

        override fun tutorialVoiceActivate(sessionId: String, enterLauncherMethod: String) {
            context.tutorialVoiceActivate(sessionId, enterLauncherMethod)
        }

        /**
         * The three nullable Strings are sent in the order target version, full-update flag,
         * download-finished flag.
         */
        override fun upgradeFirmWare(targetVer: String?, fullUpdate: String?, downloadFinish: String?) {
            context.upgradeFirmWare(targetVer, fullUpdate, downloadFinish)
        }

        override fun mic(action: String?, currSoundEffect: String?) {
            context.mic(action, currSoundEffect)
        }

        override fun firmwareUpdateDetected(targetVer: String?) {
            context.firmwareUpdateDetected(targetVer)
        }

        override fun firmwareUpdatePopupResponse(response: String?) {
            context.firmwareUpdatePopupResponse(response)
        }

        override fun firmwareUpdateButtonClick(clickButton: String?) {
            context.firmwareUpdateButtonClick(clickButton)
        }

        /**
         * isFullPackage is a non-null Boolean here and in otaDownloadEnd, while otaUpgrade takes
         * the same idea as a nullable String.
         */
        override fun otaDownloadStart(
            downloadSessionId: String?,
            trigger: String?,
            targetVer: String?,
            isFullPackage: Boolean,
            currentVer: String?
        ) {
            context.otaDownloadStart(
                downloadSessionId,
                trigger,
                targetVer,
                isFullPackage,
                currentVer
            )
        }

        /**
         * otaDownloadResume and otaDownloadPause identify a download only by its
         * downloadSessionId. The wrapper does not check that a matching start was reported.
         */
        override fun otaDownloadResume(downloadSessionId: String?) {
            context.otaDownloadResume(downloadSessionId)
        }

        /**
         * httpErrorCode is a required Int, while state is a nullable Int. A local error is passed
         * as a String next to the HTTP code.
         */
        override fun otaDownloadEnd(
            downloadSessionId: String?,
            httpErrorCode: Int,
            localError: String?,
            targetVer: String?,
            isFullPackage: Boolean,
            state: Int?,
            currentVer: String?
        ) {
            context.otaDownloadEnd(
                downloadSessionId,
                httpErrorCode,
                localError,
                targetVer,
                isFullPackage,
                state,
                currentVer
            )
        }

        override fun otaDownloadPause(downloadSessionId: String?) {
            context.otaDownloadPause(downloadSessionId)
        }

        /**
         * The order is sessionId, then time. onlineTimeInUI below takes time first.
         */
        override fun screenSaverDuration(sessionId: String?, time: Int) {
            context.screenSaverDuration(sessionId, time)
        }

        override fun powerOff(powerOff: PowerOff?) {
            context.powerOff(powerOff)
        }

        override fun onlineTimeInUI(time: Int?, sessionId: String?) {
            context.onlineTimeInUI(time, sessionId)
        }

        /**
         * approveContent is required and action may be null.
         */
        override fun approvePopUpWindow(approveContent: String, action: String?) {
            context.approvePopUpWindow(approveContent, action)
        }

        /**
         * Twelve positional arguments go to the collection unchanged: retryTime, duration and
         * stateCode are non-null numbers, and every String is nullable. Here isFullPackage is a
         * String, unlike the Boolean used by the otaDownload methods.
         */
        override fun otaUpgrade(
            downloadSessionId: String?,
            action: String?,
            result: String?,
            retryTime: Int,
            upgradeSessionId: String?,
            currentVer: String?,
            targetVer: String?,
            packagePath: String?,
            timing: String?,
            isFullPackage: String?,
            duration: Long,
            stateCode: Int
        ) {
            context.otaUpgrade(
                downloadSessionId,
                action,
                result,
                retryTime,
                upgradeSessionId,
                currentVer,
                targetVer,
                packagePath,
                timing,
                isFullPackage,
                duration,
                stateCode
            )
        }

        /**
         * Reports a TutorialStat entity, which may be null.
         */
        override fun tutorialStat(tutorialStat: TutorialStat?) {
            context.tutorialStat(tutorialStat)
        }

        override fun tutorialProgress(step: String?) {
            context.tutorialProgress(step)
        }

    }

    class MusicPlayer(context: Context) : IAppCollection.IMusicPlayer {
        /**
         * Holds the MusicPlayerCollection. Both of its methods are deprecated at warning level, so
         * they remain callable.
         */
        private val context = MusicPlayerCollection(context)

        /**
         * priority and type are required Ints, and mode may be null.
         */
        @Deprecated("旧打点")
        override fun init(mode: String?, priority: Int, type: Int) {
            context.init(mode, priority, type)
        }

        @Deprecated("旧打点")
        override fun cevent(entity: MusicEntity?) {
            context.cevent(entity)
        }
    }

    class ResourceManager(context: Context) : IAppCollection.IResourceManager {
        private val context = ResourceManagerCollection(context)

        /**
         * The only ResourceManager event. It forwards a nullable FileceventNewUI unchanged.
         */
        override fun fileCEvent(fileceventNewUI: FileceventNewUI?) {
            context.fileCEvent(fileceventNewUI)
        }
    }

    class LocalPlayer(context: Context) : IAppCollection.ILocalPlayer {
        /**
         * Holds the LocalPlayerCollection that receives all local player events from this
         * instance.
         */
        private val context = LocalPlayerCollection(context)

        override fun playerLaunch(playerLaunch: PlayerLaunch?) {
            context.playerLaunch(playerLaunch)
        }

        /**
         * from and to are nullable Strings passed in that order, as in playerSubtitleTimeSync.
         */
        override fun playerPositionChange(from: String?, to: String?) {
            context.playerPositionChange(from, to)
        }

        override fun changePlayerSetting(changePlayerSetting: ChangePlayerSetting?) {
            context.changePlayerSetting(changePlayerSetting)
        }

        /**
         * switchType, trigger and sessionId are all nullable Strings given by position.
         */
        override fun decoderSwitch(switchType: String?, trigger: String?, sessionId: String?) {
            context.decoderSwitch(switchType, trigger, sessionId)
        }

        override fun playerSubtitleLoad(sub_file_name: String?) {
            context.playerSubtitleLoad(sub_file_name)
        }

        override fun play(fileType: String?) {
            context.play(fileType)
        }

        /**
         * state and errorCode are required Ints placed around the nullable playerType.
         */
        override fun playerCodecError(stream: String?, state: Int, playerType: String?, errorCode: Int) {
            context.playerCodecError(stream, state, playerType, errorCode)
        }

        override fun playerSubtitleTimeSync(from: String?, to: String?) {
            context.playerSubtitleTimeSync(from, to)
        }

        override fun playerPlaybackEvent(session_id: String?, action: String?) {
            context.playerPlaybackEvent(session_id, action)
        }
    }

    class MessageCenter(context: Context) : IAppCollection.IMessageCenter {
        /**
         * Forwards a single nullable message id to the MessageCenterCollection.
         */
        private val context = MessageCenterCollection(context)
        override fun cevent(msgId: String?) {
            context.cevent(msgId)
        }

    }

    class ArtMode(context: Context) : IArtModeCollection {
        /**
         * playInfo(null) resolves to the single-String overload. Five arguments select the
         * field-by-field form.
         */
        private val context = ArtModeCollection(context)
        override fun playInfo(cid: String?, rid: String?, url: String?, type: String?, describe: String?) {
            context.playInfo(cid, rid, url, type, describe)
        }

        override fun playInfo(json: String?) {
            context.playInfo(json)
        }

    }

    class OnlinePlayer(context: Context) : IOnlinePlayerCollection {
        /**
         * Holds the OnlinePlayerCollection. It is the replacement named by the deprecation on
         * Player4K.
         */
        private val context = OnlinePlayerCollection(context)

        override fun theaterFullScreen(theaterEntity: TheaterEntity) {
            context.theaterFullScreen(theaterEntity)
        }

        /**
         * action and childPosition are required Ints. The user data and the four Strings may be
         * null.
         */
        override fun enterVideoPlay(
            userData: UserEntity?,
            sourceId: String?,
            sourceName: String?,
            sourceType: String?,
            action: Int,
            childPosition: Int,
            source: String?
        ) {
            context.enterVideoPlay(userData, sourceId, sourceName, sourceType, action, childPosition, source)
        }

        /**
         * Shares the first four parameters with enterVideoPlay, but replaces the Ints with a
         * nullable from.
         */
        override fun enterDetailsPage(
            userData: UserEntity?,
            sourceId: String?,
            sourceName: String?,
            sourceType: String?,
            from: String?,
            source: String?
        ) {
            context.enterDetailsPage(userData, sourceId, sourceName, sourceType, from, source)
        }

        /**
         * Matches enterVideoPlay without childPosition.
         */
        override fun enterPayPage(
            userData: UserEntity?,
            sourceId: String?,
            sourceName: String?,
            sourceType: String?,
            action: Int,
            source: String?
        ) {
            context.enterPayPage(userData, sourceId, sourceName, sourceType, action, source)
        }

        override fun theaterButtonOp(theaterEntity: TheaterEntity) {
            context.theaterButtonOp(theaterEntity)
        }

        override fun theaterVideoPlay(action: String?, resourceId: String?, resourceName: String?) {
            context.theaterVideoPlay(action, resourceId, resourceName)
        }

        /**
         * duration is a non-null Int and trigger a required String. The resource id and name may
         * be null.
         */
        override fun theaterVideoPlayDuration(
            resourceId: String?,
            resourceName: String?,
            duration: Int,
            trigger: String
        ) {
            context.theaterVideoPlayDuration(resourceId, resourceName, duration, trigger)
        }

        /**
         * Both prices are nullable Longs given original price first. For example, (…, 3000, 1500)
         * reports an original price of 3000 and a paid price of 1500.
         */
        override fun pelrarenCinemaCashier(
            uname: String?,
            uid: String?,
            resourceName: String?,
            resourceId: String?,
            action: String?,
            originPrice: Long?,
            price: Long?
        ) {
            context.pelrarenCinemaCashier(uname, uid, resourceName, resourceId, action, originPrice, price)
        }

        /**
         * The five nullable Strings keep the user-then-resource order used by the cashier method
         * above.
         */
        override fun theaterVideoDetails(
            uname: String?,
            uid: String?,
            resourceName: String?,
            resourceId: String?,
            action: String?
        ) {
            context.theaterVideoDetails(uname, uid, resourceName, resourceId, action)
        }

        override fun theaterPayPage(theaterEntity: TheaterEntity) {
            context.theaterPayPage(theaterEntity)
        }

        /**
         * price is a required Int here, unlike the nullable Long prices in pelrarenCinemaCashier.
         */
        override fun theaterVideoPurchaseClick(
            resourceId: String?,
            resourceName: String?,
            purchaseType: String?,
            price: Int
        ) {
            context.theaterVideoPurchaseClick(resourceId, resourceName, purchaseType, price)
        }

    }

    class Snapshot(context: Context) : ISnapshotCollection {
        /**
         * Holds the SnapshotCollection. Each setting group is reported through its own method and
         * entity type, and every entity may be null.
         */
        private val context = SnapshotCollection(context)
        override fun account(account: Account?) {
            context.account(account)
        }

        /**
         * A bare nullable Boolean, separate from autoUpdateSetting, which takes an
         * AutoUpdateSetting entity.
         */
        override fun appAutoUpdate(appAutoUpdate: Boolean?) {
            context.appAutoUpdate(appAutoUpdate)
        }

        override fun appearanceSetting(appearanceSetting: AppearanceSetting?) {
            context.appearanceSetting(appearanceSetting)
        }

        override fun autoUpdateSetting(autoUpdateSetting: AutoUpdateSetting?) {
            context.autoUpdateSetting(autoUpdateSetting)
        }

        /**
         * The Bluetooth device list may be null or empty and is forwarded by reference.
         */
        override fun bluetoothList(bluetoothList: List<BlueToothDevice>?) {
            context.bluetoothList(bluetoothList)
        }

        override fun bootMusicSetting(bootMusicSetting: BootMusicSetting?) {
            context.bootMusicSetting(bootMusicSetting)
        }

        override fun brightnessSetting(brightnessSetting: BrightnessSetting?) {
            context.brightnessSetting(brightnessSetting)
        }

        override fun deviceControlSetting(deviceControlSetting: DeviceControlSetting?) {
            context.deviceControlSetting(deviceControlSetting)
        }

        override fun deviceNameSetting(deviceNameSetting: DeviceNameSetting?) {
            context.deviceNameSetting(deviceNameSetting)
        }

        override fun education(education: Education?) {
            context.education(education)
        }

        override fun eqSetting(eqSetting: EqSetting?) {
            context.eqSetting(eqSetting)
        }

        override fun eyeCareSetting(eyeCareSetting: EyeCareSetting?) {
            context.eyeCareSetting(eyeCareSetting)
        }

        /**
         * The entity form of a focus snapshot. Setting.focusSetting reports the same three flags
         * as separate nullable Booleans.
         */
        override fun focusSetting(focusSetting: FocusSetting?) {
            context.focusSetting(focusSetting)
        }

        override fun graphicsSetting(graphicsSetting: GraphicsSetting?) {
            context.graphicsSetting(graphicsSetting)
        }

        override fun hiddenSetting(hiddenSetting: HiddenSetting?) {
            context.hiddenSetting(hiddenSetting)
        }

        override fun keypadToneSetting(keypadToneSetting: KeypadToneSetting?) {
            context.keypadToneSetting(keypadToneSetting)
        }

        override fun keystoneCorrectOffsetSetting(keystoneCorrectOffsetSetting: KeystoneCorrectOffsetSetting?) {
            context.keystoneCorrectOffsetSetting(keystoneCorrectOffsetSetting)
        }

        /**
         * The entity form of the keystone setting. Setting.keystoneCorrectSetting takes four
         * Booleans instead.
         */
        override fun keystoneCorrectSetting(keystoneCorrectSetting: KeystoneCorrectSetting?) {
            context.keystoneCorrectSetting(keystoneCorrectSetting)
        }

        override fun lan(lan: Lan?) {
            context.lan(lan)
        }

        override fun languageSetting(languageSetting: LanguageSetting?) {
            context.languageSetting(languageSetting)
        }

        override fun micModeSetting(micModeSetting: MicModeSetting?) {
            context.micModeSetting(micModeSetting)
        }

        override fun micVolSetting(micVolSetting: MicVolSetting?) {
            context.micVolSetting(micVolSetting)
        }

        override fun miscSetting(miscSetting: MiscSetting?) {
            context.miscSetting(miscSetting)
        }

        override fun navBarSetting(navBarSetting: NavBarSetting?) {
            context.navBarSetting(navBarSetting)
        }

        override fun projectModeSetting(projectModeSetting: ProjectModeSetting?) {
            context.projectModeSetting(projectModeSetting)
        }

        override fun screensaverSetting(screensaverSetting: ScreensaverSetting?) {
            context.screensaverSetting(screensaverSetting)
        }

        override fun signalSourceSetting(signalSourceSetting: SignalSourceSetting?) {
            context.signalSourceSetting(signalSourceSetting)
        }

        /**
         * Takes a SoundOutSetting entity. Setting.soundOutSetting takes a String and a Boolean for
         * the same subject.
         */
        override fun soundOutSetting(soundOutSetting: SoundOutSetting?) {
            context.soundOutSetting(soundOutSetting)
        }

        override fun thirdDSetting(thirdDSetting: ThirdDSetting?) {
            context.thirdDSetting(thirdDSetting)
        }

        override fun wifi(wifi: Wifi?) {
            context.wifi(wifi)
        }

        override fun zoomRatioSetting(zoomRatioSetting: ZoomRatioSetting?) {
            context.zoomRatioSetting(zoomRatioSetting)
        }

        override fun zoomSetting(zoomSetting: ZoomSetting?) {
            context.zoomSetting(zoomSetting)
        }
    }

    class Atmosphere(context: Context) : IAtmosphereCollection {
        /**
         * Holds the AtmosphereCollection for this instance.
         */
        private val context = AtmosphereCollection(context)

        /**
         * atmos_name is non-null, while the id and action are nullable.
         */
        override fun atmosSwitch(atmos_id: Int?, atmos_name: String, action: String?) {
            context.atmosSwitch(atmos_id, atmos_name, action)
        }

        override fun atmosEnter(current_atmos: String?) {
            context.atmosEnter(current_atmos)
        }

        override fun starAlbum(entity: StarAlbumEntity?) {
            context.starAlbum(entity)
        }

        /**
         * action is required, and mode and quitMethod may be null.
         */
        override fun atmosphere(action: String, mode: String?, quitMethod: String?) {
            context.atmosphere(action, mode, quitMethod);
        }

        /**
         * The four-argument atmosDownload ends with status. The five-argument overload inserts
         * trigger before status, so adding a trigger moves status from the fourth to the fifth
         * position.
         */
        override fun atmosDownload(
            atmos_id: Int?,
            atmos_name: String?,
            action: String?,
            status: String?
        ) {
            context.atmosDownload(atmos_id, atmos_name, action, status);
        }

        /**
         * time is a nullable Int here, while KTV.ktvSession takes a non-null one.
         */
        override fun atmosSession(session_id: String?, time: Int?) {
            context.atmosSession(session_id, time);
        }

        override fun atmosDownload(
            atmos_id: Int?,
            atmos_name: String?,
            action: String?,
            trigger: String?,
            status: String?
        ) {
            context.atmosDownload(atmos_id, atmos_name, action, trigger, status);
        }
    }

    class backup(context: Context) : IBackupCollection {
        /**
         * The lowercase class name is written as IControl.backup(context). Inside its methods, the
         * parameter named backup is the Backup entity, not the class.
         */
        private val context = BackupCollection(context)

        /**
         * cloudBackup and cloudRestore carry the same Backup type. Only the collection method
         * called differs.
         */
        override fun cloudBackup(backup: Backup?) {
            context.cloudBackup(backup);
        }

        override fun cloudRestore(backup: Backup?) {
            context.cloudRestore(backup);
        }
    }

    class hardwareIO(context: Context) : IHardwareIOCollection {
        /**
         * Holds the HardwareIOCollection for remote, audio, network and sensor events.
         */
        private val context = HardwareIOCollection(context)

        override fun remotePress(remotePress: RemotePress?) {
            context.remotePress(remotePress)
        }

        override fun audioDevice(audioDevice: AudioDevice?) {
            context.audioDevice(audioDevice)
        }

        /**
         * is_in_tutorial is a required Boolean, and the other four values are nullable Strings.
         * The method name keeps its capital N.
         */
        override fun NetworkingFromPhone(
            action: String?,
            wifi_name: String?,
            ip: String?,
            is_in_tutorial: Boolean,
            trigger_tutorial: String?
        ) {
            context.NetworkingFromPhone(action, wifi_name, ip, is_in_tutorial, trigger_tutorial);
        }

        /**
         * The depth value is passed as a nullable String, not a number.
         */
        override fun TOF(depth: String?) {
            context.TOF(depth)
        }

        override fun deviceButtonPress(buttonName: String?) {
            context.deviceButtonPress(buttonName)
        }
    }

    class KTV(context: Context) : IKtvCollection {
        /**
         * Holds the KtvCollection for this instance.
         */
        private val context = KtvCollection(context)
        /**
         * Five nullable Strings are passed in a fixed order, and the last names a non-partner
         * button.
         */
        override fun ktvClick(sessionId: String?, uri: String?, page: String?, id: String?, nonChangbaButton: String?) {
            context.ktvClick(sessionId, uri, page, id, nonChangbaButton)
        }

        /**
         * ktvEnter("x") selects the one-argument overload. Adding a session id selects this one.
         */
        override fun ktvEnter(trigger: String?, session_id: String?) {
            context.ktvEnter(trigger, session_id)
        }

        override fun ktvEnter(trigger: String?) {
            context.ktvEnter(trigger)
        }

        /**
         * time is a required Int, in contrast to the nullable time of atmosSession and
         * musicSession.
         */
        override fun ktvSession(sessionId: String?, time: Int) {
            context.ktvSession(sessionId, time)
        }

        /**
         * action and appAutoLaunch are nullable Strings. micDongleStatus reports a status String
         * on its own.
         */
        override fun micDongleAction(action: String?, appAutoLaunch: String?) {
            context.micDongleAction(action, appAutoLaunch)
        }

        override fun micDongleStatus(status: String?) {
            context.micDongleStatus(status)
        }
    }
    class musicSituation(context: Context) : IMusicSituationCollection {
        /**
         * The lowercase class name is written as IControl.musicSituation(context). Its field holds
         * the MusicSituationCollection.
         */
        private val context = MusicSituationCollection(context)
        /**
         * prevTheme comes before currTheme. For example, ("a", "b") reports a change from theme
         * "a" to theme "b".
         */
        override fun changeTheme(prevTheme: String?, currTheme: String?) {
            context.changeTheme(prevTheme, currTheme)
        }

        /**
         * Every argument is required, including the Boolean flag for the immersed launcher state.
         */
        override fun musicElementClick(
            sessionId: String,
            pageTitle: String,
            elementType: String,
            elementContent: String,
            atLauncherImmersed: Boolean
        ) {
            context.musicElementClick(sessionId, pageTitle, elementType, elementContent, atLauncherImmersed)
        }

        override fun musicEnter(entity: MusicEnterEntity?) {
            context.musicEnter(entity)
        }

        override fun musicLogin(sessionId: String, comeFrom: String, action: String, atLauncherImmersed: Boolean) {
            context.musicLogin(sessionId, comeFrom, action, atLauncherImmersed)
        }
        /**
         * Error-level deprecation makes Kotlin calls to musicOperation through this class fail to
         * compile. The suppression lets this body still reference the collection's musicOperation.
         */
        @Deprecated(level = DeprecationLevel.ERROR, message = "2021年12月14日 移除")
        @Suppress("DEPRECATION_ERROR")
        override fun musicOperation(sessionId: String?, title: String?, action: String?) {
            context.musicOperation(sessionId, title, action)
        }

        override fun musicPageView(sessionId: String, pageTitle: String) {
            context.musicPageView(sessionId, pageTitle)
        }

        /**
         * sessionId, contentId, action and both Booleans are required, while musicAccount and
         * accountStatus may be null.
         */
        override fun musicPlayControl(
            sessionId: String,
            contentId: String,
            action: String,
            isLoggedIn: Boolean,
            musicAccount: String?,
            accountStatus: String?,
            atLauncherImmersed: Boolean
        ) {
            context.musicPlayControl(sessionId, contentId, action, isLoggedIn, musicAccount, accountStatus, atLauncherImmersed)
        }

        override fun musicStartCheckStand(sessionId: String, comeFrom: String, currPlaying: String?) {
            context.musicStartCheckStand(sessionId, comeFrom, currPlaying)
        }

        /**
         * Twelve positional arguments are forwarded unchanged: musicType, action, playList and the
         * flag are required, and lineNum and duration are non-null Longs. The first six Strings
         * may be null.
         */
        override fun playMusic(
            sessionId: String?,
            title: String?,
            source: String?,
            contentId: String?,
            singer: String?,
            album: String?,
            musicType: String,
            action: String,
            atLauncherImmersed: Boolean,
            playList: String,
            lineNum: Long,
            duration: Long
        ) {
            context.playMusic(
                sessionId,
                title,
                source,
                contentId,
                singer,
                album,
                musicType,
                action,
                atLauncherImmersed,
                playList,
                lineNum,
                duration
            )
        }

        /**
         * comeFrom is required, and the query and the results list may be null.
         */
        override fun searchQuery(queryKey: String?, comeFrom: String, resultsList: List<String>?) {
            context.searchQuery(queryKey, comeFrom, resultsList)
        }

        /**
         * resultLength and rank are required Ints. They sit between the nullable artist and album
         * Strings.
         */
        override fun searchResultClick(
            fromQueryKey: String?,
            resultType: String?,
            title: String?,
            artist: String?,
            resultLength: Int,
            rank: Int,
            album: String?
        ) {
            context.searchResultClick(fromQueryKey, resultType, title, artist, resultLength, rank, album)
        }

        override fun topicOperation(topicName: String?, sessionId: String?, action: String?, title: String?) {
            context.topicOperation(topicName, sessionId, action, title)
        }

        /**
         * Uses the same error-level deprecation and suppression as musicOperation. topicOperation
         * above is callable and adds a title.
         */
        @Deprecated(level = DeprecationLevel.ERROR, message = "2021年12月14日移除")
        @Suppress("DEPRECATION_ERROR")
        override fun topicSelect(topicName: String?, sessionId: String?, action: String?) {
            context.topicSelect(topicName, sessionId, action)
        }

        /**
         * Both the session id and the time are nullable here.
         */
        override fun musicSession(session_id: String?, time: Int?) {
            context.musicSession(session_id, time)
        }
    }


    class scene(context: Context) : ISceneCollection {
        /**
         * Holds the SceneCollection. The one-argument sceneSwitch is deprecated only at warning
         * level, so it still compiles for callers.
         */
        private val context = SceneCollection(context)
        @Deprecated(message = "使用新的sceneSwitch")
        override fun sceneSwitch(action: String?) {
            context.sceneSwitch(action)
        }

        /**
         * The action comes first, then fromScene and toScene.
         */
        override fun sceneSwitch(action: String?, fromScene: String?, toScene: String?) {
            context.sceneSwitch(action, fromScene, toScene)
        }

        /**
         * status is a nullable Int for both download and install events.
         */
        override fun sceneDownload(action: String?, status: Int?) {
            context.sceneDownload(action, status)
        }

        override fun sceneInstall(action: String?, status: Int?) {
            context.sceneInstall(action, status)
        }

    }

    class manual(context: Context) : IManualCollection {
        /**
         * The lowercase class name is written as IControl.manual(context). Its field holds the
         * ManualCollection.
         */
        private val context = ManualCollection(context)

        override fun manualPageStay(page_name: String?, action: String?) {
            context.manualPageStay(page_name, action)
        }

        override fun detailPageStay(
            pageName: String?,
            detailPageType: String?,
            action: String?
        ) {
            context.detailPageStay(pageName, detailPageType, action)
        }

        /**
         * Adds jumpToUri after the three arguments shared with detailPageStay.
         */
        override fun detailPageOp(
            pageName: String?,
            detailPageType: String?,
            action: String?,
            jumpToUri: String?
        ) {
            context.detailPageOp(pageName, detailPageType, action, jumpToUri)
        }

        /**
         * time is a required Int, and the session id may be null.
         */
        override fun duration(sessionId: String?, time: Int) {
            context.duration(sessionId, time)
        }
    }

    class lottery(context: Context) : ILotteryCollection {
        /**
         * The ticket counts are required Ints. lotteryEnter reports the count on entry, and
         * lotteryResult reports what is left after an award.
         */
        private val context = LotteryCollection(context)
        override fun lotteryEnter(tickets: Int) {
            context.lotteryEnter(tickets)
        }

        override fun lotteryButtonClick(button: String?) {
            context.lotteryButtonClick(button)
        }

        override fun lotteryNoTicketPrompt(response: String?) {
            context.lotteryNoTicketPrompt(response)
        }

        override fun lotteryResult(award: String?, ticketsLeft: Int) {
            context.lotteryResult(award, ticketsLeft)
        }
    }

    class vip(context: Context) : IVIPCollection {
        /**
         * Forwards a single nullable from value to the VIPCollection.
         */
        private val context = VIPCollection(context)
        override fun mangoBinding(from: String?) {
            context.mangoBinding(from)
        }
    }

    class screenCast(context: Context) : IScreenCast {
        /**
         * Holds the ScreenCast collection for casting events.
         */
        private val context = ScreenCast(context)

        override fun miracast(sessionId: String?, action: String?, networkSituation: String?) {
            context.miracast(sessionId, action, networkSituation)
        }

        /**
         * All five Strings are required and keep the order action, boot session, process session,
         * the third session, then app version.
         */
        override fun wirelessScreenServiceMonitor(
           action: String,
           sessionBoot: String,
           sessionProcess: String,
           sessionDLNA: String,
           appVersion: String
        ) {
            context.wirelessScreenServiceMonitor(
                action,
                sessionBoot,
                sessionProcess,
                sessionDLNA,
                appVersion
            )
        }

        override fun wirelessCast(protocol: String?, action: String?) {
            context.wirelessCast(protocol, action)
        }

        override fun wirelessScreenOneClickRepair(buttonName: String) {
            context.wirelessScreenOneClickRepair(buttonName)
        }

        /**
         * The seven nullable Strings are passed by position to the collection method of the same
         * name. Their shared type lets a misordered call compile.
         */
        override fun leboWirelessProject(
            sessionId: String?,
            action: String?,
            scenes: String?,
            networkConnectMethod: String?,
            sendingEndType: String?,
            networkSituation: String?,
            mirrorParam: String?
        ) {
            context.leboWirelessProject(
                sessionId,
                action,
                scenes,
                networkConnectMethod,
                sendingEndType,
                networkSituation,
                mirrorParam
            )
        }

        /**
         * The four nullable Strings are forwarded in the order session, action, connect method,
         * network situation.
         */
        override fun huaweiCast(
            sessionId: String?,
            action: String?,
            networkConnectMethod: String?,
            networkSituation: String?
        ) {
            context.huaweiCast(sessionId, action, networkConnectMethod, networkSituation)
        }

        /**
         * duration is a nullable Long and is forwarded without defaulting.
         */
        override fun wiredMirroring(
            action: String?,
            deviceType: String?,
            duration: Long?
        ) {
            context.wiredMirroring(action, deviceType, duration)
        }

        override fun screenCastingPageStay(
            pageName: String?,
            subPage: String?,
            action: String?,
            videoAction: String?
        ) {
            context.screenCastingPageStay(pageName, subPage, action, videoAction)
        }
    }
    class screenSaver(context: Context) : IScreenSaver {
        /**
         * The lowercase class name is written as IControl.screenSaver(context). It is separate
         * from the System.screenSaver method.
         */
        private val context = ScreenSaverCollection(context)
        override fun videoScreensaverExit(sessionId: String?, videoName: String?, screenSaverId: String?) {
            context.videoScreensaverExit(sessionId, videoName, screenSaverId)
        }

        /**
         * fromVideoLength and fromVideoDuration are adjacent non-null Longs, so exchanging them
         * compiles silently. The from-video fields come before the to-video fields.
         */
        override fun videoScreensaverSwitch(
            sessionId: String?,
            fromVideoName: String?,
            fromScreenSaverId: String?,
            fromVideoLength: Long,
            fromVideoDuration: Long,
            toVideoName: String?,
            toScreenSaverId: String?,
            switchMode: String?
        ) {
            context.videoScreensaverSwitch(
                sessionId,
                fromVideoName,
                fromScreenSaverId,
                fromVideoLength,
                fromVideoDuration,
                toVideoName,
                toScreenSaverId,
                switchMode
            )
        }

        override fun videoScreensaverInteract(
            sessionId: String?,
            videoName: String?,
            screenSaverId: String?,
            interactionType: String?
        ) {
            context.videoScreensaverInteract(sessionId, videoName, screenSaverId, interactionType)
        }

        /**
         * Both arguments are required, unlike the other screensaver methods.
         */
        override fun selectDefaultScreensaver(selectType: String, screensaver: String) {
            context.selectDefaultScreensaver(selectType, screensaver)
        }

        override fun videoScreensaverEnter(sessionId: String?, videoName: String?, screenSaverId: String?, repeatMode: String?) {
            context.videoScreensaverEnter(sessionId, videoName, screenSaverId, repeatMode)
        }

        override fun videoScreensaverDownload(action: String?, videoName: String?, screenSaverId: String?, downloadSessionId: String?) {
            context.videoScreensaverDownload(action, videoName, screenSaverId, downloadSessionId)
        }
    }

    class youku(context: Context) : IYoukuCollection {
        /**
         * Holds the wrapper's own collection and forwards one download event. index is a required
         * Int, and movieId and movieName are required Strings.
         */
        private val context = YoukuCollection(context)
        override fun youku4kDownload(
            action: String?,
            errorCode: Int?,
            errorMsg: String?,
            index: Int,
            movieId: String,
            movieName: String
        ) {
            context.youku4kDownload(action, errorCode, errorMsg, index, movieId, movieName)
        }
    }

    class iot(context: Context) : IIot {
        /**
         * The four type-only events take an ICategory.IotType. The traceId methods take entities
         * instead, and the Wi-Fi, LAN and hotspot variants share IotNetInfoEntity.
         */
        private val context = IotCollection(context)
        override fun startConnect(type: ICategory.IotType) {
            context.startConnect(type)
        }

        override fun connectSuccess(type: ICategory.IotType) {
            context.connectSuccess(type)
        }

        override fun click(type: ICategory.IotType) {
            context.click(type)
        }

        override fun startVoice(type: ICategory.IotType) {
            context.startVoice(type)
        }

        override fun traceIdWifiInfo(info: IotNetInfoEntity) {
            context.traceIdWifiInfo(info)
        }

        override fun traceIdLanInfo(info: IotNetInfoEntity) {
            context.traceIdLanInfo(info)
        }

        override fun traceIdHotspotInfo(info: IotNetInfoEntity) {
            context.traceIdHotspotInfo(info)
        }

        override fun traceIdBluetoothInfo(info: IotBluetoothInfoEntity) {
            context.traceIdBluetoothInfo(info)
        }

        override fun traceIdResourceInfo(info: IotDeviceInfoEntity) {
            context.traceIdResourceInfo(info)
        }
    }



    class misckey(context: Context) : IMisckeyCollection {
        /**
         * The lowercase class name is written as IControl.misckey(context). Its field holds the
         * MisckeyCollection.
         */
        private val context = MisckeyCollection(context)
        /**
         * The brightness values before and after the adjustment are passed as nullable Strings in
         * that order, not as numbers.
         */
        override fun quickGraphicsAdjust(action: String?, brightnessBefore: String?, brightnessAfter: String?) {
            context.quickGraphicsAdjust(action, brightnessBefore, brightnessAfter)
        }
    }

}
