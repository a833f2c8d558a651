/*
 * Serves as the single entry point of a collection SDK: a host app calls register once to store
 * its Context in ContextManager, hook global events, run DataAllocation.analysisSDK and save
 * global properties, and then reaches per-domain collectors through lazily built properties. Each
 * collector is created on first access from whatever context ContextManager returns at that
 * moment, so register should come before any of them is read. Lifecycle calls are passed straight
 * to AppLifecycleHandler. Each of the three mode setters sends an explicit service intent to
 * another package and then updates the matching flag on DataAllocation.
 */
package com.pelraren.collectionsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelraren.collection.global.AppLifecycleHandler
import com.pelraren.collection.global.GlobalEventRegister
import com.pelraren.commondr.ContextManager
import com.pelraren.commondr.GlobalProperty
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.util.LogUtils
import com.pelraren.userbehavior.collection.accessory.AccessoriesCollection
import com.pelraren.userbehavior.collection.advertising.IAdCollection
import com.pelraren.userbehavior.collection.app.IAppCollection
import com.pelraren.userbehavior.collection.appoperation.IAppOperationCollection
import com.pelraren.userbehavior.collection.artmode.IArtModeCollection
import com.pelraren.userbehavior.collection.atmosphere.IAtmosphereCollection
import com.pelraren.userbehavior.collection.backup.IBackupCollection
import com.pelraren.userbehavior.collection.childmode.IChildModeCollection
import com.pelraren.userbehavior.collection.global.GlobalEventCollection
import com.pelraren.userbehavior.collection.hardwareio.IHardwareIOCollection
import com.pelraren.userbehavior.collection.iot.IIot
import com.pelraren.userbehavior.collection.ktv.IKtvCollection
import com.pelraren.userbehavior.collection.launcher.ILauncherCollection
import com.pelraren.userbehavior.collection.launcher.PerformanceCollection
import com.pelraren.userbehavior.collection.lottery.ILotteryCollection
import com.pelraren.userbehavior.collection.manual.IManualCollection
import com.pelraren.userbehavior.collection.misckey.IMisckeyCollection
import com.pelraren.userbehavior.collection.musicsituation.IMusicSituationCollection
import com.pelraren.userbehavior.collection.onlineplayer.IOnlinePlayerCollection
import com.pelraren.userbehavior.collection.pay.IPayCollection
import com.pelraren.userbehavior.collection.player4k.IPlayer4kCollection
import com.pelraren.userbehavior.collection.res.ResManagerCollection
import com.pelraren.userbehavior.collection.rest.RestCollection
import com.pelraren.userbehavior.collection.sceencast.IScreenCast
import com.pelraren.userbehavior.collection.scene.ISceneCollection
import com.pelraren.userbehavior.collection.screensaver.IScreenSaver
import com.pelraren.userbehavior.collection.setting.ISettingCollection
import com.pelraren.userbehavior.collection.snapshot.ISnapshotCollection
import com.pelraren.userbehavior.collection.system.ISystemCollection
import com.pelraren.userbehavior.collection.tvmanager.ITvManager
import com.pelraren.userbehavior.collection.user.IUserCollection
import com.pelraren.userbehavior.collection.vip.IVIPCollection
import com.pelraren.userbehavior.collection.voice.IVoiceCollection
import com.pelraren.userbehavior.collection.youku.IYoukuCollection

/**
 * As a Kotlin object there is one instance per process, and every property below uses the default
 * synchronized lazy, so concurrent first reads still produce exactly one collector per property.
 */
object DataReporter {
    /**
     * The context is read only once, on the first read of this property; a later
     * ContextManager.setContext does not change a collector that has already been built. The same
     * holds for every lazy property below.
     */
    val launcher: ILauncherCollection by lazy {
        IControl.Launcher(ContextManager.getContext())
    }
    val ad: IAdCollection by lazy {
        IControl.Ad(ContextManager.getContext())
    }
    val setting: ISettingCollection by lazy {
        IControl.Setting(ContextManager.getContext())
    }
    val voice: IVoiceCollection by lazy {
        IControl.Voice(ContextManager.getContext())
    }
    val child: IChildModeCollection by lazy {
        IControl.Child(ContextManager.getContext())
    }
    val pay: IPayCollection by lazy {
        IControl.Pay(ContextManager.getContext())
    }

