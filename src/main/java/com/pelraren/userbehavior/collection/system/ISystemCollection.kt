package com.pelraren.userbehavior.collection.system

import com.pelraren.userbehavior.entity.switchs.PowerOff
import com.pelraren.userbehavior.entity.switchs.TutorialStat

interface ISystemCollection {
    /**
     * fullUpdate and downloadFinish are Strings, not Booleans, and are sent as given under
     * full_update and download_finish together with target_ver. The implementation reports this in
     * real time under the Upload category, not under one of the firmware update categories used by
     * the next three methods.
     */
    fun upgradeFirmWare(targetVer: String?, fullUpdate: String?, downloadFinish: String?)
    //-------------------------------------------------------------------------------------------------------固件升级

    fun firmwareUpdateDetected(targetVer: String?)
    /**
     * @param clickButton                  [String] ç”¨æˆ·ç‚¹å‡»çš„æŒ‰é’®
     *                                     "update_now"ï¼šç«‹å³æ›´æ–°
     *                                     "update_later"ï¼šæš‚æ—¶ä¸æ›´æ–°
     *                                     "backhome"ï¼šè¿”å›æ¡Œé¢
     */
    fun firmwareUpdateButtonClick(clickButton: String?)
    /**
     * @param response                     [String]            ç”¨æˆ·å¯¹æç¤ºçš„ååº”
     *                                     "availableWifi"	â€œæˆåŠŸè·³è½¬åˆ°é…ç½‘é¡µå¹¶è¿æ¥Wifiçƒç‚¹â€
     *                                     "useBlueTooth"	â€œæˆåŠŸè·³è½¬åˆ°â€œè“ç‰™ç®¡ç†â€é¡µä½¿ç”¨è“ç‰™â€
     *                                     "never"                                      â€œæ°¸ä¸æé†’â€
     *                                     "laterRemind"                            â€œç¨åæé†’â€
     *                                     "closePrompt"                             â€œå…³é—­æç¤ºæ¡†â€(ä¸å«â€œä½¿ç”¨ç½‘ç»œæ’­æ”¾â€é€»è¾‘)
     */

    fun firmwareUpdatePopupResponse(response: String?)
    //-------------------------------------------------------------------------------------------------------ç”¨æˆ·è¡Œä¸ºæ•°æ® å¼€å§‹

    fun tutorialProgress(step: String?)

    /**
     * @param currPage                     [String]            ç•Œé¢å
     *                                     "/auto_correct"	ç”µåŠ¨é€é•œï¼ˆè‡ªåŠ¨ï¼‰
     *                                     "/manual_focus"	ç”µåŠ¨é€é•œï¼ˆæ‰‹åŠ¨ï¼‰
     *                                     "/manual_zoom"	ç”µåŠ¨é€é•œï¼ˆè‡ªåŠ¨ï¼‰
     *                                     "/network_config"	ç½‘ç»œè¿æ¥
     *                                     "/pelraren_account"	account sign-in
     *                                     "/help"	APPéƒ¨åˆ†åŠŸèƒ½ä»‹ç»
     * @param prevPage                     [String?]           å‰ä¸€ä¸ªç•Œé¢å
     *                                     "auto_correct"
     *                                     "manual_focus"
     *                                     "manual_zoom"
     *                                     "network_config"
     *                                     "pelraren_account"
     *                                     "help"
     * @param prevPageDuration             [Long?]            å‰ä¸€ä¸ªç•Œé¢åœç•™æ—¶é—´ï¼Œmsçº§
     */
    fun tutorialProgress(currPage:String, prevPage: String? = null,prevPageDuration: Long? = null)
    /**
     * @param tried_focus                [Boolean]       å¯¹ç„¦å®Œæˆ or å¯¹ç„¦è®¿é—®æ¬¡æ•°
     * @param tried_keystone_correction  [Boolean]       ç•“é¢çŸ«æ­£å®Œæˆ or ç•“é¢çŸ«æ­£è®¿é—®æ¬¡æ•°
     * @param network_config_skipped       [Boolean] ç½‘ç»œé…ç½®æ˜¯å¦è·³çƒŸ
     * @param device_activated             [Boolean] è®¾å¤‡æ˜¯å¦æ¿€æ´»
     * @param pelraren_account_signed_in      [Boolean] whether the account is signed in
     * @param tutorial_session_length   [Long?]            å¼•å¯¼æ—¶é•¿
     * @param skipAppDownload               [Boolean]       æ˜¯å¦ç‚¹å‡»è·³è¿‡appä¸‹è½½
     */
    fun tutorialStat(tutorialStat: TutorialStat?)
    /**
     * @param remaining_time               [Long]            å…³æœºå€’è®¡æ—¶å‰©ä½™æ—¶é—´
     * @param update_remind_method         [String]            è®¾å¤‡å¾…æ¿€æ´»æ—¶æ˜¯å¦å®šæ—¶æ›´æ–°
     */
    fun powerOff(powerOff: PowerOff?)

