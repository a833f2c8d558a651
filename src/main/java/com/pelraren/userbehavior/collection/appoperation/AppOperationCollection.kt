/*
 * Collects app and page behaviour events and hands each one to DataAllocation.report, along with
 * the shared Context and an AppOperationEnum category. Activity and page timing work in pairs.
 * onResume or onPageStart stores an elapsed-realtime start stamp in resumeList, keyed by class
 * name or page name, and onStop or onPageEnd reads that stamp back to compute a stay in whole
 * seconds. The other methods keep no state: they shape their arguments into a key–value map or a
 * Gson JSON string and report it, some from inside RxUtils.io and all of the later ones with
 * IStrategy.Strategy.Batch.
 */
package com.pelraren.userbehavior.collection.appoperation

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.AppOperationEnum
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.LogUtils
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.userbehavior.entity.app.AppChannelEntity
import com.pelraren.userbehavior.entity.app.SessionDurationAppNewUiEntity
import com.pelraren.userbehavior.entity.appop.AppForceToUpdateEntity
import com.pelraren.userbehavior.entity.appop.AppLaunch

/**
 * One instance holds a single resumeList, so the start and end calls for the same key must reach
 * the same instance for a stay to be measured.
 */
class AppOperationCollection(private val context: Context) : IAppOperationCollection {
    companion object {
        private const val TAG = "AppOperationCollection"
    }

    /**
     * Holds start stamps from SystemClock.elapsedRealtime(), keyed by activity class name or by
     * page name. Both kinds share this one map, so a page name equal to an activity class name
     * overwrites the other's stamp. The map is nullable: the start methods recreate it, and the
     * end methods do nothing while it is null.
     */
    private var resumeList: MutableMap<String, Long>? = mutableMapOf()

    override fun onResume(activity: Activity?) {
        // Recreates the map if it was set to null, so a start call always has somewhere to store
        // its stamp.
        if (resumeList == null) {
            resumeList = mutableMapOf()
        }
        LogUtils.d(TAG, "onResume.${activity?.componentName}")
        LogUtils.d(TAG, "onResume.${activity}")
        val componentName = activity?.componentName
        // A null activity, or one whose componentName is null, stores nothing, so the matching
        // onStop later finds no stamp.
        componentName ?: return
        // A repeated resume of the same class overwrites the earlier stamp, so the stay is
        // measured from the most recent resume. elapsedRealtime keeps counting through deep sleep
        // and is unaffected by wall-clock changes.
        resumeList!![componentName.className] = SystemClock.elapsedRealtime()
        componentName.let {
            RxUtils.io {
                // 仅组装页面参数，此处不上报
                mutableMapOf(
                    "page_id" to null,
                    "page_name" to componentName.className
                )
            }
        }

    }

    override fun onStop(activity: Activity?) {
        // Without the map there can be no start stamp, so nothing is measured.
        resumeList ?: return
        LogUtils.d(TAG, "onStop.${activity?.componentName}")
        LogUtils.d(TAG, "onStop.${activity}")
        val componentName = activity?.componentName
        componentName ?: return
        // Only activities that have a stamp from onResume are timed; a stop without an earlier
        // resume is ignored.
        if (resumeList!!.containsKey(componentName!!.className)) {
            val lastResume = resumeList!![componentName.className] ?: return
            if (lastResume > 0) {
                // Integer division truncates to whole seconds: a stamp 2,999 ms old gives 2, and
                // one 3,000 ms old gives 3.
                val duration = (SystemClock.elapsedRealtime() - lastResume) / 1000
                // Stays of two whole seconds or less are dropped, which after truncation means
                // anything under 3,000 ms. Their stamp is left in the map and is overwritten on
                // the next resume of that class.
                if (duration > 2) {
                    componentName.let {
                        RxUtils.io {
                            mutableMapOf(
                                "page_id" to null,
                                "page_name" to componentName.className,
                                "time" to duration
                            )
                            // The stamp is removed inside the RxUtils.io block rather than
                            // directly in onStop, and only after a stay that passed the threshold.
                            resumeList?.remove(componentName.className)
                        }
                    }
                }
            }
        }

    }

