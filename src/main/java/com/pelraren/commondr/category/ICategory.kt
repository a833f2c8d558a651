/*
 * Supplies numeric event codes as enum constants that all implement one interface, so any constant
 * can be handed around as an ICategory and read as three integers. Each enum fixes the category
 * number in its own getter, takes the type number from each constant's constructor, and defaults
 * the event version to 1 unless a constant passes a second argument. The category, type and
 * eventVersion values together are what a consumer can read off a constant, while the enum
 * constant itself is the only thing that tells apart two entries whose three values match. No
 * state is shared between the enums and no call order is required.
 */
package com.pelraren.commondr.category

/**
 * Contract shared by every enum below: category names the group, type the entry inside it, and
 * eventVersion the revision of that entry; all three are read-only Int getters, so a constant's
 * values never change at run time.
 */
interface ICategory {
    /**
     * Within one enum the type values are distinct except in SystemEnum, where 4 appears twice,
     * and PayEnum, where 5 appears twice; across enums the same type number recurs freely and is
     * only meaningful together with category.
     */
    val type: Int
    /**
     * Defaults to 1 through each enum's constructor; constants that pass a second argument, such
     * as SystemEnum.PowerOff(6, 4), report that number instead, and 4 is the largest value used
     * anywhere in this file.
     */
    val eventVersion: Int
    /**
     * Hard-coded as a literal in each enum's getter rather than passed per constant, so every
     * constant of one enum shares it; no two enums here use the same number, and the values run 0
     * to 23, 26 to 39, then 99 and 1000, leaving 24 and 25 unused.
     */
    val category: Int


