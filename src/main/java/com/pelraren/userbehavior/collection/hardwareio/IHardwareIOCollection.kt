/*
 * Declares one hardware I/O collection call per event kind, implemented by HardwareIOCollection.
 */
package com.pelraren.userbehavior.collection.hardwareio

import com.pelraren.userbehavior.entity.hardware.AudioDevice
import com.pelraren.userbehavior.entity.hardware.RemotePress

/**
 * Every input may be null except NetworkingFromPhone's is_in_tutorial, so implementations must
 * cope with null entities and fields.
 */
interface IHardwareIOCollection {

    /**
     * 音频设备连接事件采集
     */
    fun audioDevice(audioDevice: AudioDevice?)

    /**
     * 遥控器按压事件采集
     */
    fun remotePress(remotePress: RemotePress?)

    /**
     * TOF 数据采集
     */
    fun TOF(depth: String?)

    /**
     * 设备实体按键按压采集
     */
    fun deviceButtonPress(buttonName: String?)

    /**
     * 手机连接数据采集
     */
    fun NetworkingFromPhone(action: String?, wifi_name: String?, ip: String?, is_in_tutorial: Boolean, trigger_tutorial: String?)
}