    /**
     * Page-level counterpart of onResume for screens that are not separate activities. The
     * caller's pageName is the key, so onPageEnd must receive exactly the same string.
     */
    override fun onPageStart(pageName: String?) {
        if (resumeList == null) {
            resumeList = mutableMapOf()
        }
        // Null or empty names are ignored, so no stamp is stored for them.
        if (pageName.isNullOrEmpty()) {
            return
        }
        resumeList!![pageName] = SystemClock.elapsedRealtime()
        RxUtils.io {
            // 仅组装页面参数，此处不上报
            mutableMapOf(
                "page_id" to null,
                "page_name" to pageName
            )
        }
    }

    /**
     * Mirrors onStop for named pages: the same whole-second truncation, the same
     * more-than-two-seconds threshold, and the key is removed only for stays that pass.
     */
    override fun onPageEnd(pageName: String?) {
        resumeList ?: return
        if (pageName.isNullOrEmpty()) {
            return
        }
        if (resumeList!!.containsKey(pageName)) {
            val lastResume = resumeList!![pageName] ?: return
            if (lastResume > 0) {
                // For example, onPageStart at 10,000 ms and onPageEnd at 14,500 ms give (14,500 −
                // 10,000) / 1000 = 4 seconds, which passes the check below.
                val duration = (SystemClock.elapsedRealtime() - lastResume) / 1000
                if (duration > 2) {
                    pageName.let {
                        RxUtils.io {
                            mutableMapOf(
                                "page_id" to null,
                                "page_name" to pageName,
                                "time" to duration
                            )
                            resumeList?.remove(pageName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports directly in the calling code rather than inside RxUtils.io. The fields are packed
     * into a map and serialized to a JSON string with GsonUtil before report receives them.
     */
    override fun download(entity: AppEntity?) {
        // A null entity produces no event.
        entity ?: return
        DataAllocation.report(
            context,
            AppOperationEnum.Download,
            GsonUtil.toJson(
                mutableMapOf(
                    "pkg_name" to entity.pkg_name,
                    "app_name" to entity.app_name,
                    "ver_name" to entity.ver_name,
                    "ver_code" to entity.ver_code,
                    "control" to entity.control,
                    "source" to entity.source,
                    "state" to entity.state
                )
            )
        )
    }


    /**
     * Uses the same JSON-string shape as download, but sends from instead of control, source and
     * state, and reports from inside RxUtils.io with the entity passed along.
     */
    override fun launch(entity: AppEntity?) {
        entity ?: return
        RxUtils.io(entity) {
            DataAllocation.report(
                context,
                AppOperationEnum.Launch,
                GsonUtil.toJson(
                    mutableMapOf(
                        "pkg_name" to entity.pkg_name,
                        "app_name" to entity.app_name,
                        "ver_name" to entity.ver_name,
                        "ver_code" to entity.ver_code,
                        "from" to entity.from
                    )
                )
            )
        }
    }

    /**
     * Unlike download and launch, the map goes to report as a map rather than a JSON string. No
     * argument is checked, so a null package or time is reported as a null value.
     */
    override fun sessionDurationApp(packageName: String?, start_time: Long?, end_time: Long?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                AppOperationEnum.SessionDurationApp,
                mutableMapOf(

                    "start_time" to start_time,

                    "end_time" to end_time,

                    "pkg" to packageName
                )
            )
        }
    }

    /**
     * The entity is not null-checked: if it is null, every value in the map becomes null and the
     * event is still reported.
     */
    override fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                AppOperationEnum.SessionDurationAppInUI,
                mutableMapOf(
                    "pkg_name" to sessionDurationAppNewUiEntity?.pkg_name,
                    "app_name" to sessionDurationAppNewUiEntity?.app_name,
                    "ver_name" to sessionDurationAppNewUiEntity?.ver_name,
                    "ver_code" to sessionDurationAppNewUiEntity?.ver_code,
                    "start_time" to sessionDurationAppNewUiEntity?.startTime,
                    "end_time" to sessionDurationAppNewUiEntity?.endTime

                )
            )
        }
    }

    /**
     * Serializes the whole AppChannelEntity with GsonUtil, so the reported keys follow that
     * class's fields rather than a hand-built map. appInstall, appReplace, appUninstall and
     * appLaunch use the same pattern, each with its own category.
     */
    override fun appDownload(entity: AppChannelEntity?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.CustomDownload,
                GsonUtil.toJson(entity)
            )
        }
    }

