/*
 * Declares the reporting calls for paid-knowledge viewing events. Each method takes the current
 * user, which may be null, plus the fields of one event. The Int codes such as action, payState,
 * netType and intensity get no meaning from this interface.
 */
package com.pelraren.userbehavior.collection.pay.knowledge

import com.pelraren.userbehavior.entity.user.UserEntity

interface IKnowledgePayCollection {
    /**
     * 进入详情页上报
     *
     */
    fun enterDetailsPage(userData: UserEntity?, sourceId: String?,  from: String?, payState: Int)
    /**
     * 进入支付页
     *
     */
    fun enterPayPage(userData: UserEntity?, sourceId: String?, action: Int)

    /**
     * 视频卡顿
     *
     */
    fun videoStuck(userData: UserEntity?, netType: Int, intensity: Int)

    /**
     * 可免费播放
     *
     */
    fun freeVideoPlay(userData: UserEntity?, sourceId: String?, anthologyId: String?, action: Int)

    /**
     *
     * 预告视频
     *
     */
    fun introductionVideo(userData: UserEntity?, sourceId: String?, action: Int)
    /**
     *  推荐视频
     *
     */
    fun recommendVideo(userData: UserEntity?, sourceId: String?, tid: String?)
    /**
     * 视频进度操作
     *
     */
    fun videoControl(userData: UserEntity?, sourceId: String?,  anthologyId: String?, vdTime: Int, vdLength : Int , action : Int, from:String?)
}
