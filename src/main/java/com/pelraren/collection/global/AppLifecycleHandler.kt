/*
 * Central singleton for app usage tracking. register sets up the exception handler, the
 * application lifecycle callbacks and the device status receiver. Pages report foreground and
 * background unless the mode is ACTIVITY. usageType and state are shared settings changed by
 * registerAppUsageEvent, and state is stamped on each tracked event that lacks one. Only APP_END
 * events reach the global event collection, but every event is logged.
 */
package com.pelraren.collection.global

import android.app.Activity
import android.app.Application
import android.content.Context
import com.pelraren.collection.global.constant.AopConstants
import com.pelraren.collection.global.lifecycle.ActivityLifecycleCallbacks
import com.pelraren.collection.global.lifecycle.ApplicationLifecycleCallbacks
import com.pelraren.collection.global.receiver.DeviceStatusReceiver
import com.pelraren.collection.global.utils.DataBuildUtils
import com.pelraren.collection.global.utils.simpleCatch
import com.pelraren.commondr.ContextManager
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.LogUtils
import com.pelraren.userbehavior.collection.global.GlobalEventCollection
import com.pelraren.userbehavior.collection.global.IGlobalEventCollection
import org.json.JSONObject

object AppLifecycleHandler {
    /** 生命周期变化代理者 */
    private val lifecycleCallbacks: ApplicationLifecycleCallbacks = ApplicationLifecycleCallbacks()

    /** 记录上一个页面UI信息地址 */
     var mLastScreenUrl: String? = null

    /** 前后台事件采集方式 */
    var usageType = UsageEnum.ACTIVITY

    /** 前后台应用事件特殊参数 */
    var state = UsageEnum.ACTIVITY.name

    enum class UsageEnum(val type: Int) {
        ACTIVITY(1),
        WINDOW(2),
        CUSTOM(3);
    }

    /**
     * 埋点
     * @param type 事件类型
     * @param properties 埋点属性
     */
    fun trackEvent(type: AopConstants.EventType, properties: MutableMap<String, Any?>?) {
        trackEventInternal(type, properties)
    }

    /**
     * 进：onForeground(uiPath, view)
     * 出: onBackground(uiPath, view)
     */

    /**
     * 埋点
     * @param type 事件类型
     * @param properties 事件属性
     */
    private fun trackEventInternal(type: AopConstants.EventType, properties: MutableMap<String, Any?>?) {
        // A null map drops the event entirely, without any logging.
        if (properties == null) return
        val extraProperty = JSONObject()
        // A state supplied by the caller wins. Otherwise the current mode name, for example
        // "WINDOW" after registerAppUsageEvent(WINDOW), is written into the caller's own map,
        // which is mutated in place.
        if (!properties.containsKey("state")) {
            properties["state"] = state
        }
        formatDateProperties(properties)
        extraProperty.put("properties", properties)

        simpleCatch {
            when (type) {
                AopConstants.EventType.APP_END -> {
                    // For APP_END the map must carry uiPath, state and mode as String, duration as
                    // Long and versionCode as Int, because they are cast directly. eventSId is
                    // optional and becomes null when it is absent or not a String.
                    val globalEventCollection: IGlobalEventCollection = GlobalEventCollection(ContextManager.getContext())
                    globalEventCollection.applicationUsage(
                        properties["uiPath"] as String,
                        properties["duration"] as Long,
                        properties["state"] as String,
                        (properties["versionCode"] as Int).toLong(),
                        properties["mode"] as String,
                        null,
                        properties["eventSId"] as? String
                    )
                }
                else -> {}
            }
        }
        LogUtils.d("eventName = ${type.eventName}")
        LogUtils.d(
            GsonUtil.toJson(properties.toString())?.trimIndent() ?: ""
        )
    }

    /**
     * 将事件属性逐项写回
     * @param eventProperties 事件属性
     * @return 属性不为空时返回true
     */
    private fun formatDateProperties(eventProperties: MutableMap<String, Any?>?): Boolean {
        if (eventProperties == null) return false

        simpleCatch {
            // Each value is put back unchanged under its own key, so the map holds the same
            // entries afterwards.
            for ((key, value) in eventProperties) {
                eventProperties[key] = value
            }
        }
        return true
    }

    /**
     * 统计前后台事件
     * @param usageType
     */
    fun registerAppUsageEvent(usageType: UsageEnum) {
        AppLifecycleHandler.usageType = usageType
        // Maps the chosen mode to its own name; for example, WINDOW sets state to "WINDOW", which
        // trackEventInternal then adds to events.
        state = when (usageType) {
            UsageEnum.CUSTOM -> {
                UsageEnum.CUSTOM.name
            }
            UsageEnum.WINDOW -> {
                UsageEnum.WINDOW.name
            }
            else -> {
                UsageEnum.ACTIVITY.name
            }
        }
    }

    /**
     * 页面进入前台，采集方式为ACTIVITY时忽略
     * @param uiPath 页面路径
     * @param view    页面对应的对象
     */
    fun onForeground(uiPath: String, view: Any?) {
        // Manual page reports are dropped in ACTIVITY mode; only WINDOW and CUSTOM pass them on to
        // lifecycleCallbacks.
        if (usageType == UsageEnum.ACTIVITY)
            return
        lifecycleCallbacks.onForeground(uiPath, view)
    }

    /**
     * 页面进入后台，采集方式为ACTIVITY时忽略
     * @param uiPath 页面路径
     * @param view    页面对应的对象
     */
    fun onBackground(uiPath: String, view: Any?) {
        if (usageType == UsageEnum.ACTIVITY)
            return
        lifecycleCallbacks.onBackground(uiPath, view)
    }

    /**
     * 页面离开埋点
     */
    fun trackPageLeave(view: Activity) {
        // Unlike onForeground and onBackground, this runs in every mode.
        lifecycleCallbacks.trackPageLeave(view)
    }

    /**
     * 注册生命周期
     */
    private fun registerLifecycleCallbacks() {
        // Any failure here, such as an application context that is not an Application, is
        // swallowed by runCatching and leaves the callbacks unregistered.
        runCatching {
            (ContextManager.getContext().applicationContext as Application).run {
                registerActivityLifecycleCallbacks(lifecycleCallbacks)
                val activityLifecycleCallbacks = ActivityLifecycleCallbacks().also {
                    // The same ActivityLifecycleCallbacks instance is attached to
                    // lifecycleCallbacks and also added as a TrackExceptionHandler listener.
                    lifecycleCallbacks.addActivityLifecycleCallbacks(it)
                }
                TrackExceptionHandler.addExceptionListener(activityLifecycleCallbacks)
            }
        }
    }

    fun register(context: Context) {
        // TrackExceptionHandler is initialised before registerLifecycleCallbacks adds its
        // exception listener to it.
        TrackExceptionHandler.init()
        registerLifecycleCallbacks()
        // Nothing here checks for an earlier call, so each call registers another
        // DeviceStatusReceiver.
        registerReceiver(context)
    }

    //注册设备状态广播
    private fun registerReceiver(context: Context) {
        val receiver = DeviceStatusReceiver()
        context.registerReceiver(receiver, receiver.getIntentFilter())
    }

    fun clearLastScreenUrl(){
        // The referrer is read and written through DataBuildUtils.lastScreenUrl
        DataBuildUtils.lastScreenUrl = null
    }
}
