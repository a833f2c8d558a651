/*
 * Turns atmosphere-feature events into field maps and hands each to DataAllocation.report under
 * its own AtmosphereCategoryEnum category. atmosEnter, atmosSession, atmosSwitch and the
 * four-argument atmosDownload wrap that work in a lambda given to RxUtils.io and pass no strategy,
 * leaving report's default. The other methods call report directly, with Batch, except starAlbum,
 * which uses RealTime. The class keeps no state besides the context.
 */
package com.pelraren.userbehavior.collection.atmosphere

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.atmosphere.StarAlbumEntity

class AtmosphereCollection(private val context: Context) :
    IAtmosphereCollection {

    override fun atmosEnter(current_atmos: String?) {
        // Map building and reporting run inside the lambda passed to RxUtils.io, so when and on
        // which thread they happen is up to that helper, not this call.
        RxUtils.io({
            val map: MutableMap<String, Any?> = mutableMapOf(
                "current_atmos" to current_atmos
            )
            DataAllocation.report(
                context = context,
                category = ICategory.AtmosphereCategoryEnum.AtmosEnter,
                map = map
            )
        })
    }

    override fun atmosSession(session_id: String?, time: Int?) {
        RxUtils.io({
            val map: MutableMap<String, Any?> = mutableMapOf(
                "session_id" to session_id,
                "time" to time
            )
            DataAllocation.report(
                context = context,
                category = ICategory.AtmosphereCategoryEnum.AtmosSession,
                map = map
            )
        })
    }

    /**
     * Unlike the other string fields, atmos_name is non-null, so callers must always supply a
     * name.
     */
    override fun atmosSwitch(atmos_id: Int?, atmos_name: String, action: String?) {
        RxUtils.io({
            val map: MutableMap<String, Any?> = mutableMapOf(
                "atmos_id" to atmos_id,
                "atmos_name" to atmos_name,
                "action" to action
            )
            DataAllocation.report(
                context = context,
                category = ICategory.AtmosphereCategoryEnum.AtmosSwitch,
                map = map
            )
        })
    }

    override fun atmosDownload(
        atmos_id: Int?,
        atmos_name: String?,
        action: String?,
        status: String?
    ) {
        RxUtils.io({
            val map: MutableMap<String, Any?> = mutableMapOf(
                "atmos_id" to atmos_id,
                "atmos_name" to atmos_name,
                "action" to action,
                "status" to status
            )
            DataAllocation.report(
                context = context,
                category = ICategory.AtmosphereCategoryEnum.AtmosDownload,
                map = map
            )
        })
    }

    /**
     * Unlike the four-argument overload, this one adds a trigger field, calls report directly
     * instead of through RxUtils.io and asks for Batch; both report under the same AtmosDownload
     * category.
     */
    override fun atmosDownload(
        atmos_id: Int?,
        atmos_name: String?,
        action: String?,
        trigger: String?,
        status: String?
    ) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "atmos_id" to atmos_id,
            "atmos_name" to atmos_name,
            "action" to action,
            "trigger" to trigger,
            "status" to status
        )
        DataAllocation.report(
            context = context,
            category = ICategory.AtmosphereCategoryEnum.AtmosDownload,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

    override fun starAlbum(entity: StarAlbumEntity?) {
        // A null entity ends the call with nothing reported.
        entity ?: return
        // Several keys differ from the entity's property names, e.g. sessionId goes out as
        // album_session_id and picOrderNum as pic_ord_num, so renaming a key changes the payload
        // but renaming a property does not.
        val map: MutableMap<String, Any?> = mutableMapOf(
            "album_session_id" to entity.sessionId,
            "album_name" to entity.albumName,
            "action" to entity.action,
            "pic_id" to entity.picId,
            "pic_ord_num" to entity.picOrderNum,
            "show_small_pics_method" to entity.showSmallPicMethod,
            "duration" to entity.duration
        )
        // This is the only method in the class that requests the RealTime strategy.
        DataAllocation.report(
            context = context,
            category = ICategory.AtmosphereCategoryEnum.StarAlbum,
            map = map,
            strategy = IStrategy.Strategy.RealTime
        )
    }

    /**
     * The null defaults for mode and quitMethod are inherited from IAtmosphereCollection, since an
     * override cannot declare its own; only action is required.
     */
    override fun atmosphere(action: String, mode: String?, quitMethod: String?) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "action" to action,
            "mode" to mode,
            "quit_method" to quitMethod
        )
        DataAllocation.report(
            context = context,
            category = ICategory.AtmosphereCategoryEnum.Atmosphere,
            map = map,
            strategy = IStrategy.Strategy.Batch
        )
    }

}
