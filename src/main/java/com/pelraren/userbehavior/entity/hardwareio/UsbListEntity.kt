/*
 * Collects the USB devices and accessories seen in one session, tagged with a session id.
 */
package com.pelraren.userbehavior.entity.hardwareio

import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice

import com.pelraren.utils.util.ProductUtils

class UsbListEntity {
    /**
     * Read once through ProductUtils.getProp when the object is built, so each instance keeps the
     * value that was current then.
     */
    var session_id: String? = ProductUtils.getProp("session_id")
    var usb_device_list: MutableMap<String, UsbDevice> = mutableMapOf()
    var usb_accessory_list: MutableList<UsbAccessory>  = mutableListOf()
}
