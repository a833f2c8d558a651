/*
 * Reports music-scene events: each override builds a snake_case map from its arguments and passes
 * it, with a MusicSituationCategoryEnum value, to DataAllocation.report using the context set in
 * the constructor. Most calls run directly with the Batch strategy. musicPageView and
 * musicElementClick pass RealTime instead. musicSession and changeTheme wrap their call in
 * RxUtils.io and pass no strategy at all. Many events carry a session_id key.
 */
package com.pelraren.userbehavior.collection.musicsituation

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.MusicSituationCategoryEnum
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.music.MusicEnterEntity

/**
 * 音乐
 */
class MusicSituationCollection :IMusicSituationCollection {

    /**
     * Public and mutable; it is the only state, and every report call reads it.
     */
    var context: Context
    /**
     * Secondary constructor whose only job is to assign the context.
     */
    constructor(context: Context) {
        this.context = context
    }


    override fun musicEnter(entity: MusicEnterEntity?) {
        // A null entity returns early, so nothing is reported; after this line entity is
        // smart-cast to non-null for the map below.
        entity?:let{return}
        // Each entity field is copied unchanged into its own snake_case key.
        DataAllocation.report(
            context, MusicSituationCategoryEnum.MusicEnter,    mutableMapOf(
            "trigger" to entity.trigger,
            "has_closed_screen" to entity.hasClosedScreen,
            "music_ver_name" to entity.musicVerName,
            "music_ver_code" to entity.musicVerCode,
            "is_logged_in" to entity.isLoggedIn,
            "gimi_music_account" to entity.gimiMusicAccount,
            "account_status" to entity.accountStatus,
            "curr_theme" to entity.currTheme,
            "session_id" to entity.sessionId
        ), IStrategy.Strategy.Batch)
    }

    /**
     * time is nullable and is placed in the map as null when absent.
     */
    override fun musicSession(session_id: String?, time: Int?) {
        // Unlike most methods here, the report call is made inside the RxUtils.io lambda rather
        // than directly.
        RxUtils.io {
            // No strategy argument is given, so the three-argument form of report is used instead
            // of Batch or RealTime.
            DataAllocation.report(context, MusicSituationCategoryEnum.MusicSession,
                mutableMapOf("session_id" to session_id, "time" to time)
            )
        }

    }

    /**
     * The defaults for contentId, singer and album come from the interface, because Kotlin
     * overrides cannot restate default values.
     */
    override fun playMusic(
        sessionId: String?, title: String?, source: String?,
        contentId: String?,
        singer: String?, album: String?,
        musicType: String, action: String,
        atLauncherImmersed: Boolean,
        playList: String,
        lineNum: Long,
        duration: Long){
        // Map order differs from parameter order; playList is sent as playlist and lineNum, the
        // play-list index, as line_num.
        DataAllocation.report(context, MusicSituationCategoryEnum.PlayMusic,
            mutableMapOf(
                "session_id" to sessionId,
                "title" to title,
                "source" to source,
                "content_id" to contentId,
                "singer" to singer,
                "album" to album,
                "action" to action,
                "duration" to duration,
                "music_type" to musicType,
                "at_launcher_immersed" to atLauncherImmersed,
                "playlist" to playList,
                "line_num" to lineNum
            ), IStrategy.Strategy.Batch)
    }

    override fun changeTheme(prevTheme: String?, currTheme: String?) {

        // Same pattern as musicSession: report runs inside RxUtils.io with no strategy argument.
        RxUtils.io {
            DataAllocation.report(context, MusicSituationCategoryEnum.ChangeTheme,
                mutableMapOf(
                    "prev_theme" to prevTheme,
                    "curr_theme" to currTheme,
                )
            )
        }


    }