    /**
     * @param time                       [Int?]            ç•Œé¢åœç•™æ—¶é•¿
     * @param session_id                 [String?]            UUID,session Idç”¨ä»¥æ ‡è¯†æœ¬æ¬¡ç•Œé¢åœç•™æ—¶é•¿
     */
    fun onlineTimeInUI(time:Int?,sessionId: String?)

    /**
     * @param response                     [String]            ç”¨æˆ·å¯¹æç¤ºçš„ååº”
     *                                     "yes"
     *                                     "no"
     *                                     "cancel"
     * @param time_left                    [Int?]            çª—å£åœç•™æ—¶é•¿ï¼Œå•ä½ä¸ºç§’
     */
    fun signalRemoveResponse(response: String?,timeLeft:Int?)

    /**
     * @param action               [String]            æ“ä½œ
     *                                     "click"：ç‚¹å‡»éŸ³åŠ¨æŒ‰é’®
     *                                     "hold"：é•¿æŒ‰éŸ³åŠ¨æŒ‰é’®
     *                                     "up"：æ¾æ‰‹
     *                                     "status"ï¼šä¸ŠæŠ¥å½“å‰éŸ³åŠ¨æ¡†å¼€å¯/å…³é—­
     *                                     "close"ï¼šå…³é—­éŸ³åŠ¨æ¡†
     * @param currSoundEffect      [String]            current sound effect
     */
    fun mic(action:String?,currSoundEffect: String?)

    /**
     * @param action               [String]            æ“ä½œ
     *                                     "exit_short_by_slc"ï¼šå°å±æ¨¡å¼ä¸‹ç”¨æˆ·é€€å‡ºå±ä¿ï¼ˆå°å±-å¤§å±ï¼‰
     *                                     "exit_short_by_user_active"ï¼šå°å±æ¨¡å¼ä¸‹ç”¨æˆ·äº¤äº’é€€å‡ºå±ä¿ï¼ˆå°å±-å¤§å±ï¼‰
     *                                     "exit_detail_by_user_active"ï¼šè¯¦æƒ…å£ç”¨æˆ·äº¤äº’é€€å‡ºå±ä¿ï¼ˆè¯¦æƒ…å£-å°å±-å¤§å±ï¼‰
     *                                      "exit_detail_by_user_press_back"ï¼šè¯¦æƒ…å£ç”¨æˆ·è¿”å›æŒ‰é’®é€€å‡ºå±ä¿ï¼ˆè¯¦æƒ…å£-å°å±-å¤§å±ï¼‰
     *                                     "exit_short_by_notice"ï¼šç”¨æˆ·ç‚¹å‡»æŒ‡å®šé€šçŸ¥ï¼Œå±ä¿è‡ªåŠ¨é€€å‡ºå±ä¿ï¼ˆå°å±-å¤§å±ï¼‰
     *                                     "exit_short_by_camera"ï¼šæ¥å…¥æ‘„åƒå¤´æ—¶å±ä¿è‡ªåŠ¨é€€å‡ºï¼ˆå°å±-å¤§å±ï¼‰
     *                                     "exit_detail_by_notice"ï¼šç”¨æˆ·ç‚¹å‡»æŒ‡å®šé€šçŸ¥ï¼Œå±ä¿è‡ªåŠ¨é€€å‡ºå±ä¿ï¼ˆè¯¦æƒ…å£-å°å±-å¤§å±ï¼‰
     * @param currTopicId          [String]            current topic id
     * @param currTopicName        [String]            current topic name
     * @param sessionId            [String?]            UUID,session Idç”¨ä»¥æ ‡è¯†è¿›å…¥å±ä¿->é€€å‡ºå±ä¿çš„ç”Ÿå‘½å‘¨æœŸï¼Œå±ä¿å¯åŠ¨è¯·ä¸ºnull
     */
    fun screenSaver(action:String?,currTopicId: String?,currTopicName:String?,sessionId:String?)

