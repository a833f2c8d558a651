/*
 * Turns launcher user events into key-value records and passes each to DataAllocation.report with
 * a LauncherEnum category, or one AppOperationEnum category. Most methods copy named fields from
 * an entity into a new mutable map inside an RxUtils.io or RxUtils.computation block. A few
 * methods build the map and report directly in the calling method instead. appDownload sends a
 * Gson JSON string rather than a map. Click, exposure and search events are not built here; they
 * are forwarded to two lazily created collaborators. Apart from the Context and those two
 * collaborators no state is kept, so the methods have no required call order.
 */
package com.pelraren.userbehavior.collection.launcher

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.AppOperationEnum
import com.pelraren.commondr.category.ICategory.LauncherEnum
import com.pelraren.commondr.category.ICategory.LauncherEnum.ClauncherLMenu
import com.pelraren.commondr.category.ICategory.LauncherEnum.ClauncherTitle
import com.pelraren.commondr.strategy.IStrategy.Strategy.Batch
import com.pelraren.commondr.strategy.IStrategy.Strategy.Recommend
import com.pelraren.commondr.strategy.IStrategy.Strategy.SingleUpload
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.collection.common.ClickCommonCollection
import com.pelraren.userbehavior.collection.common.IClickCommon
import com.pelraren.userbehavior.collection.search.ISearchCollection
import com.pelraren.userbehavior.collection.search.SearchCollection
import com.pelraren.userbehavior.entity.AppEntity
import com.pelraren.userbehavior.entity.BaseAppEntity
import com.pelraren.userbehavior.entity.app.SessionDurationAppNewUiEntity
import com.pelraren.userbehavior.entity.appop.AppReorder
import com.pelraren.userbehavior.entity.common.ActionEntity
import com.pelraren.userbehavior.entity.common.ExpoEntity
import com.pelraren.userbehavior.entity.common.SearchEntity
import com.pelraren.userbehavior.entity.common.ShowDataEntity
import com.pelraren.userbehavior.entity.common.UiClickEntity
import com.pelraren.userbehavior.entity.common.VideoEntity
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
import com.pelraren.userbehavior.entity.search.FilterEntity

/**
 * Implements ILauncherCollection around the Context given at construction. Every report call
 * receives that Context, and gmuiState also uses it to reach the package manager.
 */
class LauncherCollection(val context: Context) : ILauncherCollection {

    /**
     * Created on the first uiClick or expo call and tagged with LauncherEnum.Default. Both methods
     * forward their entity unchanged, so any null handling happens inside ClickCommonCollection.
     */
    private val iClickCommon: IClickCommon by lazy { ClickCommonCollection(context, LauncherEnum.Default) }
    /**
     * Created on first use by pinyinSearch or one of the three filterPage methods. This class
     * forwards their entities as is and adds no fields.
     */
    private val iSearchCollection: ISearchCollection by lazy { SearchCollection(context) }

