/*
 * Snapshot of whether a microphone is connected and the connected audio device type as an Int
 * code.
 */
package com.pelraren.userbehavior.entity.snapshot

class AudioList {
    /**
     * microphone_connected : 麦克风是否连接
     * audio_device_type : 连接音频设备类型
     */
    var microphone_connected: Boolean? = null
    var audio_device_type: Int? = null

}
