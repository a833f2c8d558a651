/*
 * Declares the voice-feature reporting calls: six take one nullable entity describing a usage,
 * launch, video, error, key or search event, and speechGrant takes two non-null strings for an
 * authorization event.
 */
package com.pelraren.userbehavior.collection.voice

import com.pelraren.userbehavior.entity.voice.VoiceAppOperationEntity
import com.pelraren.userbehavior.entity.voice.VoiceErrorEntity
import com.pelraren.userbehavior.entity.voice.VoiceKeyEntity
import com.pelraren.userbehavior.entity.voice.VoiceMeaningEntity
import com.pelraren.userbehavior.entity.voice.VoiceSearchEntity
import com.pelraren.userbehavior.entity.voice.VoiceVideoEntity

/**
 * In VoiceCollection a null entity makes these methods return without reporting anything.
 */
interface IVoiceCollection {

    /**
     * 语音功能侧总入口使用
     */
    fun useCategory(entity: VoiceMeaningEntity?)

    /**
     * 语音应用启动
     */
    fun appOperation(entity: VoiceAppOperationEntity?)

    /**
     * 语义的视频类uri合集
     */
    fun video(entity: VoiceVideoEntity?)
    /**
     * 结果错误上报
     */
    fun error(entity: VoiceErrorEntity?)

    /**
     * 语音按键统计
     */
    fun key(entity: VoiceKeyEntity?)
    /**
     * 搜索
     */
    fun search(entity: VoiceSearchEntity?)

    /**
     * 语音授权
     */
    fun speechGrant(auth_id: String, serviceType: String)
}
