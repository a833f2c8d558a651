/*
 * Reads the IPv4 address, gateway and netmask from Wi-Fi DHCP info, converts between integer and
 * dotted forms, and checks subnet membership either by masking two addresses or by sending one
 * ping. The DHCP integers hold the first octet in the lowest byte, which is the order toIP reads
 * back. toInt builds the reverse order, so integers from the two sources must not be mixed in one
 * comparison.
 */
package com.pelraren.common.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import java.io.IOException
import java.util.StringTokenizer

object LANUtil {
    private const val TAG: String = "LANUtil"
    fun getWifiManager(context: Context): WifiManager {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun getIpAddress(context: Context): String {
        return toIP(getIpAddressInt(context))
    }

    fun getIpAddressInt(context: Context): Int {
        val ipAddress = getWifiManager(context).dhcpInfo.ipAddress
        return ipAddress
    }

    fun getGateway(context: Context): String {
        return toIP(getGatewayInt(context))
    }

    fun getGatewayInt(context: Context): Int {
        return getWifiManager(context).dhcpInfo.gateway
    }

    fun getNetmask(context: Context): String {
        return toIP(getNetmaskInt(context))
    }

    fun getNetmaskInt(context: Context): Int {
        return getWifiManager(context).dhcpInfo.netmask
    }

    /**
     * 是否在同一个子网下
     */
    fun isInSameLAN(
        localAddress: String,
        localMask: String,
        otherAddress: String,
        otherMask: String
    ): Boolean {
        // Addresses and masks all pass through toInt, so the integer comparison sees one byte
        // order.
        return isInSameLAN(
            toInt(localAddress),
            toInt(localMask),
            toInt(otherAddress),
            toInt(otherMask)
        )
    }

    // 局域网 ping
    fun isInSameLAN(ipAddress: String): Boolean {
        Log.d(TAG, "isInSameLAN() called with: ipAddress = $ipAddress")
        var isIP32: Boolean = false
        try {
            // Sends one ping with a one-second deadline. The output lines are joined with no
            // separator and split on spaces. The result is true if any token contains both "ttl"
            // and one of 32, 64, 128 or 255 as a substring, such as "ttl=64".
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "1", ipAddress))
            val pingResult = process.inputStream.bufferedReader()
                .useLines { lines ->
                    val sb = StringBuilder()
                    lines.forEach { sb.append(it) }
                    return@useLines sb.toString()
                }.split(" ")
            // Drops trailing empty tokens. If no token is non-empty, indexOfLast gives -1 and the
            // list is empty.
            val filterLast = pingResult.subList(0, pingResult.indexOfLast { it.isNotEmpty() } + 1)
            for (s in filterLast) {
                if (s.contains("ttl")) {
                    if (s.contains("32") || s.contains("64") || s.contains("128") || s.contains("255")) {
                        isIP32 = true
                        break
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        Log.d(TAG, "isInSameLAN() returned: $isIP32")
        return isIP32
    }

    fun isInSameLAN(
        localAddress: Int,
        localMask: Int,
        otherAddress: Int,
        otherMask: Int
    ): Boolean {
        return localAddress and localMask == otherAddress and otherMask
    }

    /**
     * 整形转ip
     */
    fun toIP(ip: Int): String {
        return StringBuffer().append((ip and 0xFF).toString()).append('.')
            .append((ip shr 8 and 0xFF).toString()).append('.')
            .append((ip shr 16 and 0xFF).toString()).append('.')
            .append((ip shr 24 and 0xFF).toString()).toString()
    }

    /**
     * ip转整形
     */
    fun toInt(ip: String): Int {
        val tokenizer = StringTokenizer(ip, ".")
        return (tokenizer.nextToken().toInt() shl 24) +
                (tokenizer.nextToken().toInt() shl 16) +
                (tokenizer.nextToken().toInt() shl 8) +
                tokenizer.nextToken().toInt()
    }

}
