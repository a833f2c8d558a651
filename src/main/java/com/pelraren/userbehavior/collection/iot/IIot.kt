/*
 * Declares IoT page events and traceID diagnostic reports. The four page-event calls default their
 * type to ICategory.IotType.TMALL. Kotlin overrides inherit that default and cannot declare their
 * own. The five traceId calls take non-null entities for wifi, wired LAN, hotspot, Bluetooth and
 * resource usage, with wifi, LAN and hotspot sharing IotNetInfoEntity.
 */
package com.pelraren.userbehavior.collection.iot

import com.pelraren.commondr.category.ICategory
import com.pelraren.userbehavior.entity.iot.IotBluetoothInfoEntity
import com.pelraren.userbehavior.entity.iot.IotDeviceInfoEntity
import com.pelraren.userbehavior.entity.iot.IotNetInfoEntity

interface IIot {

    /**
     * iot页面 点击事件
     */
    fun click(type: ICategory.IotType = ICategory.IotType.TMALL)

    /**
     * iot页面 开始连接
     */
    fun startConnect(type: ICategory.IotType = ICategory.IotType.TMALL)

    /**
     * iot页面 连接成功
     */
    fun connectSuccess(type: ICategory.IotType = ICategory.IotType.TMALL)

    /**
     * iot页面 开始语音
     */
    fun startVoice(type: ICategory.IotType = ICategory.IotType.TMALL)

    /**
     * traceID 网络wifi信息
     */
    fun traceIdWifiInfo(info: IotNetInfoEntity)

    /**
     * traceID 网络有线信息
     */
    fun traceIdLanInfo(info: IotNetInfoEntity)

    /**
     * traceID 热点信息
     */
    fun traceIdHotspotInfo(info: IotNetInfoEntity)

    /**
     * traceID 蓝牙信息
     */
    fun traceIdBluetoothInfo(info: IotBluetoothInfoEntity)

    /**
     * traceID 资源信息
     */
    fun traceIdResourceInfo(info: IotDeviceInfoEntity)
}
