/*
 * Holds separate USB device and accessory lists of USB entries, plus a session_id read at
 * construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.userbehavior.entity.hardwareio.USB
import com.pelraren.utils.util.ProductUtils

class UsbList {
    var usb_device_list:List<USB>? = null
    var usb_accessory_list:List<USB>? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
