/*
 * Declares manual tracking events: resource usage duration per session, manual page stays, and
 * detail page stays and operations, the latter including the jump target URI.
 */
package com.pelraren.userbehavior.collection.manual

interface IManualCollection{
    /**
     * 手册资源下载 - 使用时长
     */
    fun duration( sessionId: String?,  time: Int)

    /**
    * 手册页停留
    */
    fun manualPageStay(page_name: String?,action: String?)

    /**
     * 详情页停留
     */
    fun detailPageStay(pageName: String?,detailPageType: String?,action: String?)


    /**
     * 详情页操作
     */
    fun detailPageOp(pageName: String?,
                     detailPageType: String?,
                     action: String?,
                     jumpToUri: String?
    )
}
