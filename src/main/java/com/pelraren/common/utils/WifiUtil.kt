/*
 * Reads the current Wi-Fi connection through the system WifiManager and derives its band,
 * frequency, signal strength, channel, gateway round trip and a congestion label. Each reader
 * presets a fallback value and runs its work inside tryCatch, so a missing manager or a thrown
 * exception returns that fallback instead of propagating. Congestion reads the scan list held in
 * this object's shared cache, which setCacheWifiScanResults must fill first. scanWifiList only
 * requests a scan and does not fill that cache.
 */
package com.pelraren.common.utils

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.util.Log

object WifiUtil {

    private const val TAG = "WifiUtil"

    /**
     * Shared scan cache: written only by setCacheWifiScanResults and read by getCongestion.
     */
    private var cacheScanResults : MutableList<ScanResult>? = null

    private var cacheScanResultsUpdateTimeStamp : Long? = null

    fun getWifiManager(context: Context): WifiManager? {
        return try {
            // A null service or failed cast lands in the catch, so callers receive null rather
            // than an exception.
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 获取信号类型
     */
    fun getWifiBand(context: Context): String? {
        // Stays "unknown" when the manager is null or a call throws, because return@tryCatch
        // leaves only the lambda.
        var band = "unknown"
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo
            val connectedWifiFrequency = wifiInfo.frequency
            band = if (is5GHz(connectedWifiFrequency)) {
                "5GHz"
            } else if (is24GHz(connectedWifiFrequency)) {
                "2.4GHz"
            } else {
                "unknown"
            }
        }
        return band
    }

    /**
     * 获取连接网络的频率
     */
    fun getWifiFrequency(context: Context?) : Int {
        // Returns 0 for a null context, a missing manager or a failure.
        var freq = 0
        tryCatch {
            if (context == null) return@tryCatch
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo
            freq = wifiInfo.frequency
        }

        return freq
    }

    /**
     * 是否为5GHz
     */
    fun is5GHz(context: Context): Boolean {
        Log.d(TAG, "is5GHz: ")
        var is5 = false
        tryCatch {
            val wm = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wm.connectionInfo
            val connectedWifiFrequency = wifiInfo.frequency
            Log.d(TAG, "is5GHz() called frequency=$connectedWifiFrequency")
            is5 = is5GHz(connectedWifiFrequency)
        }
        return is5
    }

    /**
     * 是否为2.4GHz
     */
    fun is2400MHz(context: Context): Boolean {
        Log.d(TAG, "is2400MHz: ")
        var is24 = false
        tryCatch {
            val wm = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wm.connectionInfo
            val connectedWifiFrequency = wifiInfo.frequency
            Log.d(TAG, "is2400MHz() called frequency=$connectedWifiFrequency")
            is24 = is24GHz(connectedWifiFrequency)
        }
        return is24
    }

    /**
     * 获取信号强度 dBm
     */
    fun getWifiDBM(context: Context): Int {
        Log.d(TAG, "getWifiDBM: ")
        // -1 is returned when the manager is unavailable or reading connectionInfo throws.
        var rssi = -1
        tryCatch {
            val wm = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wm.connectionInfo
            rssi = wifiInfo.rssi
        }
        return rssi
    }

    /**
     * 获取信道
     */
    fun getWifiChannel(context: Context): Int {
        Log.d(TAG, "getWifiChannel: ")
        var channel = -1
        tryCatch {
            val wm = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wm.connectionInfo
            channel = convertFrequencyToChannel(wifiInfo.frequency)
        }
        return channel
    }

    /**
     * 频率转换为信道
     */
    fun convertFrequencyToChannel(freq: Int): Int {
        // 2.4 GHz channels sit 5 MHz apart from 2412, so 2437 gives (2437-2412)/5+1 = 6. 2484 is
        // off that grid and is mapped to 14 directly. In the 5 GHz branch, 5180 gives
        // (5180-5170)/5+34 = 36. Anything else yields -1.
        return if (freq in 2412..2484) {
            if (freq == 2484) 14 else (freq - 2412) / 5 + 1
        } else if (freq in 5170..5825) {
            (freq - 5170) / 5 + 34
        } else {
            -1
        }
    }

    /**
     * 获取到路由器的延时
     */
    fun getPingRouterTime(context:Context): Int {
        Log.d(TAG, "getPingRouterTime: ")
        var ms = -1
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            // 获取DHCP信息
            val dhcpInfo: DhcpInfo = wifiManager.dhcpInfo
            // 获取网关的IP地址
            val gatewayIp: String = Formatter.formatIpAddress(dhcpInfo.gateway)
            // 使用PingUtil检测网关的连接时延
            ms = PingUtil.getRTTCustomCount(gatewayIp,4)
        }
        return ms
    }


