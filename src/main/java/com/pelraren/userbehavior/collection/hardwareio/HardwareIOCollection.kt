/*
 * Turns hardware input events (audio device changes, remote and device button presses, TOF
 * readings, phone networking) into key/value maps and passes each map to DataAllocation.report.
 * Each method builds its map inside a block given to RxUtils.io, and the report call comes right
 * after the map is filled in that same block. Methods that take an entity pass it to RxUtils.io
 * and read fields from the block's argument. The others pass nothing and use their captured
 * parameters directly.
 */
package com.pelraren.userbehavior.collection.hardwareio

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.hardware.AudioDevice
import com.pelraren.userbehavior.entity.hardware.RemotePress

/**
 * The context is held only so it can be passed to every DataAllocation.report call.
 */
class HardwareIOCollection(private val context: Context) : IHardwareIOCollection {

    override fun audioDevice(audioDevice: AudioDevice?) {
        var map: MutableMap<String, Any>
        // The block's argument is read without null checks, and the map's value type is non-null
        // Any, so action and port are non-null values here.
        RxUtils.io(audioDevice) {
            map = mutableMapOf<String, Any>().apply {
                put("action",it.action)
                put("port",it.port)
            }
            DataAllocation.report(context, ICategory.HardwareIOCategoryEnum.AudioDevice, map)
        }
    }

    override fun remotePress(remotePress: RemotePress?) {
        var map: MutableMap<String, Any?>
        RxUtils.io(remotePress) {
            map = mutableMapOf<String, Any?>().apply {
                put("remote_ver",it.remote_ver)
                put("remote_name",it.remote_name)
                put("button_id",it.button_id)
                put("button_name",it.button_name)
                put("press_type",it.press_type)
            }
            DataAllocation.report(context, ICategory.HardwareIOCategoryEnum.RemotePress, map)
        }
    }

    /**
     * The depth reading is sent under the key "temp". RxUtils.io gets no argument, so the block
     * reads the captured depth, which the Any? map lets stay null.
     */
    override fun TOF(depth: String?) {
        var map: MutableMap<String, Any?>
        RxUtils.io(){
            map = mutableMapOf<String, Any?>().apply {
                put("temp",depth)
            }
            DataAllocation.report(context, ICategory.HardwareIOCategoryEnum.TOF, map)
        }
    }

    override fun deviceButtonPress(buttonName: String?) {
        var map: MutableMap<String, Any?>
        RxUtils.io {
            map = mutableMapOf<String, Any?>().apply {
                put("button_name", buttonName)
            }
            DataAllocation.report(context, ICategory.HardwareIOCategoryEnum.DeviceButtonPress, map)
        }
    }

    override fun NetworkingFromPhone(
        action: String?,
        wifi_name: String?,
        ip: String?,
        is_in_tutorial: Boolean,
        trigger_tutorial: String?
    ) {
        var map: MutableMap<String, Any?>
        RxUtils.io(){
            map = mutableMapOf<String, Any?>().apply {
                put("action", action)
                put("wifi_name", wifi_name)
                put("ip", ip)
                put("is_in_tutorial",is_in_tutorial)
                put("trigger_tutorial",trigger_tutorial)
            }
            // Unlike the other methods, the payload here is the map serialized to a JSON string
            // with GsonUtils. It is filed under ICategory.IOEnum rather than
            // HardwareIOCategoryEnum.
            DataAllocation.report(context, ICategory.IOEnum.NetworkingFromPhone, GsonUtil.toJson(map))
        }
    }
}
