/*
 * Mutable record of one scan entry; numeric fields default to zero and text fields to null, so a
 * zero may mean unset.
 */
package com.pelraren.userbehavior.entity.system

class WifiScanResult {
    var timestamp: Long = 0
    var SSID: String? = null
    var BSSID: String? = null
    var capabilities: String? = null
    var level = 0
    var frequency = 0
    var channelWidth = 0
    var centerFreq0 = 0
    var centerFreq1 = 0
    var venueName: CharSequence? = null
    var operatorFriendlyName: CharSequence? = null
}