    /**
     * @param session_id            [String?]            ä¸å±ä¿æ»¡è¶³æè¿°ä¸€è‡´
     * @param time                  [Int]            å½“å‰å±ä¿æ˜¾ç¤ºæ—¶é•¿
     */
    fun screenSaverDuration(sessionId: String?,time:Int)

    /**
     * @param action                  [String]            应用信息界面的动作
     *                                   "enter" : 进入应用信息界面
     *                                   "exit" : 退出应用信息界面 "qr_code"
     *                                    : 点击二维码按钮 "qr_code_close"
     *                                    : 关闭二维码窗口 "qr_code_hold"
     *                                    : 长摁二维码窗口 "qr_code_up"
     *                                    : 长摁结束
     * @param  qr_code_url         [String]            二维码内容，关闭二维码窗口的时候需要上传，用于判断上一次二维码是否扫描
     */
    fun tutorialAppPageOperation(action:String?,qrCodeUrl: String)

    /**
     * @param download_session_id                  [String]            OTA升级下载生命周期的标识id。一次独立的“下载开始-下载暂停-下载恢复-下载结束”算作一个下载生命周期，直至下载结束下载session结束。
     * @param trigger                  [String]            触发下载的方式
     *                                      “auto” 自动下载
     *                                      “manual” 主动下载
     *                                      “upgrade_retry” 升级失败后的下载
     *                                      ”system_auto“ 静默下载
     * @param target_ver           [String]            用户下载时云端最新的版本号
     * @param is_full_package      [Boolean]            用于判断当前版本是否是全量包
     * @param current_ver          [String]            用户下载时本地的版本号
     */
    fun otaDownloadStart(downloadSessionId:String?,trigger:String?,targetVer: String?,isFullPackage:Boolean,currentVer:String?)

    /**
     * @param download_session_id                  [String]            OTA升级下载生命周期的标识id。一次独立的“下载开始-下载暂停-下载恢复-下载结束”算作一个下载生命周期，直至下载结束下载session结束。
     * @param http_error_code              [Int]            APP端返回的HTTP错误码
     * @param local_error              [String]            APP端的错误码信息，常见的是 OOM
     * @param target_ver           [String]            用户下载时云端最新的版本号
     * @param is_full_package      [Boolean]            用于判断当前版本是否是全量包
     * @param state                [Int]            标识下载包的完整性
     *                                      0 下载成功
     *                                      1 已下载过
     *                                      2 正在下载中
     *                                      3 最终文件包已存在
     *                                      4 文件不存在
     *                                      5 文件MD5校验错误
     *                                      6 网络异常
     *                                      7 包错误
     * @param current_ver          [String]            用户下载时本地的版本号
     */
    fun otaDownloadEnd(downloadSessionId:String?,httpErrorCode:Int,localError:String?,targetVer: String?,isFullPackage:Boolean,state:Int? = null,currentVer:String?)

    /**
     * @param download_session_id                  [String]            OTA升级下载生命周期的标识id。一次独立的“下载开始-下载暂停-下载恢复-下载结束”算作一个下载生命周期，直至下载结束下载session结束。
     */
    fun otaDownloadPause(downloadSessionId:String?)

    /**
     * @param download_session_id                  [String]            OTA升级下载生命周期的标识id。一次独立的“下载开始-下载暂停-下载恢复-下载结束”算作一个下载生命周期，直至下载结束下载session结束。
     */
    fun otaDownloadResume(downloadSessionId:String?)

