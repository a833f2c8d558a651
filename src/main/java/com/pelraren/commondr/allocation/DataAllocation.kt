/*
 * Routes analytics events toward a reporting channel. The reportByUnify overloads take a JSON
 * string or serialize a map, fill in defaults for a null category, strategy or source, and hand
 * the event to listener inside RxUtils.io. The report overloads instead try ReportManager.sendData
 * in the current process. When that call does not return true, they send the same fields to the
 * com.pelraren.datareporter package through an explicit startService intent. collectStorage builds
 * storage events and feeds them to reportByUnify, so listener must be set first or those reports
 * go nowhere.
 */
package com.pelraren.commondr.allocation

import android.content.Context
import android.content.Intent
import com.pelraren.commondr.ContextManager
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.debug.IDebugListener
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.util.appinfo.AppUtils
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.RxUtils
import com.pelraren.commondr.util.SystemUtils
import com.pelraren.collection.global.utils.simpleCatch as tryCatch
import com.pelraren.utils.GmFeatureSupportUtils

/**
 * 数据分配：优先由当前进程上报，失败时通过startService交给数据上报应用
 */
@Suppress("unused")
object DataAllocation {

    private const val TAG = "DataAllocation"
    /**
     * Resolved once, on first access, through ContextManager.getContext(), so that context must already
     * be set by then; later reads return the cached value.
     */
    val drVersionCode by lazy { AppUtils.getAppVersionCode(ContextManager.getContext(), "com.pelraren.datareporter") }
    var switchConfig: Map<Int, List<Int>> = mutableMapOf()
    /**
     * Receiver for every reportByUnify call; while it is null, those calls still build their
     * payload and then send nothing.
     */
    var listener: ICollectionListener? = null
    var debugListener: IDebugListener? = null

    var isNotEncrypt = false

    var isDebug = false

    var isOverTime = false

    fun collectStorage() {
        // The flag defaults to false when absent and decides two things: the storage_type label
        // and whether a second report for /data follows.
        val isSupport = GmFeatureSupportUtils.isFeatureSupport("support_harddisk", false)
        val map1 = mutableMapOf(
            "current_storage" to SystemUtils.getAvailableStorage(),
            "total_storage" to SystemUtils.getTotalStorage(),
            "storage_type" to if (isSupport) "1T硬盘" else "eMMC"
        )
        // Sent RealTime rather than the default Batch. With the feature supported this yields two
        // StorageNew events: the first labelled 1T硬盘 for the default storage, the second labelled
        // eMMC for /data.
        reportByUnify(
            category = ICategory.SystemEnum.StorageNew,
            map = map1,
            strategy = IStrategy.Strategy.RealTime
        )
        if (isSupport) {
            // 支持硬盘时，额外上报/data分区的存储空间和总容量
            val map2 = mutableMapOf(
                "current_storage" to SystemUtils.getAvailableStorage("/data"),
                "total_storage" to SystemUtils.getTotalStorage("/data"),
                "storage_type" to "eMMC"
            )
            reportByUnify(
                category = ICategory.SystemEnum.StorageNew,
                map = map2,
                strategy = IStrategy.Strategy.RealTime
            )
        }
    }

    /**
     * 数据上报，交由[listener]分配，空数据不上报
     * @param from 上报包名
     */
    fun reportByUnify(
        from: String? = "com.pelraren.datareporter",
        category: ICategory? = ICategory.DefaultEnum.Default,
        value: String?,
        strategy: IStrategy? = IStrategy.Strategy.Batch
    ) {
        // Null or empty JSON is dropped here, before anything is scheduled; the map overload has
        // no such check.
        if (value.isNullOrEmpty()) return
        // listener is read when the block runs, not when reportByUnify is called. No timestamp is
        // passed, so assignStrategy's default System.currentTimeMillis() is evaluated at that
        // point.
        RxUtils.io {
            listener?.assignStrategy(
                strategy?.strategy ?: IStrategy.Strategy.Batch.strategy,
                category?.category ?: ICategory.DefaultEnum.Default.category,
                category?.type ?: ICategory.DefaultEnum.Default.type,
                category?.eventVersion ?: ICategory.DefaultEnum.Default.eventVersion,
                from ?: "com.pelraren.datareporter",
                value,
                IStrategy.SendDataEnum.Default.strategy
            )
        }
    }

    /**
     * 数据上报，交由[listener]分配
     * @param from 上报包名
     * @param map 转换为json结构上报
     */
    fun reportByUnify(
        from: String? = "com.pelraren.datareporter",
        category: ICategory? = ICategory.DefaultEnum.Default,
        map: Map<String, Any> = mutableMapOf(),
        strategy: IStrategy? = IStrategy.Strategy.Batch
    ) {
        // The map is serialized unconditionally, so even an empty map is passed on.
        val value = GsonUtil.toJson(map)
        RxUtils.io {
            listener?.assignStrategy(
                strategy?.strategy ?: IStrategy.Strategy.Batch.strategy,
                category?.category ?: ICategory.DefaultEnum.Default.category,
                category?.type ?: ICategory.DefaultEnum.Default.type,
                category?.eventVersion ?: ICategory.DefaultEnum.Default.eventVersion,
                from ?: "com.pelraren.datareporter",
                value,
                IStrategy.SendDataEnum.Default.strategy
            )
        }
    }