    /**
     * 请使用onlinePlayer
     */
    @Deprecated("请使用onlinePlayer")
    val player4k: IPlayer4kCollection by lazy {
        // Builds its own IControl.Player4K instance rather than returning onlinePlayer, so events
        // sent here and through onlinePlayer go through different collector objects.
        IControl.Player4K(ContextManager.getContext())
    }
    val user: IUserCollection by lazy {
        IControl.User(ContextManager.getContext())
    }
    val appop: IAppOperationCollection by lazy {
        IControl.AppOperation(ContextManager.getContext())
    }
    /**
     * A separate instance from appop even though its type is nested in IAppOperationCollection;
     * the two share no state through this object.
     */
    val channelAppOp: IAppOperationCollection.IChannelAppOperationCollection by lazy {
        IControl.ChannelAppOperation(ContextManager.getContext())
    }
    val system: ISystemCollection by lazy {
        IControl.System(ContextManager.getContext())
    }
    val musicPlayer: IAppCollection.IMusicPlayer by lazy {
        IControl.MusicPlayer(ContextManager.getContext())
    }
    val resourceManager: IAppCollection.IResourceManager by lazy {
        IControl.ResourceManager(ContextManager.getContext())
    }
    val localPlayer: IAppCollection.ILocalPlayer by lazy {
        IControl.LocalPlayer(ContextManager.getContext())
    }
    val messageCenter: IAppCollection.IMessageCenter by lazy {
        IControl.MessageCenter(ContextManager.getContext())
    }
    val artMode: IArtModeCollection by lazy {
        IControl.ArtMode(ContextManager.getContext())
    }
    val onlinePlayer: IOnlinePlayerCollection by lazy {
        IControl.OnlinePlayer(ContextManager.getContext())
    }
    val snapshot: ISnapshotCollection by lazy {
        IControl.Snapshot(ContextManager.getContext())
    }
    val atmosphere: IAtmosphereCollection by lazy {
        IControl.Atmosphere(ContextManager.getContext())
    }
    val backup: IBackupCollection by lazy {
        IControl.backup(ContextManager.getContext())
    }
    val hardwareIO: IHardwareIOCollection by lazy {
        IControl.hardwareIO(ContextManager.getContext())
    }
    val KTV: IKtvCollection by lazy {
        IControl.KTV(ContextManager.getContext())
    }
    val musicSituation: IMusicSituationCollection by lazy {
        IControl.musicSituation(ContextManager.getContext())
    }
    val manual: IManualCollection by lazy {
        IControl.manual(ContextManager.getContext())
    }
    val lottery: ILotteryCollection by lazy {
        IControl.lottery(ContextManager.getContext())
    }

    val vip: IVIPCollection by lazy {
        IControl.vip(ContextManager.getContext())
    }

    val scene: ISceneCollection by lazy {
        IControl.scene(ContextManager.getContext())
    }
    val screenCast: IScreenCast by lazy {
        IControl.screenCast(ContextManager.getContext())
    }
    val tvManager: ITvManager by lazy {
        IControl.tvManager(ContextManager.getContext())
    }
    val screenSaver: IScreenSaver by lazy {
        IControl.screenSaver(ContextManager.getContext())
    }
    val youku: IYoukuCollection by lazy {
        IControl.youku(ContextManager.getContext())
    }
    val iot: IIot by lazy {
        IControl.iot(ContextManager.getContext())
    }
    val misckey: IMisckeyCollection by lazy {
        IControl.misckey(ContextManager.getContext())
    }
    /**
     * From here on, collectors are created with their own constructors instead of IControl
     * factories, but they still capture the context at first access.
     */
    val performance: PerformanceCollection by lazy {
        PerformanceCollection(ContextManager.getContext())
    }
    val resManager: ResManagerCollection by lazy {
        ResManagerCollection(ContextManager.getContext())
    }

