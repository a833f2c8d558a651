/*
 * Reports an ATV launcher start by serializing the given AppEntity to JSON with GsonUtils. It
 * passes that string, not a map, to DataAllocation.report.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.IOverSeasCategory
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.userbehavior.entity.AppEntity

class OverSeasLauncherCollection(private val context: Context) {

    /**
     * 启动ATVlauncher。
     */
    fun atvLaunch(entity: AppEntity?) {
        // A null entity reports nothing.
        entity ?: return
        DataAllocation.report(
            context,
            IOverSeasCategory.LauncherEnum.ATVLaunch,
            GsonUtil.toJson(entity)
        )
    }
}
