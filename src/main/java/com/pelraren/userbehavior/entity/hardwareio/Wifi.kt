/*
 * Holds one Wi-Fi connection's details and state, with nullable fields so that a value never set
 * stays apart from zero or false.
 */
package com.pelraren.userbehavior.entity.hardwareio

class Wifi {
    var session_id: String? = null
    var ssid: String? = null
    var bssid: String? = null
    var is_hidden_ssid: Boolean? = null
    var ip_addr: String? = null
    var rssi: Int? = null
    var frequency: Int? = null
    var link_speed: Int? = null
    var network_id: Int? = null
    var status: String? = null
    var action: String? = null
}
