/*
 * Reads the connected Wi-Fi link through WifiManager and turns its frequency into a band label, a
 * channel number or a 5 GHz flag, and also returns its RSSI. Each reader runs its work inside
 * tryCatch, so any failure leaves that reader's preset default of -1, false or "unknown".
 * Congestion is judged from a list of scan results that a caller must first pass to
 * setCacheWifiScanResults. scanWifiList only requests a scan. The results reach getCongestion only
 * through that setter, and until then getCongestion returns null.
 */
package com.pelraren.common.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.util.Log

/**
 * @Description:wifi信息收集相关的工具类
 */
object WifiUtil {
    private const val TAG = "WifiUtil"
    /**
     * Holds the last list passed to setCacheWifiScanResults; getCongestion is the only reader of
     * it.
     */
    private var cacheScanResults: List<ScanResult>? = null
    private var cacheScanResultsUpdateTimeStamp: Long? = null

    @SuppressLint("WifiManagerLeak")
    fun getWifiManager(context: Context): WifiManager? {
        var result: WifiManager? = null
        try {
            // Goes through the application context; a failed lookup or cast is caught, and the
            // method then returns null.
            result = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return result
    }


    /**
     * 返回当前连接的wifi的频段
     * 5GHz,2.4GHz,unknown
     */
    fun getWifiBand(context: Context): String {
        var bandResult = "unknown"
        tryCatch {
            // A missing WifiManager returns from the lambda only, so the method still returns
            // "unknown".
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo
            val freq = wifiInfo.frequency

            val band = if (is5GHz(freq)) {
                "5GHz"
            } else if (is24GHz(freq)) {
                "2.4GHz"
            } else {
                "unknown"
            }

            bandResult = band
        }

        return bandResult
    }

    fun is5GHz(context: Context): Boolean {
        Log.d(TAG, "is5GHz: ")
        var resultX5GHz = false
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo
            val freq = wifiInfo.frequency
            Log.d(TAG, "is5GHz() called frequency=$freq")
            resultX5GHz = is5GHz(freq)
        }
        return resultX5GHz
    }


    fun getWifiDBM(context: Context): Int {
        Log.d(TAG, "getWifiDBM: ")
        var signalStrength = -1
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo

            signalStrength = wifiInfo.rssi
        }
        return signalStrength
    }

    fun getWifiChannel(context: Context): Int {
        Log.d(TAG, "getWifiChannel: ")
        var resultChannelGHz = -1
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val wifiInfo = wifiManager.connectionInfo
            resultChannelGHz = convertFrequencyToChannel(wifiInfo.frequency)
        }
        return resultChannelGHz
    }

    fun convertFrequencyToChannel(freq: Int): Int {
        // 2.4 GHz channels are 5 MHz apart starting at 2412, so 2437 gives 1 + 25/5 = 6, and 2484
        // is the special channel 14. The 5 GHz range is based at 5170 as channel 34, so 5180 gives
        // 34 + 10/5 = 36. Integer division floors any off-grid value.
        return if (freq >= 2412 && freq < 2485) {
            if (freq == 2484) 14 else 1 + (freq - 2412) / 5
        } else if (freq in 5170..5825) {
            34 + (freq - 5170) / 5
        } else {
            -1 // Invalid frequency
        }
    }

    fun is24GHz(freq: Int): Boolean {
        return freq in 2401..2499
    }

    /**
     * This range is wider than the one convertFrequencyToChannel maps, so a frequency such as 5000
     * counts as 5GHz but still gets channel -1.
     */
    private fun is5GHz(freq: Int): Boolean {
        return freq in 4901..5899
    }

    fun printBasicWifiInfo(context: Context) {
        Log.d(TAG, "printBasicWifiInfo() called with: context = $context")
        Log.d(TAG, "getWifiBand: ${getWifiBand(context)}")
        Log.d(TAG, "getWifiDBM: ${getWifiDBM(context)}")
        Log.d(TAG, "getWifiChannel: ${getWifiChannel(context)}")
        Log.d(TAG, "getCongestion: ${getCongestion(context)}")
    }

    fun scanWifiList(context: Context) {
        tryCatch {
            // The result is null when no WifiManager is available.
            val result = getWifiManager(context)?.startScan()
            Log.d(TAG, "scanWifiList: result=$result")
        }
    }

    fun setCacheWifiScanResults(scanResults: List<ScanResult>) {
        Log.d(TAG, "setCacheWifiScanResults() called with: scanResults.size = ${scanResults.size}")
        cacheScanResults = scanResults
        cacheScanResultsUpdateTimeStamp = System.currentTimeMillis()
    }

    fun getCongestion(context: Context): String? {
        val list = cacheScanResults
        // An empty or never-set cache gives null; "unknown" is returned only when the WifiManager
        // is missing or a call fails.
        if (list.isNullOrEmpty()) {
            return null
        }

        var write = "unknown"
        tryCatch {
            val wifiManager = getWifiManager(context) ?: return@tryCatch
            val connectionInfo = wifiManager.connectionInfo
            val connectedWifiFrequency = connectionInfo.frequency
            Log.d(TAG, "getCongestion: connectedWifiFrequency=$connectedWifiFrequency")
            // 从 -1 开始计数，不计入当前连接的网络本身
            var result = -1
            list.forEach { scanResult ->
                if (scanResult.frequency == connectedWifiFrequency) {
                    result++
                }
            }
            // For example, the connected network plus four others on its frequency gives result 4,
            // which is "良好" because 4 ≤ 5; seven others would give "拥堵".
            write = if (result <= 3) {
                "极好"
            } else if (result <= 5) {
                "良好"
            } else {
                "拥堵"
            }
        }
        return write
    }

    /**
     * Catches every Throwable and only prints it, so callers keep whatever default value they set
     * before the call.
     */
    private fun tryCatch(func: () -> Unit) {
        try {
            func.invoke()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
