/*
 * Snapshot of Bluetooth devices for a scene session. bluetooth_list stays null until it is
 * assigned.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.userbehavior.entity.hardwareio.BlueToothDevice
import com.pelraren.utils.util.ProductUtils

class BluetoothList {
    /**
     * bluetooth_list
     */
    var session_id: String? = ProductUtils.getProp("session_id")
    var bluetooth_list: List<BlueToothDevice>? = null

}