    /**
     * Single-constant enum whose only entry reports category 0, type 0 and eventVersion 1;
     * category 0 is used by no other enum in this file.
     */
    enum class DefaultEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0);

        /**
         * The getter reads the private constructor parameter on every access, so the public value
         * is exactly what the constant's constructor call passed; the same three-getter block is
         * repeated unchanged in every enum below, differing only in the category literal.
         */
        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 0
    }

    /**
     * Types 2, 4 and 6 are unused here; a new constant may take one of them, but reusing a number
     * already present would give two constants identical category, type and version values.
     */
    enum class IOEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Signal(1),
        SoundOut(3),
        USB(5),
        NetworkingFromPhone(7);//手机联网

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 1
    }


    /**
     * Declaration order differs from type order, for example OnLineTime(2) precedes LaunchBoot(1),
     * and types 14 to 22 and 25 are unused, so a constant's ordinal is not its type and code
     * needing the number must read type.
     */
    enum class SystemEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        OnLineTime(2),
        LaunchBoot(1),
        Upload(3),

        /**
         * TutorialProgressOld and TutorialProgress both report category 2 and type 4 and differ
         * only in eventVersion, 1 versus 2, so a consumer must also compare eventVersion to tell
         * which one an event came from.
         */
        TutorialProgressOld(4),
        TutorialProgress(4, 2),
        TutorialStat(5),
        /**
         * SettingEnum also declares a PowerOff constant, reporting category 5, type 33 and version
         * 1, so the name alone does not identify which event is meant.
         */
        PowerOff(6, 4),
        OnlineTimeInUI(7),
        FirstStart(8),
        FirmwareUpdateButtonClick(9),
        FirmwareUpdatePopupResponse(10, 2),

        SignalRemoveResponse(11),

        Mic(12),

        RemoteControlReport(13),
        /**
         * Unrelated to the ScreenSaver enum declared further down, whose constants report category
         * 34 rather than 2.
         */
        ScreenSaver(23),
        ScreenSaverDuration(24),

        LocationInfo(26),
        WakeUpFromSleep(27, 2),
        TutorialAppPageOperation(28),
        PowerOn(29),
        OTADownloadStart(30, 2),
        OTADownloadEnd(31),
        OTADownloadPause(32),
        OTADownloadResume(33),
        OTAUpgrade(34),
        StorageNew(35, 2),
        ApprovePopUpWindow(36),
        TutorialRemoterReminder(37),
        TutorialShiftResult(38),
        TutorialManualFocusAdjust(39),
        TutorialNetworkResult(40),
        TutorialVoiceActivate(41),
        TutorialTotalDuration(42),
        ControlPanel(43),
        LightKey(44),
        FirmwareUpdateDetected(45);


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 2
    }

    /**
     * SessionDurationApp(9) is declared before Default(0), so ordinal 0 of this enum is type 9,
     * not 0; types 7, 8, 22 and 28 are unused.
     */
    enum class AppOperationEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        SessionDurationApp(9),


        Default(0),
        Launch(1),
        Install(2),
        Download(3),
        Uninstall(4),
        Replace(5),
        Usage(6),

        CustomInstall(10),
        CustomDownload(11),
        CustomUninstall(12),
        CustomReplace(13),
        AppLaunch(14),
        SessionDurationAppInUI(15),
        AppSwitcherOn(16),
        AppSwitch(17),
        AppSwitcherKill(18),
        /**
         * LauncherEnum also has AppReorder, reporting category 7 and type 13, while this one
         * reports category 3 and type 19.
         */
        AppReorder(19),
        OuterAppsPoolOp(20),
        AppsAutoUpdateSetting(21),
        AppGroupInstallNotificationReceived(23),
        AppGroupAllAppsDownloaded(24),
        AppGroupInstalled(25),
        AppGroupPopUpResponse(26),
        AppGroupAppDownloadResult(27),
        AppGroupInstallAbort(29),
        AppInstallReminderPopUp(30),
        AppInstallReminderUserReaction(31),
        ForcedAppInstallOnStartup(32),
        SystemInstall(33),
        AppDurationSys(34),
        AppLaunchSys(35);


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 3
    }

    enum class PayEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Order(1),
        Pay(2),
        Jump(3),
        CashierEnter(4),

        /**
         * CashierCommodityFocus and CashierFocus both pass 5 with the default version, so their
         * three getters return the same values, category 4, type 5 and version 1; only the enum
         * constants themselves, compared by identity or name, separate them.
         */
        CashierCommodityFocus(5),
        CashierFocus(5),

        CashierUIClick(6);


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 4
    }

    /**
     * Every type from 0 to 51 is used exactly once, but Zoom(45) and TurboLight(46) are declared
     * before AutoKeystone(41), so declaration order is not numeric order.
     */
    enum class SettingEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Trapezium(1),
        ZoomStepless(2),
        Brightness(3),
        Graphics(4),
        AspectRatio(5),
        Vox3d(6),
        Imc(7),
        Theme(8),
        Audio(9),
        BootMusic(10),
        KeyPadTone(11),
        GmMusic(12),
        VoiceSong(13),
        SoundMod(14),
        BootSource(15),
        FreeSpace(16),
        Temp(17),
        GSensor(18),
        Light(19),
        Diaphragm(20),
        Focus(21),
        Keystone(22),
        GyroCalibrate(23),
        RemoteDiag(24),
        ChangeSetting(25),

        ManualTuning(26),

        KeystoneCorrectSetting(27),
        HDMIRatioSetting(28),
        RefreshRateSetting(29),
        FocusSetting(30),
        SoundOutSetting(31),
        HarmanEqSetting(32),
        PowerOff(33),
        WifiSettingEnter(34),
        FocusV2(35),
        /**
         * ImageShift, Calibration and ManualKeystone are the constants in this enum that pass
         * eventVersion 2; all others use the default 1.
         */
        ImageShift(36, 2),//画面平移
        SettingStay(37),
        Calibration(38, 2),
        ManualKeystone(39, 2),
        ManualFocusAdjust(40),
        Zoom(45),
        TurboLight(46),
        AutoKeystone(41),
        AutoFocusing(42),
        AutoLight(43),
        DynamicFocus(44),
        OneClickCalibration(47),
        PromptAfterAK(48),
        ChangeSettingV2(49),
        LegalInfo(50),
        ToastAfterImageShift(51);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 5
    }

    /**
     * Two-entry enum reporting category 6, with Boot as type 1 and Default as type 0.
     */
    enum class ADVEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Boot(1);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 6
    }

    /**
     * Constants with types 3 to 7, 13 to 15 and 19 are declared ahead of Default(0), and types 35
     * and 36 are unused; History, Vod, HistoryDelete and HistoryClick are the only entries here
     * with eventVersion 2.
     */
    enum class LauncherEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        HomeApp(3),
        Nav(4),
        ClauncherLMenu(5),
        ClauncherTitle(6),
        AppDownload(7),
        AppReorder(13),
        AppClearData(14),
        AppForceStop(15),
        SettingMenu(19),

        Default(0),
        GmuiState(1),
        UiClick(2),
        History(8, 2),
        Vod(9, 2),
        Expo(10),
        ShowData(11),
        SessionDurationSecondary(12),

        View(16),
        Focus(17),
        HistoryDelete(18, 2),

        InterfaceStay(20),
        PinyinQueryNewUI(21),
        SuggestWords(22),
        ResultClick(23),
        ChildEyeCareBreak(24),
        EduChangeGrade(25),
        EduStudyBreak(26),
        NotificationReceive(27),//推送消息接收
        NotificationRead(28),//推送消息阅读
        NotificationDelete(29),//推送消息删除
        NotificationJump(30),//推送消息跳转
        StatusBarClick(31),
        BrowseToBottom(32),
        MyPageUiClick(33),
        HistoryClick(34, 2),

        OfficeModeUIClick(37),
        OfficeModeSignalSourceSelect(38),
        GmaxTopBannerAreaOp(39),
        GmaxLocalLibOp(40),
        GmaxCloudLibOp(41),
        GmaxSigninOrPay(42),
        GmaxUiFocus(43),
        NotificationPopupWindow(44),
        NaviAction(45),
        ContentSwitch(46),
        PicAtmosphere(47);
        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 7
    }

    /**
     * Types run 0 to 17 with no gaps and in declaration order, all at version 1, under category 8.
     */
    enum class ChildModeEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        BaseInfo(1),
        UiClick(2),
        Expo(3),
        UserSetting(4),
        UseTime(5),
        ChildUserInfo(6),
        FunctionSetting(7),//功能设置
        OnChildTabClick(8),//儿童Tab点击
        ChildHistoryRecord(9),//儿童历史记录
        ChildModeUiClick(10),
        ChildModeChangeSetting(11),
        ChildEyeProtection(12),
        ChildEyeProtectionFromApplication(13),
        ChildModeAutoSwitchSetting(14),
        ChildModeOnceWatchSetting(15),
        ChildModeAllDayWatchSetting(16),
        ChildModeOnlineTime(17);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 8
    }

    /**
     * Types 0 to 7 in order under category 9, all at the default version.
     */
    enum class VoiceEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        UseCategory(1),
        AppLauncher(2),
        Video(3),
        Error(4),
        Key(5),
        Search(6),
        SpeechGrant(7);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 9
    }

    /**
     * Category 10, types 0 to 4 in order, each at version 1.
     */
    enum class SearchEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        PinYinSearch(1),
        FilterPage(2),
        FilterPageVideo(3),
        FilterPageNewUI(4);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 10
    }

    /**
     * Category 11; LoginNewUI and LogoutNewUI take types 4 and 5, separate from Login(1) and
     * Logout(2), so the pairs report different type values.
     */
    enum class UserEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Login(1),
        Logout(2),
        VipInfo(3),
        LoginNewUI(4),
        LogoutNewUI(5),
        AccountCenterUiClick(6);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 11
    }

    @Deprecated("已弃用，该用onlinePlayer")
    enum class Player4KEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        Vod(1),
        Buffer(2),
        CEvent(3);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 12
    }

    /**
     * FileCEventInUi is the only entry here passing eventVersion 2; the trailing comma after
     * DecoderSwitch followed by a lone semicolon lets a new constant be appended without editing
     * the last existing line.
     */
    enum class AppEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        MusicInit(1),//音乐初始化
        MusicCEvent(2),
        FileCEventInUi(3, 2),
        LocalPlayer(4),
        MsgCEvent(5),
        TVManagerCEvent(6),
        KuyunLive(7),
        QQMusic(8),
        PlayerCodecError(9), //播放信号 - 解码错误
        ChangePlayerSetting(10),//修改播放设置
        PlayerLaunch(11),// 播放器启动
        PlayerPlaybackEvent(12),//播放事件
        PlayerSubtitleLoad(13),//字幕加载
        PlayerPositionChange(14),//播放位置变化
        PlayerSubtitleTimeSync(15),//字幕时间
        DecoderSwitch(16),//解码器切换
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 13
    }

    /**
     * 已废弃
     */
    @Deprecated("已废弃")
    enum class KnowledgeCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * EnterDetailsPage and EnterPayPage reuse the names and the types 1 and 2 found in
         * OnlinePlayerEnum, but this enum's category 14 keeps their values apart from that enum's
         * category 16.
         */
        Default(0),
        EnterDetailsPage(1),//进入详情页统计
        EnterPayPage(2),//进入购买页统计
        VideoStuck(3), //视频卡顿统计
        FreeVideoPlay(4), //视频分析
        IntroductionVideo(5), //视频分析
        RecommendVideo(6), //视频分析
        VideoControl(7); //播放控制统计

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 14
    }


    /**
     * Category 15 with just two entries, Default at type 0 and PlayInfo at type 1.
     */
    enum class ArtMode(private val mType: Int, private val version: Int = 1) : ICategory {
        Default(0),
        PlayInfo(1)//播放信息
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 15
    }

    /**
     * 其他 - 在线影院
     */
    enum class OnlinePlayerEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Category 16; EnterVideoPlay takes type 3, which the deprecated KnowledgeCategoryEnum
         * assigns to VideoStuck under its own category 14.
         */
        Default(0),
        EnterDetailsPage(1),//进入详情页统计
        EnterPayPage(2),//进入购买页统计
        EnterVideoPlay(3);

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 16
    }

    /**
     * 云备份/云恢复
     */
    enum class CloudBackupCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * No Default constant: type 0 here is CloudBackup itself, so a type of 0 in category 17
         * names a real event, unlike enums whose first entry is Default(0).
         */
        CloudBackup(0),//云备份
        CloudRestore(1);//云恢复

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 17
    }

    /**
     * 用户开机默认项-快照
     */
    enum class BootSnapshotCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Types 0 to 37 follow declaration order without gaps, so here ordinal and type coincide;
         * as elsewhere, type is the value to read, since that match holds only while new entries
         * are appended in sequence.
         */
        SignalSourceSetting(0),//信号源
        BrightnessSetting(1),//亮度
        ProjectModeSetting(2),//投影模式设置
        KeystoneCorrectOffsetSetting(3),//梯形校正偏移量设置
        KeystoneCorrectSetting(4),//梯形校正设置
        ZoomSetting(5),//变焦
        ZoomRatioSetting(6),//变焦比例
        FocusSetting(7),//对焦
        GraphicsSetting(8),//画质模式
        ThirdDSetting(9),//3d模式
        EqSetting(10),//声音模式
        KeypadToneSetting(11),//按键音
        BootMusicSetting(12),//开机音乐
        SoundOutSetting(13),//声音输出
        MicModeSetting(14),//麦克风模式
        MicVolSetting(15),//麦克风音量
        AutoUpdateSetting(16),//自动更新
        DeviceNameSetting(17),//设备名称
        AppearanceSetting(18),//外观
        ScreensaverSetting(19),//屏保
        DeviceControlSetting(20),//设备控制
        LanguageSetting(21),//语言
        MoreSetting(22),//更多
        HiddenSetting(23),//高级
        NavBarSetting(24),
        EyeCareSetting(25),//护眼模式
        Account(26),//已登录账户信息
        InstalledAppsList(27),//已安装应用列表
        AppAutoUpdate(28),//应用自动更新
        Storage(29),//存储空间
        Education(30),//已选择的教育信息
        Lan(31),//有线已连接一次信号信息
        Wifi(32),//无线信号信息
        Hotspot(33),//共享热点信号信息
        BluetoothList(34),//蓝牙设备列表
        HDMIList(35),//HDMI设备列表
        UsbList(36),//Usb设备列表
        AudioList(37);//音频设备列表

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 18
    }

    /**
     * 情景模式 - 音乐
     */
    enum class MusicSituationCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * MusicEnter and several later entries pass version 2, and PlayMusic passes 3, making it
         * the only constant in this file with eventVersion 3.
         */
        MusicEnter(0, 2),//入口进入
        MusicSession(1),//音乐绑定进入退出
        PlayMusic(2,3),//播放音乐
        ChangeTheme(3),//音乐主题切换
        MusicTopicSelect(4),//直播音乐选择频道
        MusicTopicOp(5, 2),//直播音乐房间操作
        MusicOp(6),//直播音乐节目操作(直播关闭)


        MusicSearchQuery(7, 2),//淘歌首页关键词搜索执行事件
        MusicSearchResultClick(8, 2),
        MusicLogin(9, 2),//账号登陆
        MusicStartCheckStand(10),//启动收银台
        MusicPageView(11),//首页用户有效访问时长（秒）/页面浏览PV（次）
        MusicElementClick(12, 2),//频道卡片点击事件
        MusicPlayControl(13, 2),//播放控制点击事件
        ;


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 19
    }

    /**
     * 情景模式 - 氛围感
     */
    enum class AtmosphereCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Types 0 to 5 under category 20 with no Default entry, so type 0 is AtmosEnter.
         */
        AtmosEnter(0),//氛围入口进入
        AtmosSession(1),//氛围绑定进入退出
        AtmosSwitch(2),//氛围主题切换
        AtmosDownload(3),//氛围主题资源包下载
        StarAlbum(4),//情景模式氛围海报资源包下载
        Atmosphere(5),//氛围资源包应用信息及使用情况

        ;


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 20
    }

    /**
     * K歌模式
     */
    enum class KMusicCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Category 21, types 0 to 4, all at the default version; type 0 is KtvEnter rather than a
         * Default placeholder.
         */
        KtvEnter(0),//ktv进入
        KtvSession(1),//ktv开始、结束
        KtvClick(2),//ktv按钮点击
        MicDongleAction(3),//麦克风动作（插入、拔出）
        MicDongleStatus(4),//麦克风状态（电池电量、电池状态、电池温度）

        ;


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 21
    }

    /**
     * 情景模式-进入情景/情景包资源下载/情景包使用
     */
    enum class SituationEnterAndSwitchCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Category 22 holds only three entries, types 0 to 2, with SceneDownload at type 0.
         */
        SceneDownload(0),//情景包资源-下载
        SceneInstall(1),//情景包资源-安装
        SceneSwitch(2),//情景进入/切换打点

        ;


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 22
    }

    /**
     * 硬件IO周边
     */
    enum class HardwareIOCategoryEnum(private val mType: Int, private val version: Int = 1) : ICategory {

        /**
         * Every type from 0 to 20 appears once, but Temperature(18), WifiConnectSystem(19) and
         * HDMIMount(20) are declared before HDMIChangeSource(16) and WifiEnableSystem(17), so
         * ordinals past 15 do not match types.
         */
        Wifi(0),//wifi信息
        WifiScanResult(1),
        LAN(2),
        BlueToothDevice(3),//已配对蓝牙设备
        HDMI(4),
        Optical(5),
        USB(6),//插入设备
        NFCTouch(7),//nfc 触碰事件详情
        AudioDevice(8),//已连接外部音频设备
        RemotePress(9),//遥控器按键行为
        TempNewUI(10),
        TOF(11),
        DeviceButtonPress(12),
        HdmiEnter(13),
        HdmiQuit(14),
        HdmiSession(15),
        Temperature(18),
        WifiConnectSystem(19),
        HDMIMount(20),
        HDMIChangeSource(16),
        WifiEnableSystem(17),
        ;


        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 23
    }

    /**
     * Category 26 follows 23 directly in this file; types start at 1 and no entry uses type 0.
     */
    enum class Theater(private val mType: Int, private val version: Int = 1) : ICategory {
        TheaterVideoPlay(1),
        TheaterVideoPurchaseClick(2),
        TheaterVideoPlayDuration(3),
        TheaterVideoDetails(4),
        PelrarenCinemaCashier(5),
        TheaterPayPage(6),
        TheaterFullScreen(7),
        TheaterButtonOp(8),
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 26
    }

    /**
     * Category 27, types 1 to 7 in order, all at version 1.
     */
    enum class TvManager(private val mType: Int, private val version: Int = 1) : ICategory {
        ProjectorManagerButtonClick(1),
        ProjectorManagerClean(2),
        ProjectorManagerSpeedMeasure(3),
        ProjectorManagerSecurityCheck(4),
        StorageExceptionAutoRepair(5),
        ResourceManagerExceptionInteraction(6),
        ProjectorManagerStorageReminder(7),
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 27
    }

    /**
     * WiredMirroring is the only entry here passing eventVersion 2; types 1 to 8 follow
     * declaration order.
     */
    enum class ScreenCast(private val mType: Int, private val version: Int = 1) : ICategory {
        ScreenCastingPageStay(1),//投屏页面停留
        WiredMirroring(2, 2),
        WirelessCast(3),//无线投屏
        LeboWirelessProject(4),//乐播无线
        HuaweiCast(5),//华为投屏
        Miracast(6),//Miracast
        WirelessScreenServiceMonitor(7),//无线投屏状态监控
        WirelessScreenOneClickRepair(8),//无线投屏一键修复
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 28
    }

    enum class VIP(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * Single entry, reporting category 29, type 1 and version 1.
         */
        MangoBinding(1),///芒果TV绑定
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 29
    }

    /**
     * Category 30 with types 1 to 4 in order and no type 0 entry.
     */
    enum class Lottery(private val mType: Int, private val version: Int = 1) : ICategory {
        LotteryEnter(1),//进入幸运纸条界面
        LotteryButtonClick(2),//点击抽奖按钮
        LotteryNoTicketPrompt(3),//幸运纸条没有满足条件显示数量的提示
        LotteryResult(4),//幸运纸条抽奖详情
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 30
    }

    /**
     * Category 31, types 1 to 5 in declaration order, each at version 1.
     */
    enum class Manual(private val mType: Int, private val version: Int = 1) : ICategory {
        ManualDuration(1),//页面停留
        ManualDetailPageOp(2),//手册详情页操作事件
        ManualDetailPageStay(3),//手册详情页文章停留事件
        ManualPageStay(4),//手册页面停留事件
        GameModePrompt(5),//游戏模式弹窗事件
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 31
    }

    /**
     * Starts at type 0 with TMALL rather than a Default entry; types 0 to 6 run in order under
     * category 32.
     */
    enum class IotType(private val mType: Int, private val version: Int = 1) : ICategory {
        TMALL(0),//天猫
        TmallBotConnectTutorial(1),//天猫精灵 一键配网教程事件
        TraceIdWifiInfo(2),  //wifi列表
        TraceIdLanInfo(3), // 有线
        TraceIdHotspotInfo(4), //热点
        TraceIdBluetoothInfo(5),// 蓝牙
        TraceIdResourceInfo(6),// 资源列表
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 32
    }

    /**
     * ResourceManagerBrowse and ResourceManagerMenuOp pass version 2 while ResourceManagerFormat
     * keeps 1, so consumers see mixed versions inside category 33.
     */
    enum class ResManagerType(private val mType: Int, private val version: Int = 1) : ICategory {
        ResourceManagerBrowse(0, 2),//浏览
        ResourceManagerMenuOp(1, 2),//菜单操作
        ResourceManagerFormat(2),//格式化操作
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 33
    }

    /**
     * Type 6 is skipped: SelectDefaultScreensaver jumps from 5 to 7, so ordinal 5 maps to type 7.
     */
    enum class ScreenSaver(private val mType: Int, private val version: Int = 1) : ICategory {
        VideoScreensaverEnter(1),//影音屏保-进入详情页操作
        VideoScreensaverExit(2),//影音屏保-退出详情页
        VideoScreensaverSwitch(3),//影音屏保-切换详情页
        VideoScreensaverInteract(4),//影音屏保-互动开关
        VideoScreensaverDownload(5),//影音屏保-下载
        SelectDefaultScreensaver(7),//设定开机默认屏保
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 34
    }

    /**
     * Category 35 with one entry at type 1 and version 1.
     */
    enum class Youku4KType(private val mType: Int, private val version: Int = 1) : ICategory {
        Youku4kDownload(1),//优酷视频下载
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 35
    }

    /**
     * Single entry reporting category 36, type 1 and eventVersion 2.
     */
    enum class MisckeyType(private val mType: Int, private val version: Int = 1) : ICategory {
        QuickGraphicsAdjust(1, 2),//快速调画
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 36
    }

    /**
     * Category 37, two entries at types 1 and 2.
     */
    enum class PerformanceType(private val mType: Int, private val version: Int = 1) : ICategory {
        PosterPicDownload(1),//海报图下载耗时
        LauncherFluency(2),//Launcher流程耗时
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 37
    }

    /**
     * Category 38, types 1 to 6 in order, all at the default version.
     */
    enum class RestType(private val mType: Int, private val version: Int = 1) : ICategory {//休息模式
        RestMode(1),//-休息模式
        ClockSwitch(2),//-休息模式-闹钟开关
        ClockSetting(3),//闹钟设置
        BreathPracticeSetting(4),//呼吸练习设置
        SleepSetting(5),//休眠设置
        AwakenSetting(6),//唤醒设置
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 38
    }

    /**
     * Category 39; the last entry ends with a semicolon directly, so appending a constant means
     * editing that line to a comma.
     */
    enum class AccessoriesType(private val mType: Int, private val version: Int = 1) : ICategory {
        UpgradeAlter(1),//升级提示
        UpgradeProcessAction(2),//升级过程行为
        PanelActiveResult(3),//激活结果
        UpgradeResult(4);//升级结果

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 39
    }

    /**
     * Category jumps to 99 here, well apart from the 0 to 39 range used above.
     */
    enum class Framework(private val mType: Int, private val version: Int = 1) : ICategory {
        SoundOutSwitch(1),//声音输出切换统计
        HiLinkDeviceAdded(2),//HiLink增加的设备
        ChildEyeProtectionFromHardware(3),//儿童护眼打点统计
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 99
    }

    /**
     * Category 1000, the largest in this file; VISIBILITY, FOCUS and CLICK pass version 2, the
     * other three keep version 1.
     */
    enum class GlobalEvent(private val mType: Int, private val version: Int = 1) : ICategory {
        VISIBILITY(1, 2),
        FOCUS(2, 2),
        CLICK(3, 2),
        AppUsage(4),
        Performance(5),
        EventCoverage(6)
        ;

        override val type: Int
            get() = mType
        override val eventVersion: Int
            get() = version
        override val category: Int
            get() = 1000
    }



}
