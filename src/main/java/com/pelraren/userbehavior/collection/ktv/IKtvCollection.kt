/*
 * Declares the reporting calls for karaoke entry, session length, page clicks, and microphone
 * dongle actions and status. KtvCollection implements each call by sending a key-value map.
 */
package com.pelraren.userbehavior.collection.ktv

interface IKtvCollection {

    /**
     * 唱吧K歌入口事件
     */
    fun ktvEnter(trigger: String?)

    /**
     * 唱吧K歌入口事件
     */
    fun ktvEnter(trigger: String?, session_id: String?)

    /**
     * 唱吧K歌使用时长事件
     */
    fun ktvSession(sessionId: String?, time: Int)

    /**
     * 唱吧K歌页面点击事件
     */
    fun ktvClick(sessionId: String?, uri: String?, page: String?, id: String?, nonChangbaButton: String?)

    /**
     * 麦克风操作事件
     */
    fun micDongleAction(action: String?, appAutoLaunch: String?)

    /**
     * 麦克风状态数据
     */
    fun micDongleStatus(status: String?)
}
