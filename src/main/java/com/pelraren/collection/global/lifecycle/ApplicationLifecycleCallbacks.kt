/*
 * Passes Android activity lifecycle events on to every registered AppLifecycleCallbacks. It also
 * adds three app-level events (foreground, background and page leave) that other code must trigger
 * explicitly. The callbacks are held in a mutableSetOf, which keeps insertion order, so listeners
 * are notified in registration order and an instance added twice is registered once. The seven
 * platform callbacks forward calls directly, while the three app-level events wrap each listener
 * call in its own simpleCatch.
 */
package com.pelraren.collection.global.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pelraren.collection.global.utils.simpleCatch
import com.pelraren.commondr.util.LogUtils

class ApplicationLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * 保存外部注册进来的lifecycle callback
     */
    private val mLifeCycleCallbacks: MutableSet<AppLifecycleCallbacks> = mutableSetOf()

    /**
     * This forwarding has no simpleCatch, so an exception from one listener reaches the caller and
     * the listeners after it are not notified.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityCreated(activity, bundle)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivitySaveInstanceState(activity, bundle)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            lifecycleCallbacks.onActivityDestroyed(activity)
        }
    }

    /**
     * Membership is decided by the listener's equals, so adding an equal instance again is
     * ignored.
     */
    fun addActivityLifecycleCallbacks(callbacks: AppLifecycleCallbacks) {
        mLifeCycleCallbacks.add(callbacks)
    }

    /**
     * No lifecycle method here calls this; the caller decides when the app counts as foregrounded
     * and supplies the UI path and node.
     */
    fun onForeground(uiPath: String?, view: Any?) {
        // 更新前台运行状态
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            simpleCatch {
                lifecycleCallbacks.appStarted(uiPath, view)
            }
        }
    }

    fun onBackground(uiPath: String?, view: Any?) {
        // 更新后台运行状态
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            simpleCatch {
                lifecycleCallbacks.appStopped(uiPath, view)
            }
        }
    }

    /**
     * 通知所有回调页面离开
     */
    fun trackPageLeave(view: Activity) {
        for (lifecycleCallbacks in mLifeCycleCallbacks) {
            simpleCatch {
                lifecycleCallbacks.trackPageLeave(view)
            }
        }
    }

    /**
     * 对外部暴露的ActivityLifecycleCallbacks，增加了appStarted、appStopped、trackPageLeave方法
     */
    interface AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * appStarted 回调
         *
         * @param uiPath     前台UI路径,
         * @param view       ui节点对象
         */
        fun appStarted(uiPath: String? = null, view: Any? = null) {
            // appStarted and appStopped only log by default. An implementer therefore has to
            // supply just trackPageLeave and the abstract ActivityLifecycleCallbacks methods.
            LogUtils.d("appStarted view = $view")
        }

        /**
         * appStopped 回调
         *
         * @param uiPath     前台UI路径
         * @param view       ui节点对象
         */
        fun appStopped(uiPath: String? = null, view: Any? = null) {
            LogUtils.d("appStopped view = $view")
        }

        /**
         * 页面离开回调
         */
        fun trackPageLeave(view: Activity)
    }

}