    /**
     * ERROR-level deprecation makes any call site fail to compile, but the body is still needed
     * because the interface declares the member.
     */
    @Deprecated(message = "2021年12月14日移除", level = DeprecationLevel.ERROR)
    override fun topicSelect(topicName: String?, sessionId: String?, action: String?) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicTopicSelect,
            mutableMapOf(
                "topic_name" to topicName,
                "session_id" to sessionId,
                "action" to action
            ), IStrategy.Strategy.Batch)
    }

    /**
     * Sends the same keys as topicSelect plus title, under MusicTopicOp.
     */
    override fun topicOperation(topicName: String?, sessionId: String?, action: String?,
                                title: String?) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicTopicOp,
            mutableMapOf(
                "topic_name" to topicName,
                "session_id" to sessionId,
                "action" to action,
                "title" to title
            ), IStrategy.Strategy.Batch)
    }

    /**
     * Also deprecated at ERROR level, so calls do not compile.
     */
    @Deprecated(message = "2021年12月14日 移除", level = DeprecationLevel.ERROR)
    override fun musicOperation(sessionId: String?, title: String?, action: String?) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicOp,
            mutableMapOf(
                "session_id" to sessionId,
                "title" to title,
                "action" to action
            ), IStrategy.Strategy.Batch)
    }

    /**
     * resultsList is stored as a List value, not joined into a string, and a null list stays null.
     */
    override fun searchQuery(queryKey: String?, comeFrom: String, resultsList: List<String>?) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicSearchQuery,
            mutableMapOf(
                "query_key" to queryKey,
                "results_list" to resultsList,
                "come_from" to comeFrom
            ), IStrategy.Strategy.Batch)
    }

    /**
     * album defaults to null through the interface, while resultLength and rank are non-null Ints
     * and are always present.
     */
    override fun searchResultClick(
        fromQueryKey: String?, resultType: String?, title: String?,
        artist: String?, resultLength: Int, rank: Int,
        album: String?
    ) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicSearchResultClick,
            mutableMapOf(
                "from_query_key" to fromQueryKey,
                "result_type" to resultType,
                "title" to title,
                "artist" to artist,
                "result_length" to resultLength,
                "rank" to rank,
                "album" to album
            ), IStrategy.Strategy.Batch)
    }

    /**
     * All parameters are non-null, so every key of this event carries a value.
     */
    override fun musicLogin(
        sessionId: String, comeFrom: String,
        action: String, atLauncherImmersed: Boolean
    ) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicLogin,
            mutableMapOf(
                "session_id" to sessionId,
                "come_from" to comeFrom,
                "action" to action,
                "at_launcher_immersed" to atLauncherImmersed
            ), IStrategy.Strategy.Batch)
    }

    /**
     * currPlaying is the only nullable field and defaults to null through the interface.
     */
    override fun musicStartCheckStand(sessionId: String, comeFrom: String, currPlaying: String?) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicStartCheckStand,
            mutableMapOf(
                "session_id" to sessionId,
                "come_from" to comeFrom,
                "curr_playing" to currPlaying
            ), IStrategy.Strategy.Batch)
    }

    /**
     * Page views pass RealTime, unlike the Batch strategy most other music events use.
     */
    override fun musicPageView(sessionId: String, pageTitle: String) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicPageView,
            mutableMapOf(
                "session_id" to sessionId,
                "page_title" to pageTitle
            ), IStrategy.Strategy.RealTime)
    }

    /**
     * Element clicks also pass RealTime, matching musicPageView.
     */
    override fun musicElementClick(
        sessionId: String, pageTitle: String, elementType: String,
        elementContent: String,atLauncherImmersed:Boolean
    ) {
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicElementClick,
            mutableMapOf(
                "session_id" to sessionId,
                "page_title" to pageTitle,
                "element_type" to elementType,
                "element_content" to elementContent,
                "at_launcher_immersed" to atLauncherImmersed
            ), IStrategy.Strategy.RealTime)
    }

    /**
     * musicAccount and accountStatus default to null through the interface, while both Boolean
     * flags are placed directly into the map.
     */
    override fun musicPlayControl(
        sessionId: String, contentId: String,
        action: String,
        isLoggedIn: Boolean ,
        musicAccount: String? ,
        accountStatus: String? ,
        atLauncherImmersed: Boolean
    ) {
        // musicAccount goes under gimi_music_account, the same key musicEnter fills from the
        // entity's gimiMusicAccount.
        DataAllocation.report(context, MusicSituationCategoryEnum.MusicPlayControl,
            mutableMapOf(
                "session_id" to sessionId,
                "content_id" to contentId,
                "action" to action,
                "is_logged_in" to isLoggedIn,
                "gimi_music_account" to musicAccount,
                "account_status" to accountStatus,
                "at_launcher_immersed" to atLauncherImmersed
            ), IStrategy.Strategy.Batch)
    }

}
