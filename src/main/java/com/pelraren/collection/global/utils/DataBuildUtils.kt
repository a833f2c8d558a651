/*
 * Builds property maps describing the current screen or view for event reporting. Each map
 * combines a ui path, the app version code and a session id read through ProductUtils.getProp.
 * Each builder runs inside simpleCatch, so a failure gives an empty map rather than an exception.
 * getScreenUrl prefers an AppViewScreenUrl annotation's url over the class name. The private title
 * helpers read the activity title, the action bar title (through reflection for the support bar)
 * or the manifest label.
 */
package com.pelraren.collection.global.utils

import android.app.Activity
import android.text.TextUtils

import com.pelraren.collection.global.annotation.AppViewScreenUrl
import com.pelraren.commondr.ContextManager
import com.pelraren.commondr.util.LogUtils
import com.pelraren.utils.util.ProductUtils
import com.pelraren.view.cell.CellView
import com.pelraren.view.cell.utils.Labels

/**
 * 一些共用的数据构建
 */
object DataBuildUtils {

    var lastScreenUrl: String? = null

    /**
     * 构造
     */
    fun buildProperties(activity: Activity): MutableMap<String, Any?> {
        // Adds a state of ACTIVITY, which the view variant does not set. Any failure returns an
        // empty mutable map.
        return simpleCatch({
            mutableMapOf(
                "uiPath" to getScreenUrl(activity),
                "versionCode" to AppInfoUtils.getAppVersionCode(activity.applicationContext),
                "eventSId" to ProductUtils.getProp("dr.event.session.id"),
                "state" to "ACTIVITY"
            )
        }, mutableMapOf())
    }

    /**
     * 构造
     */
    fun buildProperties(view: Any?): MutableMap<String, Any?> {
        return simpleCatch({
            // For a CellView, uiPath is what Labels.H.query returns for the root of the render's
            // top scene, passing null when there is no top scene. A null view gives a null uiPath.
            // Any other object uses its canonical class name, which is null for anonymous or local
            // classes.
            val uiPath = when (view) {
                is CellView -> {
                    Labels.H.query(view.render.sceneManager.topScene?.root)
                }
                null -> {
                    null
                }
                else -> {
                    view.javaClass.canonicalName
                }
            }
            mutableMapOf(
                "uiPath" to uiPath,
                "versionCode" to AppInfoUtils.getAppVersionCode(ContextManager.getContext()),
                "eventSId" to ProductUtils.getProp("dr.event.session.id")
            )
        }, mutableMapOf())
    }

    /**
     * 获取从activity API 中获取title
     */
    @Suppress("DEPRECATION")
    private fun getActivityTitle(activity: Activity?): String? {
        if (activity == null) {
            return null
        }

        return simpleCatch({
            // Precedence: the activity title, replaced by a non-empty toolbar title, and the
            // manifest label only when both are empty.
            var title = if (!TextUtils.isEmpty(activity.title)) activity.title.toString() else null
            val toolbarTitle = getToolbarTitle(activity)
            if (!TextUtils.isEmpty(toolbarTitle)) {
                title = toolbarTitle
            }
            if (TextUtils.isEmpty(title)) {
                // If getActivityInfo throws, simpleCatch logs it and the whole method returns
                // null.
                activity.packageManager?.let { pm ->
                    val activityInfo = pm.getActivityInfo(
                        activity.componentName, 0
                    )
                    if (!TextUtils.isEmpty(activityInfo.loadLabel(pm))) {
                        title = activityInfo.loadLabel(pm).toString()
                    }
                }
            }
            title
        }, null)
    }

    /**
     * 合并字段
     */
    fun mergeProperty(source: Map<String, Any?>?, dest: MutableMap<String, Any?>) {
        if (source == null) {
            return
        }
        simpleCatch({
            // Entries from source overwrite dest entries with the same key. A failure mid-loop
            // leaves dest partially merged.
            for ((key, value) in source.entries) {
                dest[key] = value
            }
        })
    }

    /**
     * 从toolbar中获取title , 以反射的方式获取
     */
    private fun getToolbarTitle(activity: Activity): String? {
        return simpleCatch({
            var title: String? = null
            // The framework action bar takes precedence; the support action bar is tried only when
            // getActionBar returns null.
            val actionBar = activity.actionBar
            if (actionBar != null) {
                if (!TextUtils.isEmpty(actionBar.title)) {
                    title = actionBar.title.toString()
                }
            } else {
                val clx = compatActivity()
                if (clx != null) {
                    if (clx.isInstance(activity)) {
                        // getMethod also finds inherited public methods, so getSupportActionBar
                        // declared on AppCompatActivity is found on its subclasses. Reflection
                        // means neither AppCompat library is needed at compile time.
                        val supportActionBar = activity.javaClass.getMethod(
                            "getSupportActionBar"
                        ).invoke(activity)
                        if (supportActionBar != null) {
                            val titleObj = supportActionBar.javaClass.getMethod("getTitle").invoke(
                                supportActionBar
                            )
                            // A null or non-CharSequence title leaves the result null.
                            if (titleObj is CharSequence) {
                                title = titleObj.toString()
                            }
                        }
                    }
                }
            }
            title
        }, null)
    }

    private fun compatActivity(): Class<*>? {
        var compatActivity: Class<*>? = null
        // Tries AndroidX first, then the legacy support library. A missing class throws
        // ClassNotFoundException, which simpleCatch logs. In an app with neither library, both
        // lookups are logged on every call and null is returned.
        simpleCatch({
            compatActivity = Class.forName("androidx.appcompat.app.AppCompatActivity")
        })
        if (compatActivity == null) {
            simpleCatch({
                compatActivity = Class.forName("android.support.v7.app.AppCompatActivity")
            })
        }
        return compatActivity
    }

    fun getScreenUrl(any: Any?): String? {
        var annotationUrl: String? = null
        try {
            val screenUrlAnnotation = any?.javaClass?.getAnnotation(
                AppViewScreenUrl::class.java
            )
            annotationUrl = screenUrlAnnotation?.url
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // An unannotated class such as a.b.MainActivity gives "a.b.MainActivity", while one
        // annotated with url "home" gives "home". A null argument gives null.
        return annotationUrl ?: any?.javaClass?.canonicalName
    }
}