    /**
     * @param download_session_id                  [String]            OTA升级下载生命周期的标识id。一次独立的“下载开始-下载暂停-下载恢复-下载结束”算作一个下载生命周期，直至下载结束下载session结束。
     * @param action               [String]            升级动作
     *                                      “auto” 自动升级
     *                                      “manual” 手动升级
     * @param result                [String]            升级结果
     *                                      “success” 升级成功
     *                                      “fail” 升级失败
     * @param retry_time                [Int]            升级重试的次数
     * @param upgrade_session_id                [String]            OTA升级 重启与合并生命周期的标识id。 一次独立的“重启-合并包-重启-合并包”算作一个升级生命周期，直至结束
     * @param current_ver               [String]            用户下载时本地的版本号
     * @param target_ver                [String]            用户下载时云端最新的版本号
     * @param package_path                [String]            更新包的全路径，用来标识更新包是来自内置还是下载目录还是服务端目录
     * @param timing                [String]            该参数用于标识上传时点；以OTA升级是否成功为依据，若OTA升级失败，则在本次开机后第一次进入桌面时上报；若OTA升级成功，则在下次开机后第一次进入桌面时上报
     *                                     "during_current_boot"	本次开机后第一次进入桌面时上报
     *                                     "on_next_boot"	下次开机后第一次进入桌面时上报
     * @param is_full_package       [String]            是否全量包 "true" or "false"
     * @param duration              [Long]            单位ms
     * @param state_code        [Int]            状态码
     * in case of success, set this to 1000
     * In case of error, set this to the value corresponding to 1xx as per the list below:
     * 101: version of the package is not allowed.
     * 102: Image does not exist
     * 103: Image mount failed
     * 110: md5 check failed
     * 111: Package Not Exist
     * 120: write to backup partition failed
     * 121: read from backup partition failed
     * 131: your device version does not support incremental update
     * 132: same version file found during incremental upgrade
     * 140: reboot failed
     * 151: Backup halfway failed
     * 152: Backup failed
     * 200: not enough storage for update
     * 201: space is limited
     * 202: space is not enough
     * 203: DIfference package is not found
     * 204: Upgrade Package is not found
     * 205: patcher is not found
     * 206: Differential Detection Failed.
     * 300: Unknown Failure
     * 301: DIfference package is not ready for calling
     * 307: Method or action is not found
     */
    fun otaUpgrade(downloadSessionId:String?,action:String?,result:String?,retryTime:Int,upgradeSessionId:String?,currentVer:String?,targetVer:String?,packagePath:String?,timing:String?,isFullPackage:String?,duration:Long,stateCode:Int)

    /**
     * @param approve_content                [String]            审批内容
     *                                      “kids_mode_setup” 进入儿童模式遮罩前的审批
     *                                      “kids_mode_exit” 从儿童模式退出前的审批
     * @param action               [String]            用户操作
     *                                      “allow_once” 只允许这次
     *                                      “always_allow” 始终允许
     *                                      “not_allow” 不允许
     */
    fun approvePopUpWindow(approveContent:String,action:String? = null)

    /**
     * @param tutorial_session_id                [String]            UUID 标识指引的唯一id
     */
    fun tutorialRemoterReminder(sessionId:String)

    /**
     * @param motor_steps_before                [Int]            股动马达步数
     * @param motor_steps_after                [Int]            屏幕自适应位置使用股动马达步数
     */
    fun tutorialShiftResult(sessionId:String,motorStepsBefore:Int,motorStepsAfter:Int)

    /**
     * @param motor_steps_before                [Int]            股动马达步数
     * @param motor_steps_after                [Int]            屏幕自适应位置使用股动马达步数
     */
    fun tutorialManualFocusAdjust(sessionId:String,motorStepsBefore:Int,motorStepsAfter:Int)


    /**
     * TUTORIAL_STAGE：网络配置
     * @param network_method 用户连接远程配置设备的方式
     *                        有线、蓝牙、wifi热点三种
     * @param network_type 该次网络连接最终连接的网络
     *                      有线、wifi、blue
     * @param network_result 配网结果
     *                        success or fail
     * @param failed_reason 如果该条失败，失败原因
     *                        密码错误	“wrong_password”
     *                         认证失败	“authentication_fail”
     *                        未检测到可用网络	“no_net_detected”
     *                        连接超时	“time_out”
     *                        连接失败  "connect_fail"
     */
    fun tutorialNetworkResult(sessionId:String,networkMethod:String?,networkType:String,networkResult:String,failedReason:String? = null)

    /**
     *@param enter_launcher_method 用户在tutorial后进入launcher的方式
     * "media_key"
     * "fullScreen_close"
     * "page_fold"
     * "exit_and_cache"
     */
    fun tutorialVoiceActivate(sessionId:String,enterLauncherMethod:String)


    /**
     * @param tutorial_session_length                [Long]            总时长
     */
    fun tutorialTotalDuration(sessionId:String,tutorialSessionLength:Long)


}
