/*
 * Declares the launcher's event-reporting contract, covering playback, history, clicks,
 * navigation, notifications, app management, settings, suggestions, focus, wallpaper, GMax and
 * education events. Each event takes raw strings or entity objects. Because it extends
 * IClickCommon and ISearchCollection, an implementation must also supply their calls. Several
 * parameters default to null. vod's eventSid defaults to the dr.event.session.id property read
 * through ProductUtils.getProp; the default is evaluated on each call that omits it.
 */
package com.pelraren.userbehavior.collection.launcher

import com.pelraren.userbehavior.collection.common.IClickCommon
import com.pelraren.userbehavior.collection.search.ISearchCollection
import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.userbehavior.entity.app.SessionDurationAppNewUiEntity
import com.pelraren.userbehavior.entity.appop.AppReorder
import com.pelraren.userbehavior.entity.common.ActionEntity
import com.pelraren.userbehavior.entity.common.ShowDataEntity
import com.pelraren.userbehavior.entity.common.VideoEntity
import com.pelraren.userbehavior.entity.launcher.EduEntity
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
import com.pelraren.utils.util.ProductUtils

interface ILauncherCollection : IClickCommon, ISearchCollection {
    /**
     * 视频播放事件
     * @param eventSid 默认取系统属性 dr.event.session.id
     */
    fun vod(entity: VideoEntity?, mode: String? = null, eventSid: String? = ProductUtils.getProp("dr.event.session.id"))

    /**
     * 历史数据写入事件
     */
    fun history(entity: VideoEntity?, mode: String? = null)
    /**
     * Takes the same VideoEntity and optional mode as history, plus a from string.
     */
    fun historyClick(entity: VideoEntity?, from: String?, mode: String? = null)

    /**
     * 移除观看记录
     */
    fun deleteHistory(historyEntity: HistoryEntity, mode: String? = null)

    /**
     * 按钮点击数据
     * @param title 表示点击元素的别名（描述）
     */
    fun cLauncher(lMenu: String? = null, title: String? = null, ext: String?)

    /**
     * 一级页面停留时长
     */
    fun nav(home: String?, stateList: List<String?>?)

    /**
     * key value数据上报
     */
    fun showData(value: ShowDataEntity?)

    /**
     * Unlike most parameters in this interface, action is non-null.
     */
    fun naviAction(action: String)

    /**
     * 状态栏点击事件
     */
    fun statusBarClick(buttonName: String?)

    /**
     * view and resultClick take non-null entities, unlike vod or showData.
     */
    fun view(viewEntity: ViewEntity)

    fun resultClick(resultClickEntity: ResultClickEntity)

    /**
     * 儿童模式护眼休息操作
     */
    fun childEyeCareBreak(action: String?)

    /**
     * Shares PinyinQueryEntity with pinyinQueryNewUI below.
     */
    fun pinyinQuery(pinyinQueryEntity: PinyinQueryEntity)

    /**
     * 新UI
     */
    fun pinyinQueryNewUI(pinyinQueryEntity: PinyinQueryEntity)

    fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity)

    /**
     * 通知消息中心点击event上报
     */
    fun notificationRead(messageEntity: MessageEntity)

    /**
     * 通知消息弹窗event上报
     */
    fun notificationPopupWindow(messageEntity: BaseMsgEntity?)

    /**
     * Takes a non-null MessageEntity, whereas notificationPopupWindow accepts a nullable
     * BaseMsgEntity.
     */
    fun notificationReceive(messageEntity: MessageEntity)

    /**
     * 通知消息跳转event上报
     */
    fun notificationJump(messageEntity: MessageEntity)


    /**
     * 通知消息清除event上报
     */
    fun notificationDelete(messageEntity: MessageEntity)

    /**
     * Start and end times are nullable Longs; the interface sets no unit or ordering between them.
     */
    fun sessionDurationSecondary(subjectId: String?, itemId: String?, startTime: Long?, endTime: Long?)

    fun appReorder(appReorder: AppReorder)

    /**
     * Takes no arguments, so any state it reports must come from the implementation itself.
     */
    fun gmuiState()

    /**
     * 应用清除数据采集
     */
    fun appClearData(appEntity: AppEntity)

    /**
     * 应用下载数据采集
     */
    fun appDownload(entity: AppEntity?)

    /**
     * 应用强制停止数据采集
     */
    fun appForceStop(appEntity: AppEntity)

    fun myPageUiClick(bannerName: String?)

    /**
     * 设置
     */
    fun settingMenu(settingMenuEntity: SettingMenuEntity)

    /**
     * 联想词
     */
    fun suggestWords(suggestWords: SuggestWords)

    /**
     * 聚焦
     */
    fun focus(focusEntity: FocusEntity)

    /**
     * appList is nullable, so an implementation must handle null as well as an empty list.
     */
    fun homeApp(appList: List<AppEntity>?)

    /**
     * 壁纸事件
     */
    fun picAtmosphere(
        action: String,
        docker: String,
        currPic: String,
        sessionId: String,
        duration: Long? = null,
    )

    /**
     * The four gmax calls share the nullable GMaxEntity; only the method chosen distinguishes the
     * area or operation.
     */
    fun gmaxTopBannerAreaOp(entity: GMaxEntity?)

    fun gmaxUiFocus(entity: GMaxEntity?)

    fun gmaxLocalLibOp(entity: GMaxEntity?)

    fun gmaxCloudLibOp(entity: GMaxEntity?)

    /**
     * Both arguments are non-null strings.
     */
    fun gmaxSigninOrPay(jumpTo: String, trigger: String)

    /**
     * 教育版年级变更
     */
    fun eduChangeGrade(eduEntity: EduEntity)

    /**
     * Takes the shared ActionEntity rather than an education-specific type.
     */
    fun eduStudyBreak(actionEntity: ActionEntity)

    /**
     * Both page identifiers may be null.
     */
    fun browseToBottom(pageId: String?, pageName: String?)

    /**
     * All five arguments are non-null strings, including sessionId.
     */
    fun contentSwitch(switchMode: String, docker: String, switchFrom: String, switchTo: String, sessionId: String)

    fun interfaceStay(interfaceStayEntity: InterfaceStayEntity)
}
