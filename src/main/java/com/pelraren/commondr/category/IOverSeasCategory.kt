/*
 * Defines the reportable event types as nested enums, one per category, and each enum implements
 * ICategory. Every constant stores its type number and an event version that defaults to 1, and
 * its category getter returns a fixed id from the companion. Those ids, 100 to 106, are private,
 * so outside code reaches them only through a constant's category property or the public
 * categories list.
 */
package com.pelraren.commondr.category

interface IOverSeasCategory {
    /**
     * Type numbers restart at 1 in each enum, so only the pair of category and type names an
     * event: DataReporterEnum.ATVOnlineTime and SettingEnum.ATVAutoKeystone both have type 1, but
     * their categories are 100 and 101.
     */
    enum class DataReporterEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * 打开时长统计
         */
        ATVOnlineTime(1),

        /**
         * 定向使用时长
         */
        ATVUsage(2),

        /**
         * 应用安装列表
         */
        ATVInstalledAppsList(3);

        override val type: Int
            get() = mType

        /**
         * No constant in this file passes a version, so every eventVersion here is 1; giving one
         * constant a second argument changes the version of that event alone.
         */
        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = DataReporterCategory
    }

    /**
     * Types 1 to 8 under category 101; ATVRemoteUpdateClick here and the remote-update pages in
     * AccessoriesEnum are separate events because their categories differ.
     */
    enum class SettingEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * 自动梯形校正(100系列使用)
         */
        ATVAutoKeystone(1),

        /**
         * 自动聚焦(100系列使用)
         */
        ATVAutoFocusing(2),

        /**
         * 帮助与反馈
         */
        ATVHelpAndFeedback(3),

        /**
         * 恢复出厂设置
         */
        ATVFactorySettings(4),

        /**
         * 一键校准
         */
        ATVOneClickCalibration(5),

        /**
         * 关于 - 限制个人数据
         */
        ATVRestrictedPersonalData(6),

        /**
         * 声音同步(100系列使用)
         */
        ATVSoundSynchronization(7),

        /**
         * 设备 - 遥控器升级
         */
        ATVRemoteUpdateClick(8);

        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = SettingCategory
    }

    /**
     * Types 1 to 9 under category 102, kept apart from the settings events in SettingEnum, which
     * use 101.
     */
    enum class ChangeSettingEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * 亮度设置
         */
        Brightness(1),

        /**
         * 手动梯形校正(100系列使用)
         */
        KeystoneCorrectSetting(2),

        /**
         * 焦距设置(100系列使用)
         */
        FocusSetting(3),

        /**
         * 设备控制
         */
        DeviceControlSetting(4),

        /**
         * 语言设置
         */
        ATVLanguageSetting(5),

        /**
         * 立体模式
         */
        ATVThreeDimensionsSetting(6),

        /**
         * 画面模式
         */
        ATVGraphicMode(7),

        /**
         * 音效模式开关
         */
        ATVEqModeSwitchSetting(8),

        /**
         * 自定义音效
         */
        ATVEqSetting(9);

        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = ChangeSettingCategory
    }

    enum class LauncherEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * 快捷启动
         */
        ATVLaunch(1);

        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = LauncherCategory
    }

    enum class SystemEnum(private val mType: Int, private val version: Int = 1) : ICategory {
        /**
         * OTA升级
         */
        ATVOtaUpgrade(1),

        /**
         * Recovery
         */
        ATVRecovery(2),

        /**
         * 关机
         */
        ATVPowerOff(3),

        /**
         * 通电状态变更
         */
        ATVPowerPlugStatusChange(4);


        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = SystemCategory
    }

    enum class AccessoriesEnum(private val mType: Int, private val version: Int = 1) : ICategory {

        /**
         * 遥控器升级准备页
         */
        ATVRemoteUpdatePreparePage(1),

        /**
         * 遥控器升级首页
         */
        ATVRemoteUpdateHomePage(2);

        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = AccessoriesCategory
    }

    /**
     * Holds a single type, 1, under category 106; a new constant needs a type number not yet used
     * in this enum.
     */
    enum class LocalPlayerEnum(private val mType: Int, private val version: Int = 1) : ICategory {

        /**
         * 本地播放器启动
         */
        ATVPlayerLaunch(1);

        override val type: Int
            get() = mType

        override val eventVersion: Int
            get() = version

        override val category: Int
            get() = LocalPlayerCategory
    }

    /**
     * These ids, 100 to 106, overlap none of the values in CategoryConstant (every number from 0
     * to 39, plus 99 and 1000); keeping a new id outside those values avoids a clash.
     */
    companion object {
        private const val TAG = "IOverSeasCategory"

        /**
         * get data reporter event
         */
        private const val DataReporterCategory = 100

        /**
         * get settings event
         */
        private const val SettingCategory = 101

        /**
         * change settings event
         */
        private const val ChangeSettingCategory = 102

        /**
         * launcher event
         */
        private const val LauncherCategory = 103

        /**
         * system event
         */
        private const val SystemCategory = 104

        /**
         * 配件（远程升级事件）
         */
        private const val AccessoriesCategory = 105

        /**
         * 本地播放器
         */
        private const val LocalPlayerCategory = 106

        /**
         * Lists each of the seven category ids once, in ascending order; an enum added above stays
         * out of any loop over this list until its id is added here.
         */
        val categories: List<Int> = listOf(
            DataReporterCategory,
            SettingCategory,
            ChangeSettingCategory,
            LauncherCategory,
            SystemCategory,
            AccessoriesCategory,
            LocalPlayerCategory
        )
    }
}
