package com.pelraren.common.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Log
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network state and the local IPv4 address that AirPlay advertises.
 */
object NetUtil {
    private const val TAG = "NetUtil"

    /**
     * Runs and tests set the JVM property pelraren.net.loopback=true: the cast code then sends,
     * listens and joins on this machine's loopback instead of the device's network.
     */
    @JvmField
    val LOOPBACK: Boolean = java.lang.Boolean.getBoolean("pelraren.net.loopback")

    private val PREFERRED_INTERFACES = listOf("wlan0", "eth0")

    /**
     * The first up, non-loopback interface with an IPv4 address, wlan0 and eth0 first; both
     * fields stay null when there is none.
     */
    @JvmStatic
    fun getLocalIpAddressAndNetWorkInterfaceName(): InterfaceNameAndIPV4Addr {
        if (LOOPBACK) {
            return InterfaceNameAndIPV4Addr("lo", "127.0.0.1")
        }
        try {
            val candidates = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .sortedBy { PREFERRED_INTERFACES.indexOf(it.name).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            for (iface in candidates) {
                val address = iface.inetAddresses.toList().firstOrNull { it is Inet4Address }
                if (address != null) {
                    return InterfaceNameAndIPV4Addr(iface.name, address.hostAddress)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "getLocalIpAddressAndNetWorkInterfaceName: ", e)
        }
        return InterfaceNameAndIPV4Addr()
    }

    @JvmStatic
    fun isNetWorkAvailable(context: Context): Boolean {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Opens the system's Wi-Fi settings. */
    @JvmStatic
    fun openWifiSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * WifiManager.isWifiApEnabled is hidden, so it is reached by reflection; any failure counts
     * as off.
     */
    @JvmStatic
    fun isWifiApEnabled(context: Context): Boolean {
        return try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            manager.javaClass.getMethod("isWifiApEnabled").invoke(manager) as Boolean
        } catch (e: Throwable) {
            false
        }
    }
}