    /**
     * 上报事件，优先由[ReportManager]在当前进程发送，失败时通过startService交给数据上报应用
     * @param context used to [Context.startService]
     * @param category 事件分组
     * @param map 事件参数
     * @param strategy 上报策略，默认批量上报
     * @param systemTime 上报时间，默认系统时间
     */
    fun report(
        context: Context,
        category: ICategory? = ICategory.DefaultEnum.Default,
        map: Map<String, Any?> = mutableMapOf(),
        strategy: IStrategy? = IStrategy.Strategy.Batch,
        systemTime: Long = System.currentTimeMillis()
    ) {
        // Unlike reportByUnify, this path skips listener and goes straight to ReportManager, with
        // no empty-data check.
        val value = GsonUtil.toJson(map)
        sendData(
            context,
            category,
            strategy,
            value,
            IStrategy.SendDataEnum.Default,
            systemTime
        )
    }

    /**
     * 上报事件，优先由[ReportManager]在当前进程发送，失败时通过startService交给数据上报应用
     * @param context used to [Context.startService]
     * @param category 事件分组
     * @param value json格式数据
     * @param strategy 上报策略，默认批量上报
     * @param sendDataStrategy 数据发送策略
     * @param systemTime 上报时间，默认系统时间
     */
    fun report(
        context: Context,
        category: ICategory? = ICategory.DefaultEnum.Default,
        value: String?,
        strategy: IStrategy? = IStrategy.Strategy.Batch,
        sendDataStrategy: IStrategy.SendDataEnum = IStrategy.SendDataEnum.Default,
        systemTime: Long = System.currentTimeMillis()
    ) {
        sendData(context, category, strategy, value, sendDataStrategy, systemTime)
    }

    /**
     * 上报事件，优先由[ReportManager]在当前进程发送，失败时通过startService交给数据上报应用
     * @param context used to [Context.startService]
     * @param category 事件分组
     * @param type 事件类型
     * @param version 事件版本
     * @param value 事件参数
     * @param strategy 上报策略，默认批量上报
     * @param sendDataStrategy 数据发送策略
     */
    fun report(
        context: Context,
        category: Int = 0,
        type: Int = 0,
        version: Int = 1,
        value: String?,
        strategy: IStrategy? = IStrategy.Strategy.Batch,
        sendDataStrategy: IStrategy.SendDataEnum = IStrategy.SendDataEnum.Default
    ) {
        // The raw category, type and version ints are passed on as given, with no validation; the
        // timestamp is taken inside sendData.
        sendData(context, category, type, version, strategy, value, sendDataStrategy)
    }

    private fun sendData(
        context: Context,
        category: ICategory?,
        strategy: IStrategy?,
        value: String?,
        sendDataStrategy: IStrategy.SendDataEnum,
        st: Long
    ) {
        // A null category takes all three fields from DefaultEnum.Default, so the fallback intent
        // carries the same values as the in-process attempt.
        val mCategory = category?.category ?: ICategory.DefaultEnum.Default.category
        val mType = category?.type ?: ICategory.DefaultEnum.Default.type
        val version = category?.eventVersion ?: ICategory.DefaultEnum.Default.eventVersion
        val handle = ReportManager.sendData(
            context,
            mCategory,
            mType,
            version,
            strategy?.strategy ?: IStrategy.Strategy.Batch.strategy,
            value,
            sendDataStrategy,
            st
        )
        // Only an explicit true counts as handled; false and null both trigger the startService
        // fallback. Example: ReportManager returns null, so the event goes out by intent with the
        // same st.
        if (handle != true) {
            sendDataByStartService(
                context,
                mCategory,
                mType,
                version,
                strategy,
                value,
                sendDataStrategy,
                st
            )
        }
    }

    private fun sendData(
        context: Context,
        category: Int,
        type: Int,
        version: Int,
        strategy: IStrategy?,
        value: String?,
        sendDataStrategy: IStrategy.SendDataEnum,
    ) {
        // The clock is read here and read again for the fallback, so a fallback event carries a
        // time no earlier than the in-process attempt.
        val handle = ReportManager.sendData(
            context,
            category,
            type,
            version,
            strategy?.strategy ?: IStrategy.Strategy.Batch.strategy,
            value,
            sendDataStrategy,
            System.currentTimeMillis()
        )
        if (handle != true) {
            sendDataByStartService(
                context,
                category,
                type,
                version,
                strategy,
                value,
                sendDataStrategy,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * 当前进程发送失败时，通过[Context.startService]交给数据上报应用
     */
    private fun sendDataByStartService(
        context: Context,
        category: Int,
        type: Int,
        version: Int,
        strategy: IStrategy?,
        value: String?,
        sendDataStrategy: IStrategy.SendDataEnum,
        st: Long
    ) {
        tryCatch {
            // setPackage makes the intent explicit, targeting only the data reporter app. The
            // whole build-and-start sequence runs inside tryCatch.
            val intent = Intent("Action.DataReporter")
            intent.setPackage("com.pelraren.datareporter")
            intent.putExtra("data", value)
            intent.putExtra("category", category)
            intent.putExtra("type", type)
            intent.putExtra("version", version)
            // A null strategy becomes Batch's int here, matching the in-process path.
            intent.putExtra("strategy", strategy?.strategy ?: IStrategy.Strategy.Batch.strategy)
            // Identifies the sending app to the receiver; this is distinct from the from value
            // that reportByUnify passes to the listener.
            intent.putExtra("package", context.packageName)
            intent.putExtra("sendDataStrategy", sendDataStrategy.strategy)
            intent.putExtra("systemTime", st)
            context.startService(intent)
        }
    }

    /**
     * 与服务绑定
     */
    fun analysisSDK(context: Context) {
        tryCatch {
            // Binding goes through ReportManager, wrapped in tryCatch like the startService
            // fallback.
            ReportManager.bindService(context)
        }
    }
}
