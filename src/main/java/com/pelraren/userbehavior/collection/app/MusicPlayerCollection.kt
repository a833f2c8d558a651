/*
 * Implements the deprecated music-player reporting: init sends mode, priority and type as a map,
 * while cevent sends the whole entity serialized to JSON by GsonUtil.
 */
package com.pelraren.userbehavior.collection.app

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.userbehavior.entity.MusicEntity

class MusicPlayerCollection(private val context: Context) : IAppCollection.IMusicPlayer {

    // 初始化数据
    override fun init(mode: String?,priority: Int,type: Int) {
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["mode"] = mode
        args["priority"] = priority
        args["type"] = type
        DataAllocation.report(
            context,
            ICategory.AppEnum.MusicInit,
            args
        )
    }

    // 点击行为
    override fun cevent(entity: MusicEntity?) {
        // A null entity skips reporting; otherwise the JSON Gson produces for the entity is sent,
        // with no Batch strategy argument.
        entity?: return
        DataAllocation.report(
            context,
            ICategory.AppEnum.MusicCEvent,
            GsonUtil.toJson(entity)
        )
    }
}
