/*
 * Holds one USB event as mutable fields, all null by default: the device_* fields describe a
 * connected device, the accessory_* fields describe an accessory, and action holds the event's
 * action string.
 */
package com.pelraren.userbehavior.entity.hardwareio

class USB {
    var port: String? = null
    var device_version: String? = null
    var device_serial_number: String? = null
    var device_product_name: String? = null
    var device_product_id: Int? = null
    var device_name: String? = null
    var device_manufacturer_name: String? = null
    var device_class: Int? = null
    var device_verdor_id: Int? = null
    var accessory_description: String? = null
    var accessory_manufacturer: String? = null
    var accessory_model: String? = null
    var accessory_serial: String? = null
    var accessory_version: String? = null
    var action: String? = null
}
