/*
 * Measures how long activities and named pages stay visible. onResume and onPageStart store a
 * start time under the activity class name or page name, and onStop and onPageEnd turn it into
 * whole seconds. Both kinds of key share one map, so a page name equal to an activity class name
 * overwrites that entry. Entries are not removed after a stop, so a second stop with no new start
 * measures again from the same start time.
 */
package com.pelraren.userbehavior.collection.common

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.pelraren.commondr.util.RxUtils

class StayCollection(private val context: Context) : IStayCollection {
    /**
     * Maps each key to the elapsedRealtime milliseconds at its start. The start methods recreate
     * the map if it is null, and the stop methods return early when it is null.
     */
    private var resumeList: MutableMap<String, Long>? = mutableMapOf()

    override fun onResume(activity: Activity?) {
        if (resumeList == null) {
            resumeList = mutableMapOf()
        }
        val componentName = activity?.componentName ?: return
        // elapsedRealtime is monotonic since boot, so changes to the wall clock cannot distort the
        // stay time.
        resumeList!![componentName.className] = SystemClock.elapsedRealtime()
        newPage(null, componentName.className)
    }

    override fun onStop(activity: Activity?) {
        if (resumeList == null) {
            return
        }
        val componentName = activity?.componentName ?: return
        if (resumeList!!.containsKey(componentName.className)) {
            val time = resumeList!![componentName.className] ?: return
            if (time > 0) {
                // Integer division truncates. A start at 10000 ms and a stop at 13500 ms gives 3
                // s, which is reported, while a stop at 12900 ms gives 2 s, which is not.
                val stayTime = (SystemClock.elapsedRealtime() - time) / 1000
                if (stayTime > 2) {
                    pageStay(null, componentName.className, stayTime)
                }
            }
        }
    }

    override fun onPageStart(pageName: String?) {
        if (resumeList == null) {
            resumeList = mutableMapOf()
        }
        // Null or empty names are ignored, so no start time is stored and no new page is reported.
        if (pageName.isNullOrEmpty()) {
            return
        }
        resumeList!![pageName] = SystemClock.elapsedRealtime()
        newPage(null, pageName)
    }

    override fun onPageEnd(pageName: String?) {
        if (resumeList == null) {
            return
        }
        if (pageName.isNullOrEmpty()) {
            return
        }
        if (resumeList!!.containsKey(pageName)) {
            val time = resumeList!![pageName] ?: return
            if (time > 0) {
                val stayTime = (SystemClock.elapsedRealtime() - time) / 1000
                if (stayTime > 2) {
                    pageStay(null, pageName, stayTime)
                }
            }
        }
    }

    override fun newPage(pageId: String?, pageName: String?) {
        RxUtils.io {

            val map = mutableMapOf<String, Any?>()
            map["page_id"] = pageId
            map["page_name"] = pageName
        }
    }

    override fun pageStay(pageId: String?, pageName: String?, time: Long) {
        RxUtils.io {
            val map = mutableMapOf<String, Any?>()
            map["page_id"] = pageId
            map["page_name"] = pageName
            map["time"] = time
        }
    }
}