    fun printBasicWifiInfo(context: Context) {
        Log.d(TAG, "printBasicWifiInfo() called with: context = $context")
        Log.d(TAG, "getWifiBand: ${getWifiBand(context)}")
        Log.d(TAG, "getWifiDBM: ${getWifiDBM(context)}")
        Log.d(TAG, "getWifiChannel: ${getWifiChannel(context)}")
        // getCongestion logs null until the scan cache has been filled.
        Log.d(TAG, "getCongestion: ${getCongestion(context)}")
        Log.d(TAG, "getPingRouterTime: ${getPingRouterTime(context)}")
    }

    fun scanWifiList(context: Context) {
        tryCatch { 
            val wifiManager = getWifiManager(context)
            // startScan reports only whether the request was accepted, or null without a manager.
            // The results are not returned here.
            val result = wifiManager?.startScan()
            Log.d(TAG, "scanWifiList: result=$result")
        }
    }

    fun setCacheWifiScanResults(scanResults: MutableList<ScanResult>) {
        Log.d(TAG, "setCacheWifiScanResults() called with: scanResults.size = ${scanResults.size}")
        cacheScanResults = scanResults
        // Replaces any earlier list and stamps the time it was stored.
        cacheScanResultsUpdateTimeStamp = System.currentTimeMillis()
    }

    fun getCongestion(context: Context): String? {
        val localScanResults = cacheScanResults
        // Returns null rather than "unknown" when no scan list has been cached or the list is
        // empty.
        if (localScanResults.isNullOrEmpty()) return null
        var congestion: String? = "unknown"
        tryCatch { 
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val connectionInfo = wifiManager.connectionInfo
            val connectedWifiFrequency = connectionInfo.frequency
            Log.d(TAG, "getCongestion: connectedWifiFrequency=$connectedWifiFrequency")
            // 从-1开始计数，不算当前连接的网络本身
            var sameFrequencyCount = -1
            for (sr in localScanResults) {
                if(sr.frequency == connectedWifiFrequency) {
                    sameFrequencyCount ++
                }
            }
            // For example, five cached entries on the connected frequency give a count of 4, which
            // is "良好". Counts up to 3 give "极好" and counts above 5 give "拥堵".
            congestion = if(sameFrequencyCount <= 3) {
                "极好"
            } else if(sameFrequencyCount <= 5) {
                "良好"
            } else {
                "拥堵"
            }
        }
        return congestion
    }

    /**
     * Both bounds are inclusive, so any frequency from 2401 to 2499 MHz counts as 2.4 GHz.
     */
    fun is24GHz(freq: Int): Boolean {
        return freq in 2401..2499
    }

    private fun is5GHz(freq: Int): Boolean {
        // Both bounds are inclusive, so any frequency from 4901 to 5899 MHz counts as 5 GHz.
        return freq in 4901..5899
    }

    /**
     * Catches every Throwable, including Errors, and only prints it. Callers therefore rely on the
     * defaults they set before the call.
     */
    private fun tryCatch(func : () -> Unit) {
        try {
            func.invoke()
        } catch (throwable : Throwable) {
            throwable.printStackTrace()
        }
    }

}
