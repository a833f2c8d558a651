/*
 * Page-dwell contract: lifecycle or named-page start and end calls bracket when a page is visible,
 * and newPage and pageStay report the page and its stay time.
 */
package com.pelraren.userbehavior.collection.common

import android.app.Activity

interface IStayCollection {
    //生命周期页面可见
    fun onResume(activity: Activity?)

    //生命周期页面不可见
    fun onStop(activity: Activity?)

    //开始
    fun onPageStart(pageName: String?)

    //结束
    fun onPageEnd(pageName: String?)

    //新开页面
    fun newPage(pageId: String?, pageName: String?)

    //页面停留时间
    fun pageStay(pageId: String?, pageName: String?, time: Long)

}