    /**
     * launcher收集字段
     */
    override fun gmuiState() {
        RxUtils.io {
            // Seeded with a null app_list. If listing packages throws, the report below is still
            // sent, with the key present but null rather than the event being skipped.
            val map = mutableMapOf<String, Any?>("app_list" to null)
            try {
                val appList = arrayListOf<BaseAppEntity>()
                // Flag 0 asks for basic PackageInfo only. The label lookup below relies on
                // applicationInfo being present on each entry.
                val packages = context.applicationContext.packageManager.getInstalledPackages(0)
                val packageCount = packages.size
                for (i in 0 until packageCount) {
                    // Adds one entry per installed package: package name, the label loaded through
                    // the package manager, version name and versionCode. If any package lacks
                    // applicationInfo, the !! throws and the catch below runs. The whole list is
                    // then dropped and app_list stays null.
                    appList.add(
                        BaseAppEntity(
                            packages[i].packageName,
                            packages[i].applicationInfo!!.loadLabel(context.applicationContext.packageManager)
                                .toString(),
                            packages[i].versionName,
                            packages[i].versionCode
                        )
                    )
                }
                // Set only after the loop completes, so a failure partway through never reports a
                // partial list.
                map["app_list"] = appList
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the try/catch on both the success and failure paths. It is the only
            // report in this class that passes SingleUpload.
            DataAllocation.report(context, LauncherEnum.GmuiState, map, SingleUpload)
        }
    }

    override fun uiClick(value: UiClickEntity?) {
        iClickCommon.uiClick(value)
    }

    override fun homeApp(appList: List<AppEntity>?) {
        RxUtils.io(appList) {
            // The list goes under app_list exactly as given, with no filtering. A null list is
            // handed to RxUtils.io like any other value.
            val map = mutableMapOf("app_list" to it)
            DataAllocation.report(context, LauncherEnum.HomeApp, map)
        }
    }

    override fun nav(home: String?, stateList: List<String?>?) {
        RxUtils.io {
            // Both values must be non-empty. For example, home="tv" with an empty state list
            // reports nothing. home="tv" with state=["a", null] is sent, and the null element is
            // kept.
            if (home.isNullOrEmpty() || stateList.isNullOrEmpty()) return@io
            val map = mutableMapOf("home" to home, "state" to stateList)
            DataAllocation.report(context, LauncherEnum.Nav, map)
        }
    }

    override fun cLauncher(lMenu: String?, title: String?, ext: String?) {
        RxUtils.io {
            // Only one of menu and title is reported at a time
            if (!lMenu.isNullOrEmpty() && !title.isNullOrEmpty()) return@io
            // At most one of the branches below sets key, because the check above already returned
            // when both are present. If both are empty, neither branch runs and the null check
            // returns. Example: lMenu="apps", title=null, ext=null gives {lmenu=apps, ext=null}
            // under ClauncherLMenu.
            var key: String? = null
            var value: String? = null
            if (!lMenu.isNullOrEmpty()) {
                key = "lmenu"
                value = lMenu
            }
            if (!title.isNullOrEmpty()) {
                key = "title"
                value = title
            }
            if (key.isNullOrEmpty() || value.isNullOrEmpty()) return@io
            val map = mutableMapOf(key to value, "ext" to ext)
            // The category follows the chosen key, so a title-only call such as title="Movies" is
            // filed under ClauncherTitle. ext is included even when it is null.
            DataAllocation.report(context, if (key == "lmenu") ClauncherLMenu else ClauncherTitle, map)
        }
    }

    override fun appDownload(entity: AppEntity?) {
        // A null entity is dropped silently. Unlike most methods here, the entity's Gson
        // serialization is built and reported in this method itself, as a string instead of a
        // field map.
        if (entity == null) return
        DataAllocation.report(context, LauncherEnum.AppDownload, GsonUtil.toJson(entity))
    }

    override fun history(entity: VideoEntity?, mode: String?) {
        RxUtils.io(entity) {
            // Copies the video fields plus the caller's mode. Compared with vod, this record
            // includes vd_iconurl but has no start_time_type and no event session id.
            val map = mutableMapOf(
                "vd_id" to it.vd_id,
                "vd_childid" to it.vd_childid,
                "vd_name" to it.vd_name,
                "vd_type" to it.vd_type,
                "start_time" to it.start_time,
                "source" to it.source,
                "vd_iconurl" to it.vd_iconurl,
                "vd_time" to it.vd_time,
                "vd_length" to it.vd_length,
                "group" to it.group,
                "mode" to mode
            )
            DataAllocation.report(context, LauncherEnum.History, map)
        }
    }

    override fun vod(entity: VideoEntity?, mode: String?, eventSid: String?) {
        RxUtils.io(entity) {
            // The event session id goes under the key eventSId, spelled exactly that way, next to
            // otherwise snake_case keys.
            val map = mutableMapOf(
                "vd_id" to it.vd_id,
                "vd_childid" to it.vd_childid,
                "vd_name" to it.vd_name,
                "vd_type" to it.vd_type,
                "start_time" to it.start_time,
                "start_time_type" to it.start_time_type,
                "source" to it.source,
                "vd_time" to it.vd_time,
                "vd_length" to it.vd_length,
                "group" to it.group,
                "mode" to mode,
                "eventSId" to eventSid
            )
            // Passes the Recommend strategy, as view does; history above passes no strategy.
            DataAllocation.report(context, LauncherEnum.Vod, map, Recommend)
        }
    }

    override fun expo(value: ExpoEntity?) {
        iClickCommon.expo(value)
    }

    override fun pinyinSearch(entity: SearchEntity?) {
        iSearchCollection.pinyinSearch(entity)
    }

    override fun filterPageNewUI(entity: FilterPageEntity?) {
        iSearchCollection.filterPageNewUI(entity)
    }

    override fun filterPage(entity: FilterEntity?) {
        iSearchCollection.filterPage(entity)
    }

    override fun filterPageVideo(entity: FilterPageVideoEntity?) {
        iSearchCollection.filterPageVideo(entity)
    }

    override fun showData(value: ShowDataEntity?) {
        RxUtils.io(value) {
            // All seven fields are copied as they stand, nulls included. No field is checked
            // before reporting.
            val map = mutableMapOf(
                "page_id" to it.page_id,
                "page_name" to it.page_name,
                "topic_id" to it.topic_id,
                "topic_name" to it.topic_name,
                "mode" to it.mode,
                "group" to it.group,
                "number" to it.number
            )
            DataAllocation.report(context, LauncherEnum.ShowData, map)
        }
    }

    override fun sessionDurationSecondary(
        subjectId: String?,
        itemId: String?, startTime: Long?, endTime: Long?
    ) {
        RxUtils.io {
            // Nothing is validated. A call with both times null still reports null start_time and
            // end_time, and an end before the start is not rejected.
            val map = mutableMapOf(
                "start_time" to startTime,
                "end_time" to endTime,
                "subject_id" to subjectId,
                "item_id" to itemId
            )
            DataAllocation.report(context, LauncherEnum.SessionDurationSecondary, map)
        }
    }

    override fun appReorder(appReorder: AppReorder) {
        RxUtils.io(appReorder) {
            // The lambda reads the captured appReorder rather than its own argument. Both orders
            // are sent as given, so a reorder that changes nothing still produces a record.
            val map = mutableMapOf(
                "prev_order" to appReorder.prev_order,
                "curr_order" to appReorder.curr_order
            )
            DataAllocation.report(context, LauncherEnum.AppReorder, map)
        }
    }

    override fun appClearData(appEntity: AppEntity) {
        RxUtils.io(appEntity) {
            // Carries the same four app identity keys as appForceStop, which adds status on top of
            // them.
            val map = mutableMapOf(
                "pkg_name" to appEntity.pkg_name,
                "app_name" to appEntity.app_name,
                "ver_name" to appEntity.ver_name,
                "ver_code" to appEntity.ver_code
            )
            DataAllocation.report(context, LauncherEnum.AppClearData, map)
        }
    }

    override fun appForceStop(appEntity: AppEntity) {
        RxUtils.io(appEntity) {
            val map = mutableMapOf(
                "pkg_name" to appEntity.pkg_name,
                "app_name" to appEntity.app_name,
                "ver_name" to appEntity.ver_name,
                "ver_code" to appEntity.ver_code,
                "status" to appEntity.status
            )
            DataAllocation.report(context, LauncherEnum.AppForceStop, map)
        }
    }

    override fun view(viewEntity: ViewEntity) {
        RxUtils.io(viewEntity) {
            // item_list is placed in the map as the entity holds it, alongside the view duration,
            // the absolute position and the sub-tab name.
            val map = mutableMapOf(
                "page_id" to viewEntity.page_id,
                "page_name" to viewEntity.page_name,
                "topic_id" to viewEntity.topic_id,
                "topic_name" to viewEntity.topic_name,
                "view_duration" to viewEntity.view_duration,
                "item_list" to viewEntity.item_list,
                "absolute_pos_x" to viewEntity.absolute_pos_x,
                "absolute_pos_y" to viewEntity.absolute_pos_y,
                "sub_tab_name" to viewEntity.sub_tab_name
            )
            DataAllocation.report(context, LauncherEnum.View, map, Recommend)
        }
    }

    override fun focus(focusEntity: FocusEntity) {
        RxUtils.io(focusEntity) {
            // Copies twenty fields one for one under their own names. A field added to FocusEntity
            // is reported only after a matching entry is added here.
            val map = mutableMapOf(
                "item_type" to focusEntity.item_type,
                "page_id" to focusEntity.page_id,
                "page_name" to focusEntity.page_name,
                "topic_id" to focusEntity.topic_id,
                "topic_name" to focusEntity.topic_name,
                "resource_id" to focusEntity.resource_id,
                "resource_name" to focusEntity.resource_name,
                "resource_category" to focusEntity.resource_category,
                "mode" to focusEntity.mode,
                "group" to focusEntity.group,
                "source" to focusEntity.source,
                "focus_duration" to focusEntity.focus_duration,
                "last_focus" to focusEntity.last_focus,
                "parent_type" to focusEntity.parent_type,
                "parent_id" to focusEntity.parent_id,
                "resource_agg_id_type" to focusEntity.resource_agg_id_type,
                "resource_agg_id" to focusEntity.resource_agg_id,
                "absolute_pos_x" to focusEntity.absolute_pos_x,
                "absolute_pos_y" to focusEntity.absolute_pos_y,
                "sub_tab_name" to focusEntity.sub_tab_name
            )
            DataAllocation.report(context, LauncherEnum.Focus, map)
        }
    }

    override fun interfaceStay(interfaceStayEntity: InterfaceStayEntity) {
        RxUtils.io(interfaceStayEntity) {
            // Start and end times are passed through unchanged. No duration is computed here.
            val map = mutableMapOf(
                "interface_type" to interfaceStayEntity.interface_type,
                "interface_id" to interfaceStayEntity.interface_id,
                "interface_name" to interfaceStayEntity.interface_name,
                "start_time" to interfaceStayEntity.start_time,
                "end_time" to interfaceStayEntity.end_time
            )
            DataAllocation.report(context, LauncherEnum.InterfaceStay, map)
        }
    }

    override fun settingMenu(settingMenuEntity: SettingMenuEntity) {
        RxUtils.io(settingMenuEntity) {
            val map = mutableMapOf(
                "action" to settingMenuEntity.action,
                "session_id" to settingMenuEntity.session_id,
                "from" to settingMenuEntity.from
            )
            DataAllocation.report(context, LauncherEnum.SettingMenu, map)
        }
    }

    override fun childEyeCareBreak(action: String?) {
        RxUtils.io {
            // action is sent even if it is null, because nothing checks it.
            val map = mutableMapOf(
                "action" to action
            )
            DataAllocation.report(context, LauncherEnum.ChildEyeCareBreak, map)
        }
    }

    override fun eduChangeGrade(eduEntity: EduEntity) {
        RxUtils.io(eduEntity) {
            val map = mutableMapOf(
                "curr_grade" to eduEntity.curr_grade,
                "prev_grade" to eduEntity.pre_grade
            )
            DataAllocation.report(context, LauncherEnum.EduChangeGrade, map)
        }
    }

    override fun eduStudyBreak(actionEntity: ActionEntity) {
        RxUtils.io(actionEntity) {
            val map = mutableMapOf(
                "action" to actionEntity.action
            )
            DataAllocation.report(context, LauncherEnum.EduStudyBreak, map)
        }
    }

    override fun deleteHistory(historyEntity: HistoryEntity, mode: String?) {
        RxUtils.io(historyEntity) {
            // Filed under HistoryDelete. mode comes from the caller rather than from the entity.
            val map = mutableMapOf(
                "vd_id" to historyEntity.vd_id,
                "vd_childid" to historyEntity.vd_childid,
                "vd_name" to historyEntity.vd_name,
                "vd_type" to historyEntity.vd_type,
                "source" to historyEntity.source,
                "delete_type" to historyEntity.delete_type,
                "mode" to mode
            )
            DataAllocation.report(context, LauncherEnum.HistoryDelete, map)
        }
    }

    override fun notificationReceive(messageEntity: MessageEntity) {
        RxUtils.io(messageEntity) {
            // msg_id, msg_title and msg_type form the base shared by all five notification
            // reports. The read, delete and jump reports add their own keys; the popup report adds
            // none.
            val map = mutableMapOf(
                "msg_id" to messageEntity.msg_id,
                "msg_title" to messageEntity.msg_title,
                "msg_type" to messageEntity.msg_type
            )
            DataAllocation.report(context, LauncherEnum.NotificationReceive, map)
        }
    }

    override fun notificationRead(messageEntity: MessageEntity) {
        RxUtils.io(messageEntity) {
            // The entity's readFrom is reported as read_from, next to read_type.
            val map = mutableMapOf(
                "msg_id" to messageEntity.msg_id,
                "msg_title" to messageEntity.msg_title,
                "msg_type" to messageEntity.msg_type,
                "read_type" to messageEntity.read_type,
                "read_from" to messageEntity.readFrom
            )
            DataAllocation.report(context, LauncherEnum.NotificationRead, map)
        }
    }

    override fun notificationPopupWindow(messageEntity: BaseMsgEntity?) {
        // The null check runs before RxUtils.io, so that call is never reached for a missing
        // message. The parameter is typed BaseMsgEntity rather than MessageEntity.
        if (messageEntity == null) return
        RxUtils.io(messageEntity) {
            val map = mutableMapOf(
                "msg_id" to messageEntity.msg_id,
                "msg_title" to messageEntity.msg_title,
                "msg_type" to messageEntity.msg_type
            )
            DataAllocation.report(context, LauncherEnum.NotificationPopupWindow, map)
        }
    }

    override fun notificationDelete(messageEntity: MessageEntity) {
        RxUtils.io(messageEntity) {
            val map = mutableMapOf(
                "msg_id" to messageEntity.msg_id,
                "msg_title" to messageEntity.msg_title,
                "msg_type" to messageEntity.msg_type,
                "del_type" to messageEntity.del_type
            )
            DataAllocation.report(context, LauncherEnum.NotificationDelete, map)
        }
    }

    override fun notificationJump(messageEntity: MessageEntity) {
        RxUtils.io(messageEntity) {
            val map = mutableMapOf(
                "msg_id" to messageEntity.msg_id,
                "msg_title" to messageEntity.msg_title,
                "msg_type" to messageEntity.msg_type,
                "jump_url" to messageEntity.jump_url
            )
            DataAllocation.report(context, LauncherEnum.NotificationJump, map)
        }
    }

    override fun pinyinQuery(pinyinQueryEntity: PinyinQueryEntity) {
        RxUtils.io(pinyinQueryEntity) {
            // The suggestion list goes in as the entity holds it. The category passed is
            // LauncherEnum.PinyinQueryNewUI.
            val map = mutableMapOf(
                "query_key" to pinyinQueryEntity.query_key,
                "suggest_words_list" to pinyinQueryEntity.suggest_words_list,
                "suggest_type" to pinyinQueryEntity.suggest_type
            )
            DataAllocation.report(context, LauncherEnum.PinyinQueryNewUI, map)
        }
    }

    override fun pinyinQueryNewUI(pinyinQueryEntity: PinyinQueryEntity) {
        RxUtils.io(pinyinQueryEntity) {
            val map = mutableMapOf(
                "query_key" to pinyinQueryEntity.query_key,
                "suggest_words_list" to pinyinQueryEntity.suggest_words_list,
                "suggest_type" to pinyinQueryEntity.suggest_type
            )
            DataAllocation.report(context, LauncherEnum.PinyinQueryNewUI, map)
        }
    }

    override fun suggestWords(suggestWords: SuggestWords) {
        RxUtils.io(suggestWords) {
            // Adds viewed_words and goto_result_from to the three query keys used by the pinyin
            // reports.
            val map = mutableMapOf(
                "query_key" to suggestWords.query_key,
                "suggest_words_list" to suggestWords.suggest_words_list,
                "suggest_type" to suggestWords.suggest_type,
                "viewed_words" to suggestWords.viewed_words,
                "goto_result_from" to suggestWords.goto_result_from
            )
            DataAllocation.report(context, LauncherEnum.SuggestWords, map)
        }
    }

    override fun resultClick(resultClickEntity: ResultClickEntity) {
        RxUtils.io(resultClickEntity) {
            // The entity's pkgName is reported as pkg_name. The other keys match the entity's
            // field names.
            val map = mutableMapOf(
                "from_query_key" to resultClickEntity.from_query_key,
                "from_suggest_word" to resultClickEntity.from_suggest_word,
                "resource_agg_id_type" to resultClickEntity.resource_agg_id_type,
                "resource_agg_id" to resultClickEntity.resource_agg_id,
                "resource_id" to resultClickEntity.resource_id,
                "resource_name" to resultClickEntity.resource_name,
                "resource_category" to resultClickEntity.resource_category,
                "mode" to resultClickEntity.mode,
                "source" to resultClickEntity.source,
                "group" to resultClickEntity.group,
                "pkg_name" to resultClickEntity.pkgName
            )
            DataAllocation.report(context, LauncherEnum.ResultClick, map)
        }
    }

    override fun sessionDurationAppNewUI(sessionDurationAppNewUiEntity: SessionDurationAppNewUiEntity) {
        RxUtils.io(sessionDurationAppNewUiEntity) {
            // Filed under AppOperationEnum.SessionDurationAppInUI, the only category in this class
            // outside LauncherEnum. startTime and endTime become start_time and end_time.
            val map = mutableMapOf(
                "pkg_name" to it.pkg_name,
                "app_name" to it.app_name,
                "ver_name" to it.ver_name,
                "ver_code" to it.ver_code,
                "start_time" to it.startTime,
                "end_time" to it.endTime
            )
            DataAllocation.report(context, AppOperationEnum.SessionDurationAppInUI, map)

        }
    }

    override fun statusBarClick(buttonName: String?) {
        // The map is built and reported right here without an RxUtils wrapper. A null button name
        // is still sent.
        val map = mutableMapOf(
            "button_name" to buttonName
        )
        DataAllocation.report(context, LauncherEnum.StatusBarClick, map, Batch)
    }

    override fun browseToBottom(pageId: String?, pageName: String?) {
        // Reported directly with no RxUtils wrapper, and no check on either value.
        val map = mutableMapOf(
            "page_id" to pageId,
            "page_name" to pageName
        )
        DataAllocation.report(context, LauncherEnum.BrowseToBottom, map, Batch)
    }

    override fun myPageUiClick(bannerName: String?) {
        // Unlike statusBarClick, a null banner name drops the event. An empty string still goes
        // through.
        if (bannerName == null) return
        val map = mutableMapOf(
            "banner_name" to bannerName
        )
        DataAllocation.report(context, LauncherEnum.MyPageUiClick, map, Batch)
    }

    override fun historyClick(entity: VideoEntity?, from: String?, mode: String?) {
        // A null entity is dropped before RxUtils.io is called. Compared with history, this record
        // adds from and position_ranking and has no start_time.
        if (entity == null) return
        RxUtils.io(entity) {
            val map = mutableMapOf(
                "vd_id" to entity.vd_id,
                "vd_childid" to entity.vd_childid,
                "vd_name" to entity.vd_name,
                "vd_type" to entity.vd_type,
                "source" to entity.source,
                "vd_iconurl" to entity.vd_iconurl,
                "vd_time" to entity.vd_time,
                "vd_length" to entity.vd_length,
                "group" to entity.group,
                "from" to from,
                "position_ranking" to entity.position_ranking,
                "mode" to mode
            )
            DataAllocation.report(context, LauncherEnum.HistoryClick, map, Batch)
        }
    }

    override fun gmaxTopBannerAreaOp(entity: GMaxEntity?) {
        if (entity == null) return
        RxUtils.io(entity) {
            // The GMax reports share the resource id, name and sequence number. This one adds
            // action and menu_button.
            val map = mutableMapOf(
                "action" to it.action,
                "resource_id" to it.resourceId,
                "resource_name" to it.resourceName,
                "resource_seq_num" to it.resourceSeqNum,
                "menu_button" to it.menuButton,
            )
            DataAllocation.report(context, LauncherEnum.GmaxTopBannerAreaOp, map, Batch)
        }
    }

    override fun gmaxLocalLibOp(entity: GMaxEntity?) {
        if (entity == null) return
        RxUtils.io(entity) {
            // Adds resource_status and is_free to the shared action and resource keys.
            val map = mutableMapOf(
                "action" to it.action,
                "resource_id" to it.resourceId,
                "resource_name" to it.resourceName,
                "resource_seq_num" to it.resourceSeqNum,
                "resource_status" to it.resourceStatus,
                "is_free" to it.isFree,
            )
            DataAllocation.report(context, LauncherEnum.GmaxLocalLibOp, map, Batch)
        }
    }

    override fun gmaxCloudLibOp(entity: GMaxEntity?) {
        if (entity == null) return
        RxUtils.io(entity) {
            // Adds category name and category sequence number, as gmaxUiFocus also does.
            val map = mutableMapOf(
                "action" to it.action,
                "resource_id" to it.resourceId,
                "resource_name" to it.resourceName,
                "resource_seq_num" to it.resourceSeqNum,
                "category_name" to it.categoryName,
                "category_seq_num" to it.categorySeqNum,
            )
            DataAllocation.report(context, LauncherEnum.GmaxCloudLibOp, map, Batch)
        }
    }

    override fun gmaxSigninOrPay(jumpTo: String, trigger: String) {
        // jumpTo is passed to RxUtils.io, but the lambda reads both captured parameters directly.
        RxUtils.io(jumpTo) {
            val map = mutableMapOf(
                "jump_to" to jumpTo,
                "trigger" to trigger,
            )
            DataAllocation.report(context, LauncherEnum.GmaxSigninOrPay, map, Batch)
        }
    }

    override fun gmaxUiFocus(entity: GMaxEntity?) {
        if (entity == null) return
        RxUtils.io(entity) {
            // Keyed by area rather than action, with the same category keys as gmaxCloudLibOp.
            val map = mutableMapOf(
                "area" to it.area,
                "resource_id" to it.resourceId,
                "resource_name" to it.resourceName,
                "resource_seq_num" to it.resourceSeqNum,
                "category_name" to it.categoryName,
                "category_seq_num" to it.categorySeqNum,
            )
            DataAllocation.report(context, LauncherEnum.GmaxUiFocus, map, Batch)
        }
    }

    override fun naviAction(action: String) {
        // Reported directly with no RxUtils wrapper. action is non-null by type, so no check is
        // needed.
        val map = mutableMapOf(
            "action" to action
        )
        DataAllocation.report(context, LauncherEnum.NaviAction, map, Batch)
    }

    override fun contentSwitch(
        switchMode: String,
        docker: String,
        switchFrom: String,
        switchTo: String,
        sessionId: String
    ) {
        // Uses RxUtils.computation rather than io, as picAtmosphere does. All five values are
        // non-null by type and are sent unchanged.
        RxUtils.computation {
            val map = mutableMapOf(
                "switch_mode" to switchMode,
                "docker" to docker,
                "switch_from" to switchFrom,
                "switch_to" to switchTo,
                "session_id" to sessionId
            )
            DataAllocation.report(context, LauncherEnum.ContentSwitch, map, Batch)
        }
    }

    override fun picAtmosphere(
        action: String,
        docker: String,
        currPic: String,
        sessionId: String,
        duration: Long?
    ) {
        RxUtils.computation {
            // duration is the only nullable value here and is sent as null when absent.
            val map = mutableMapOf(
                "action" to action,
                "docker" to docker,
                "curr_pic" to currPic,
                "duration" to duration,
                "session_id" to sessionId
            )
            DataAllocation.report(context, LauncherEnum.PicAtmosphere, map, Batch)
        }
    }
}
