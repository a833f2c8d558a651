package com.pelraren.common.utils

import android.util.Log

object PingUtil {
    private const val TAG = "PingUtil"
    private val AVERAGE_RTT = Regex("""= [\d.]+/([\d.]+)/""")

    /**
     * Pings ip count times and returns the average round-trip time in ms, or -1 when the ping
     * fails or prints no summary.
     */
    @JvmStatic
    fun getRTTCustomCount(ip: String, count: Int): Int {
        return try {
            val process = ProcessBuilder("ping", "-c", count.toString(), "-W", "1", ip).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            process.waitFor()
            AVERAGE_RTT.find(output)?.groupValues?.get(1)?.toDouble()?.toInt() ?: -1
        } catch (e: Exception) {
            Log.e(TAG, "getRTTCustomCount: ", e)
            -1
        }
    }
}