    val resetCollection: RestCollection by lazy {
        RestCollection(ContextManager.getContext())
    }
    val accessoriesCollection: AccessoriesCollection by lazy {
        AccessoriesCollection(ContextManager.getContext())
    }
    val globalEvent: GlobalEventCollection by lazy {
        GlobalEventCollection(ContextManager.getContext())
    }

    /**
     * 注册SDK
     */
    fun register(context: Context) {
        // The context is stored first, so any collector property read during or after the
        // following steps is built with this context instead of an earlier one.
        ContextManager.setContext(context)
        GlobalEventRegister.register(context)
        // Receives the same context that was passed in, not the one from ContextManager, although
        // both are the same object at this point.
        DataAllocation.analysisSDK(context)
        GlobalProperty.saveProperty(context)
    }

    /**
     * 注册Activity使用事件
     * @param usageEnum 使用枚举
     */
    fun registerAppUsageEvent(usageEnum: AppLifecycleHandler.UsageEnum) {
        // Forwards the enum unchanged; which Activity events count as usage is decided by
        // AppLifecycleHandler.
        AppLifecycleHandler.registerAppUsageEvent(usageEnum)
    }
    fun onForeground(uiPath: String, view: Any?) {
        // view may be null and is passed on as is, so callers without a concrete view object can
        // still report a foreground switch for uiPath.
        AppLifecycleHandler.onForeground(uiPath, view)
    }
    fun onBackground(uiPath: String, view: Any?) {
        AppLifecycleHandler.onBackground(uiPath, view)
    }
    /**
     * 页面离开的时候调用
     * @param view 离开的页面
     */
    fun trackPageLeave(view: Activity) {
        // Takes an Activity, unlike onForeground and onBackground, which accept any view object
        // and an explicit uiPath.
        AppLifecycleHandler.trackPageLeave(view)
    }

    /**
     * 反注冊SDK
     */
    fun unRegister() {
        // Only ContextManager is reset; collector properties that were already built keep the
        // context they captured and are not recreated by a later register.
        ContextManager.unRegister();
    }

    fun isRegister(): Boolean{
        return ContextManager.isRegister();
    }

    /**
     * 设置 调试模式
     */
    fun enableDebug(context: Context, isDebug: Boolean) {
        // The service intent is sent before the local flag is set, so if startService throws, the
        // exception propagates and DataAllocation.isDebug keeps its old value.
        sendCmd(context) { it.putExtra("modeKey", "debug").putExtra("modeValue", isDebug) }
        DataAllocation.isDebug = isDebug
    }

    /**
     * 设置 【不加密】模式
     */
    fun setNotEncrypt(context: Context, isNotEncrypt: Boolean) {
        // modeValue carries isNotEncrypt, so true means encryption is turned off, both in the
        // intent and in DataAllocation.isNotEncrypt.
        sendCmd(context) { it.putExtra("modeKey", "encrypt").putExtra("modeValue",isNotEncrypt) }
        DataAllocation.isNotEncrypt = isNotEncrypt
    }
    /**
     * 设置 【延迟】模式
     */
    fun setOverTime(context: Context, isOverTime: Boolean) {
        sendCmd(context) { it.putExtra("modeKey", "overtime").putExtra("modeValue",isOverTime) }
        // The local flag follows the same order as the other setters: it is set only after
        // startService has returned without throwing.
        DataAllocation.isOverTime = isOverTime
    }

    private fun sendCmd(context: Context, putExtra: (Intent) -> Unit) {
        LogUtils.d("DebugControlService", "sendCmd")
        // Targets one action inside one package. If no matching service is installed, startService
        // returns null instead of throwing, and the caller's local flag is still updated.
        val intent = Intent("Action.DebugControlService")
        intent.setPackage("com.pelraren.datareporter")
        // The caller's lambda adds the modeKey and modeValue extras. Running it before
        // startService ensures the extras are part of the intent that gets delivered.
        putExtra(intent)
            context.startService(intent)
    }
}
