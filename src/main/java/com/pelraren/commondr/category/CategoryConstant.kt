package com.pelraren.commondr.category

/**
 * 所有的品类需要配置到这里
 */
object CategoryConstant {

    /**
     * 全局事件
     */
    const val globalEventCategory:Int = 1000

    // <editor-fold desc="品类开始 1～100">
    /**
     * 品类刻入默认为0
     */
    const val defaultCategory:Int = 0

    /**
     * I/O 品类编号（自取）
     */
    const val IOCategory:Int = 1

    /**
     * System 品类编号（自取）
     */
    const val systemCategory:Int = 2

    /**
     * operation 品类编号（自取）
     */
    const val appOperationCategory:Int = 3

    /**
     * Pay 品类编号（自取）
     */
    const val payCategory:Int = 4

    /**
     * Setting 品类编号（自取）
     */
    const val settingCategory:Int = 5

    /**
     * Adv 品类编号（自取）
     */
    const val advCategory:Int = 6

    /**
     * Launcher 品类编号（自取）
     */
    const val launcherCategory:Int = 7

    /**
     * Child 品类编号（自取）
     */
    const val childCategory:Int = 8

    /**
     * Voice 品类编号（自取）
     */
    const val voiceCategory:Int = 9

    /**
     * Search 品类编号（自取）
     */
    const val searchCategory:Int = 10

    /**
     * User 品类编号（自取）
     */
    const val userCategory:Int = 11

    /**
     * Knowledge 品类编号（自取）
     */
    const val knowledgeCategory:Int = 14

    /**
     * 4K Player 品类编号（自取）
     */
    const val player4KCategory:Int = 12

    /**
     * app 品类编号（自取）
     */
    const val appCategory:Int = 13

    /**
     * OnlinePlayer 品类编号（自取）
     */
    const val OnlinePlayerCategory:Int = 16

    /**
     * backup 品类编号（自取）
     */
    const val backupCategory:Int = 17

    /**
     * snapshot 品类编号（自取）
     */
    const val snapshotCategory:Int = 18

    /**
     * MusicSituation（音乐情景）品类编号（自取）
     */
    const val musicSituationCategory:Int = 19

    /**
     * atmosphere（氛围灯）品类编号（自取）
     */
    const val atmosphereCategory:Int = 20

    /**
     * KTV（KTV）品类编号（自取）
     */
    const val ktvCategory:Int = 21

    /**
     * SituationEnterAndSwitch（情景切换与进入）品类编号（自取）
     */
    const val situationEnterAndSwitchCategory:Int = 22

    // <editor-fold desc="硬件外设">
    /**
     * HardwareIO（硬件外设）品类编号（自取）
     */
    const val hardwareIOCategory:Int = 23

    // </editor-fold>

    // <editor-fold desc="doki">
    /**
     * InUI（doki）品类编号（自取）
     */
    @Deprecated("禁用！！")
    const val inUICategory:Int = 24

    // </editor-fold>

    /**
     * InUI12（doki2.0）品类编号（自取）
     */
    @Deprecated("禁用！！")
    const val inUICategory12:Int = 25

    /**
     * Theater（影院模式）品类编号（自取）
     */
    const val theaterCategory:Int = 26

    /**
     * tvManager（tv大管家）品类编号（自取）
     */
    const val tvManagerCategory:Int = 27

    /**
     * screenCast（投屏）品类编号（自取）
     */
    const val screenCastCategory:Int = 28

    /**
     * Vip（Vip）品类编号（自取）
     */
    const val vipCategory:Int = 29

    /**
     * Lottery（抽奖）品类编号（自取）
     */
    const val lotteryCategory:Int = 30

    /**
     * Manual（使用手册）品类编号（自取）
     */
    const val manualCategory:Int = 31

    /**
     * IOT 品类编号（自取）
     */
    const val iotCategory:Int = 32

    /**
     * 无线传屏 品类编号（自取）
     */
    const val resManagerCategory:Int = 33

    /**
     * 屏保 品类编号（自取）
     */
    const val screenSaverCategory:Int = 34

    /**
     * youku 品类编号（自取）
     */
    const val youkuCategory:Int = 35

    /**
     * 语聊 品类编号（自取）
     */
    const val miskeyCategory:Int = 36

    /**
     * 性能 品类编号（自取）
     */
    const val performanceCategory:Int = 37

    /**
     * 遥控器 品类编号（自取）
     */
    const val restCategory:Int = 38

    /**
     * 附件 品类编号（自取）
     */
    const val accessoriesCategory:Int = 39

    /**
     * 艺术品 品类编号（自取）
     */
    const val artMode:Int = 15

    /**
     * 99 sits at the top of the 1–100 range and apart from 1–39. The values are not in declaration
     * order: 14 comes before 12 and 13, and artMode is 15. Check the whole object before choosing
     * a number. The deprecated 24 and 25 are still taken. The overseas categories use 100–106 and
     * the global category is 1000, so new product categories must stay below 100.
     */
    const val frameworkCategory = 99
    // </editor-fold>
}