    override fun appInstall(entity: AppChannelEntity?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.CustomInstall,
                GsonUtil.toJson(entity)
            )
        }
    }

    override fun appReplace(entity: AppChannelEntity?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.CustomReplace,
                GsonUtil.toJson(entity)
            )
        }
    }

    override fun appUninstall(entity: AppChannelEntity?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.CustomUninstall,
                GsonUtil.toJson(entity)
            )
        }
    }

    override fun appLaunch(entity: AppLaunch?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppLaunch,
                GsonUtil.toJson(entity)
            )
        }
    }

    /**
     * Every report from here down passes IStrategy.Strategy.Batch, while the earlier methods call
     * the report overload that takes no strategy.
     */
    override fun appSwitcherOn(currentApp: String?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppSwitcherOn,
                mutableMapOf("current_app" to currentApp),
                IStrategy.Strategy.Batch
            )
        }
    }

    override fun appSwitch(fromApp: String?, toApp: String?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppSwitch,
                mutableMapOf("from_app" to fromApp, "to_app" to toApp),
                IStrategy.Strategy.Batch
            )
        }
    }

    override fun appSwitcherKill(appName: String?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppSwitcherKill,
                mutableMapOf("app_name" to appName),
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * Both order lists go into the map as lists, not JSON strings, so their encoding is left to
     * DataAllocation.report.
     */
    override fun appReorder(
        prevOrder: MutableList<String>?,
        currOrder: MutableList<String>?,
        channel: String?
    ) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppReorder,
                mutableMapOf(
                    "prev_order" to prevOrder,
                    "curr_order" to currOrder,
                    "channel" to channel,
                ),
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * Any argument may be null, since the interface gives each a null default, and all five keys
     * are still sent.
     */
    override fun outerAppsPoolOp(
        action: String?,
        pkgName: String?,
        appName: String?,
        verCode: Int?,
        verName: String?
    ) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.OuterAppsPoolOp,
                mutableMapOf(
                    "action" to action,
                    "pkg_name" to pkgName,
                    "app_name" to appName,
                    "ver_code" to verCode,
                    "ver_name" to verName
                ),
                IStrategy.Strategy.Batch
            )
        }
    }

    override fun appsAutoUpdateSetting(app_auto_update_on: Boolean?) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppsAutoUpdateSetting,
                mutableMapOf("app_auto_update_on" to app_auto_update_on),
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * 已获取到应用包推送信息，并开始下载应用
     */
    override fun appGroupInstallNotificationReceived(map: Map<String, Any?>) {
        // The appGroup methods pass the caller's map through unchanged, so the caller decides the
        // keys and values; only the category differs between them.
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupInstallNotificationReceived,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * Fire时，所有应用均完成下载
     */
    override fun appGroupAllAppsDownloaded(map: Map<String, Any?>) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupAllAppsDownloaded,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * Fire完成应用安装
     */
    override fun appGroupInstalled(map: Map<String, Any?>) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupInstalled,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * 用户响应弹框
     */
    override fun appGroupPopUpResponse(map: Map<String, Any?>) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupPopUpResponse,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * 如果应用下载失败，上报此事件
     */
    override fun appGroupAppDownloadResult(map: Map<String, Any?>) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupAppDownloadResult,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * 如果应用安装中断，上报此事件
     */
    override fun appGroupInstallAbort(map: Map<String, Any?>) {
        context?.let {
            DataAllocation.report(
                it,
                AppOperationEnum.AppGroupInstallAbort,
                map,
                IStrategy.Strategy.Batch
            )
        }
    }

    /**
     * 开机强制更新
     */
    override fun forcedAppInstallOnStartup(entity: AppForceToUpdateEntity) {
        // The entity parameter is non-nullable here, so the map is always built from its fields
        // with no null check.
        context.let {
            DataAllocation.report(
                it,
                AppOperationEnum.ForcedAppInstallOnStartup,
                mutableMapOf(
                    "duration" to entity.duration,
                    "install_result" to entity.install_result,
                    "failed_reason" to entity.failed_reason,
                    "startup_session_id" to entity.startup_session_id,
                    "app_name" to entity.app_name,
                    "pkg_name" to entity.pkg_name,
                    "ver_name" to entity.ver_name,
                    "ver_code" to entity.ver_code
                ),
                IStrategy.Strategy.Batch
            )
        }
    }


}
