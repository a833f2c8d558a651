/*
 * Reports IoT page events and traceID diagnostics through DataAllocation.report. Each page event
 * sends only the given IotType as its category, with an empty payload and the Batch strategy. The
 * four page methods therefore produce identical reports for the same type. Each traceId method
 * copies entity fields into a map inside an RxUtils.io block and reports it under a fixed IotType
 * with the RealTime strategy. Every traceId map carries trace_id and the three vcontrol fields.
 */
package com.pelraren.userbehavior.collection.iot

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.iot.IotBluetoothInfoEntity
import com.pelraren.userbehavior.entity.iot.IotDeviceInfoEntity
import com.pelraren.userbehavior.entity.iot.IotNetInfoEntity

/**
 * IOT事件采集
 */
class IotCollection(private val context: Context): IIot {

    override fun click(type: ICategory.IotType) {
        // Calling click() with no argument sends an empty-string report under
        // ICategory.IotType.TMALL with Batch, the same report startConnect() would send.
        DataAllocation.report(context, type, "", IStrategy.Strategy.Batch)
    }

    override fun startConnect(type: ICategory.IotType) {
        DataAllocation.report(context, type, "", IStrategy.Strategy.Batch)
    }

    override fun connectSuccess(type: ICategory.IotType) {
        DataAllocation.report(context, type, "", IStrategy.Strategy.Batch)
    }

    override fun startVoice(type: ICategory.IotType) {
        DataAllocation.report(context, type, "", IStrategy.Strategy.Batch)
    }

    /**
     * Of the net reports, only the wifi report sends ssid together with signal_strength and
     * gateway. The map's values are typed non-null Any, so every field read here must be non-null.
     */
    override fun traceIdWifiInfo(info: IotNetInfoEntity) {
        var map: MutableMap<String, Any>
        // The entity is passed through RxUtils.io and read as t. The map is declared outside the
        // block but is assigned and used only inside it.
        RxUtils.io(info){ t ->
            map = mutableMapOf<String, Any>().apply {
                put("trace_id",t.traceId)
                put("ssid",t.ssid)
                put("signal_strength",t.signalStrength)
                put("ip_addr",t.ipAddr)
                put("subnet_mask",t.subnetMask)
                put("gateway",t.gateway)
                put("is_connected_to_internet",t.isConnectedToInternet)
                put("vcontrol_ver_name",t.vcontrolVerName)
                put("vcontrol_ver_code",t.vcontrolVerCode)
                put("vcontrol_start_time",t.vcontrolStartTime)

            }
            DataAllocation.report(context, ICategory.IotType.TraceIdWifiInfo, map, IStrategy.Strategy.RealTime)
        }
    }

    /**
     * The LAN report shares IotNetInfoEntity with wifi but sends only addressing, internet status
     * and version fields. It leaves out ssid, signal_strength and gateway.
     */
    override fun traceIdLanInfo(info: IotNetInfoEntity) {
        var map: MutableMap<String, Any>
        RxUtils.io(info){ t ->
            map = mutableMapOf<String, Any>().apply {
                put("trace_id",t.traceId)
                put("ip_addr",t.ipAddr)
                put("subnet_mask",t.subnetMask)
                put("is_connected_to_internet",t.isConnectedToInternet)
                put("vcontrol_ver_name",t.vcontrolVerName)
                put("vcontrol_ver_code",t.vcontrolVerCode)
                put("vcontrol_start_time",t.vcontrolStartTime)
            }
            DataAllocation.report(context, ICategory.IotType.TraceIdLanInfo, map, IStrategy.Strategy.RealTime)
        }
    }

    /**
     * The hotspot report is the only net report that reads isEnabled. It sends no addressing or
     * internet status.
     */
    override fun traceIdHotspotInfo(info: IotNetInfoEntity) {
        var map: MutableMap<String, Any>
        RxUtils.io(info) { t ->
            map = mutableMapOf<String, Any>().apply {
                put("trace_id", t.traceId)
                put("ssid", t.ssid)
                put("is_enabled", t.isEnabled)
                put("vcontrol_ver_name", t.vcontrolVerName)
                put("vcontrol_ver_code", t.vcontrolVerCode)
                put("vcontrol_start_time", t.vcontrolStartTime)
            }
            DataAllocation.report(context, ICategory.IotType.TraceIdHotspotInfo, map, IStrategy.Strategy.RealTime)
        }
    }

    override fun traceIdBluetoothInfo(info: IotBluetoothInfoEntity) {
        var map: MutableMap<String, Any>
        RxUtils.io(info) { t ->
            map = mutableMapOf<String, Any>().apply {
                put("trace_id", t.traceId)
                put("is_enabled", t.isEnabled)
                // The device collections are put into the map exactly as the entity holds them,
                // with no conversion here.
                put("connected_devices", t.connectedDevices)
                put("paired_devices", t.pairedDevices)
                put("vcontrol_ver_name", t.vcontrolVerName)
                put("vcontrol_ver_code", t.vcontrolVerCode)
                put("vcontrol_start_time", t.vcontrolStartTime)
            }
            DataAllocation.report(context, ICategory.IotType.TraceIdBluetoothInfo, map, IStrategy.Strategy.RealTime)
        }
    }

    /**
     * Resource usage comes from IotDeviceInfoEntity. cpu_usage, ram_usage and available_ram join
     * the shared trace and version fields.
     */
    override fun traceIdResourceInfo(info: IotDeviceInfoEntity) {
        var map: MutableMap<String, Any>
        RxUtils.io(info) { t ->
            map = mutableMapOf<String, Any>().apply {
                put("trace_id", t.traceId)
                put("cpu_usage", t.cpuUsage)
                put("ram_usage", t.ramUsage)
                put("available_ram", t.availableRam)
                put("vcontrol_ver_name", t.vcontrolVerName)
                put("vcontrol_ver_code", t.vcontrolVerCode)
                put("vcontrol_start_time", t.vcontrolStartTime)
            }
            DataAllocation.report(context, ICategory.IotType.TraceIdResourceInfo, map, IStrategy.Strategy.RealTime)
        }
    }


}
