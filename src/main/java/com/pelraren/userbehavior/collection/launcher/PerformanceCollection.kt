/*
 * Reports launcher performance lists for poster downloads and home-page fluency, but only when
 * com.pelraren.datareporter has version code 30214 or higher. Each method converts every entity to
 * JSON and drops null results. It then serialises the remaining strings as one list and sends it
 * with SendDataEnum.List.
 */
package com.pelraren.userbehavior.collection.launcher

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.util.appinfo.AppUtils
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil

class PerformanceCollection constructor(private val context: Context) {

    /**
     * Version code of com.pelraren.datareporter, read once on first use and reused for this instance.
     */
    private val version by lazy { AppUtils.getAppVersionCode(context, "com.pelraren.datareporter") }//数采版本号

    /**
     * 海报图片下载性能指标
     * @param list 每次下载为一条
     */
    fun posterPicDownload(list: List<PosterPicDownloadEntity>) {
        // A lower version drops the whole list without reporting; for example, 30213 sends
        // nothing.
        if (version < 30214) return
        // Each element is already a JSON string, so the payload is a list of strings, not nested
        // objects; an empty list is still reported.
        val jsonList = list.mapNotNull { GsonUtil.toJson(it) }
        DataAllocation.report(
            context, ICategory.PerformanceType.PosterPicDownload, GsonUtil.toJson(jsonList),
            sendDataStrategy = IStrategy.SendDataEnum.List
        )
    }

    /**
     * launcher首页流畅度
     * @param list 每次滑动为一条
     */
    fun launcherFluency(list: List<LauncherFluencyEntity>) {
        if (version < 30214) return
        val jsonList = list.mapNotNull { GsonUtil.toJson(it) }
        DataAllocation.report(
            context, ICategory.PerformanceType.LauncherFluency, GsonUtil.toJson(jsonList),
            sendDataStrategy = IStrategy.SendDataEnum.List
        )
    }


}
