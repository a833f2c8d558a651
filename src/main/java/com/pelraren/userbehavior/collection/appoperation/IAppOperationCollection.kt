/*
 * Declares the event-collection contract that AppOperationCollection implements, plus a nested
 * contract for install reminders that ChannelAppOperationCollection implements separately. Most
 * parameters are nullable so callers can pass whatever they have. Each implementation decides
 * whether a null input is skipped or reported with null values.
 */
package com.pelraren.userbehavior.collection.appoperation

import android.app.Activity
import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.userbehavior.entity.app.AppChannelEntity
import com.pelraren.userbehavior.entity.app.SessionDurationAppNewUiEntity
import com.pelraren.userbehavior.entity.appop.AppForceToUpdateEntity
import com.pelraren.userbehavior.entity.appop.AppInstallEntity
import com.pelraren.userbehavior.entity.appop.AppLaunch

/**
 * onResume pairs with onStop, and onPageStart pairs with onPageEnd. In AppOperationCollection a
 * stay is recorded only when the end call uses the same key as the start call and more than two
 * whole seconds have passed.
 */
interface IAppOperationCollection {

    /**
     * 页面视图事件
     */
    fun onResume(activity: Activity?)

    /**
     * 页面停留事件
     */
    fun onStop(activity: Activity?)

    /**
     * 页面视图事件
     * @param pageName 页面名称
     */
    fun onPageStart(pageName: String?)

    /**
     * 页面停留事件
     * @param pageName 页面名称
     */
    fun onPageEnd(pageName: String?)

    /**
     * 应用下载事件
     *
     * @param entity 下载事件实体
     */
    fun download(entity: AppEntity?)

    /**
     * 应用启动事件
     *
     * @param entity 启动事件实体
     */
    fun launch(entity: AppEntity?)

    /**
     *统计应用的启动次数及停留时常
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    fun sessionDurationApp(packageName: String?, startTime: Long?, endTime: Long?)

    /**
     *统计应用的启动次数及停留时常(仅新ui使用)
     */
    fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity?)

    /**
     *通过渠道市场下载应用
     */
    fun appDownload(entity: AppChannelEntity?)

    /**
     *自定义应安装事件
     */
    fun appInstall(entity: AppChannelEntity?)

    /**
     * 应用替换
     */
    fun appReplace(entity: AppChannelEntity?)

    /**
     * 应用卸载
     */
    fun appUninstall(entity: AppChannelEntity?)

    /**
     * 应用启动
     */
    fun appLaunch(entity: AppLaunch?)

    /**
     * 应用切换器绑定应用
     */
    fun appSwitcherOn(currentApp: String?)

    /**
     * 跳转应用
     */
    fun appSwitch(fromApp: String?, toApp: String?)

    /**
     * 关闭应用
     */
    fun appSwitcherKill(appName: String?)

    /**
     * 应用排序
     */
    fun appReorder(prevOrder: MutableList<String>?, currOrder: MutableList<String>?, channel: String?)

    /**
     * 发生添加、移除、更新、重命名应用列表操作
     */
    fun outerAppsPoolOp(
        action: String? = null,
        pkgName: String? = null,
        appName: String? = null,
        verCode: Int? = null,
        verName: String? = null
    )

    /**
     * 设置应用默认自动更新
     */
    fun appsAutoUpdateSetting(app_auto_update_on: Boolean?)

    /**
     * 已获取到应用包推送信息，并开始下载应用
     */
    fun appGroupInstallNotificationReceived(map: Map<String, Any?>)

    /**
     * Fire时，所有应用均完成下载
     */
    fun appGroupAllAppsDownloaded(map: Map<String, Any?>)

    /**
     * Fire完成应用安装
     */
    fun appGroupInstalled(map: Map<String, Any?>)

    /**
     * 用户响应弹框
     */
    fun appGroupPopUpResponse(map: Map<String, Any?>)

    /**
     * 如果应用下载失败，上报此事件
     */
    fun appGroupAppDownloadResult(map: Map<String, Any?>)

    /**
     * 如果应用安装中断，上报此事件
     */
    fun appGroupInstallAbort(map: Map<String, Any?>)

    /**
     * 开机强制更新
     */
    fun forcedAppInstallOnStartup(entity: AppForceToUpdateEntity)


    /**
     * Kept separate from the outer interface so a class can supply only the install-reminder
     * events. ChannelAppOperationCollection implements just these two methods, without the rest of
     * the outer contract.
     */
    interface IChannelAppOperationCollection {

        /**
         * 提示安装弹框触发
         */
        fun appInstallReminderPopUp(entity: AppInstallEntity?)

        /**
         * 用户响应弹框事件
         * @param entity 用户响应弹框事件
         */
        fun appInstallReminderUserReaction(entity: AppInstallEntity?)
    }
}
