/*
 * Picks an AirPlay instance name that no other device on the LAN is announcing. getSuggestName
 * first listens on the mDNS multicast group for a few seconds and keeps every answer name that
 * contains "airplay". It then cuts the wanted name to 45 UTF-8 bytes. Next it appends "(1)", "(2)"
 * and so on until the full "._airplay._tcp.local." name is absent from that set. Last, it escapes
 * backslashes and dots for use as a single DNS label. Nothing is kept between calls, so each call
 * listens afresh.
 */
package com.pelraren.mmp.airplay.service.manager

import android.util.Log
import com.pelraren.common.utils.NetUtil
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import javax.jmdns.impl.DNSIncoming
import javax.jmdns.impl.constants.DNSConstants

/**
 * 冲突名称探测，是在冲突的名称后面追加括号，比如device(1) device(2)，而不是device1,device2
 */
class NameDetector {


    /**
     * 获取一个不冲突的airPlay名称
     * device(1) device(2)，而不是device1,device2
     */
    @Throws(IOException::class)
    fun getSuggestName(_deviceName: String): String {
        // The IOException comes from opening the socket or resolving the group inside
        // getLanAirPlayNameList; errors while listening are only logged, and the names seen so far
        // are used.
        var conflictCount = 0
        val lanAirPlayNameList = getLanAirPlayNameList()

        Log.d(TAG, "getSuggestName: deviceName = $_deviceName, lanAirPlayNameList = $lanAirPlayNameList")

        // 先检查长度
        val deviceName = lengthCheck(_deviceName)

        var airplayName = "$deviceName._airplay._tcp.local."

        Log.d(TAG, "getSuggestName: airplayName=$airplayName")
        // Counts up until the name is free. Example: the LAN shows "TV._airplay._tcp.local." and
        // "TV(1)._airplay._tcp.local.", so the loop runs twice and the result is "TV(2)". An empty
        // list ends at once with no suffix.
        while (conflictDetect(airplayName, lanAirPlayNameList)) {
            conflictCount++
            airplayName = deviceName + "(" + conflictCount + ")" + "._airplay._tcp.local."
        }

        var realDeliverName = deviceName
        if (conflictCount > 0) {
            realDeliverName = "$realDeliverName($conflictCount)"
        }
        Log.d(TAG, "getSuggestName() newName=$realDeliverName, conflictCount=$conflictCount")
        // Backslashes are doubled before dots are escaped, so the backslashes added for dots are
        // not doubled again: "Mr.TV" becomes "Mr\.TV". Conflict checks above used the unescaped
        // name.
        realDeliverName = realDeliverName.replace("\\", "\\\\").replace(".", "\\.")

        Log.d(TAG, "getSuggestName() return escapeName=$realDeliverName")
        return realDeliverName
    }


    /**
     * Returns the name unchanged when its UTF-8 form fits in 45 bytes; otherwise it cuts the bytes
     * to at most 45 without splitting a multi-byte character.
     */
    private fun lengthCheck(
        deviceName: String,
        byteLimitCount: Int = AIRPLAY_NAME_LIMIT_BYTE_COUNT
    ): String {

        var deviceName = deviceName
        val nameByteArray = deviceName.toByteArray(AIRPLAY_NAME_MDNS_CHARSET)
        Log.d(
            TAG,
            "lengthCheck() called with: deviceName = $deviceName, byteLimitCount = $byteLimitCount" +
                    "， nameByteArray.size=${nameByteArray.size}"
        )
        if (nameByteArray.size > byteLimitCount) {
            Log.w(
                TAG,
                "lengthCheck: The deviceName is invalid, its byte length is greater than " +
                        "$AIRPLAY_NAME_LIMIT_BYTE_COUNT, do truncation"
            )
            var end = AIRPLAY_NAME_LIMIT_BYTE_COUNT
            // Steps back over UTF-8 continuation bytes (10xxxxxx) so that the cut lands on a
            // character start. Example: 44 ASCII bytes followed by a 3-byte character at indices
            // 44 to 46; index 45 is a continuation byte, so end becomes 44 and only the ASCII part
            // is kept.
            while (end > 0 && (nameByteArray[end].toInt() and 0xC0) == 0x80) end--
            deviceName = String(
                nameByteArray.copyOfRange(0, end),
                StandardCharsets.UTF_8
            )
        }
        return deviceName
    }

    /**
     * 检测给定的名称和列表中的名称是否冲突
     */
    private fun conflictDetect(airplayName: String, lanNameList: List<String>): Boolean {
        // Exact, case-sensitive match on the full service name; an empty list never conflicts.
        var isConflict = false
        for (name in lanNameList) {
            if (name == airplayName) {
                isConflict = true
            }
        }
        return isConflict
    }


    /**
     * 在有限的时间内循环监听，收集局域网中的airPlay名称
     */
    private fun getLanAirPlayNameList(timeoutMillis: Int = 5000): List<String> {
        Log.d(TAG, "waitDeviceNotify() called with: timeoutMillis = $timeoutMillis")
        // A set, so repeated announcements of the same name are stored once.
        val airplayNameList = HashSet<String>()
        // Created outside the try, so a bind or lookup failure reaches getSuggestName as an
        // IOException instead of being logged.
        val multicastSocket = MulticastSocket(DNSConstants.MDNS_PORT)
        val groupAddress = InetAddress.getByName(DNSConstants.MDNS_GROUP)
        try {
            // 消息缓存
            val buffer = ByteArray(4096)
            var time = System.currentTimeMillis()
            // When NetUtil.LOOPBACK is set, the group is joined on the "lo" interface only.
            if (NetUtil.LOOPBACK) multicastSocket.networkInterface = NetworkInterface.getByName("lo")
            multicastSocket.joinGroup(groupAddress)
            // 设置超时时间
            multicastSocket.soTimeout = 5000
            // In the Java API, false asks for local loopback to stay enabled, so packets sent from
            // this host can also be seen.
            multicastSocket.loopbackMode = false
            val datagramPacket = DatagramPacket(buffer, buffer.size)
            // Elapsed time is checked only before each sleep and receive, so a call can run past
            // timeoutMillis by the 500 ms sleep plus one blocking receive.
            while (System.currentTimeMillis() - time < timeoutMillis) {
                Thread.sleep(500)
                multicastSocket.receive(datagramPacket)
                val record = try {
                    // Packets that DNSIncoming cannot parse are skipped, and listening goes on.
                    DNSIncoming(datagramPacket)
                } catch (e: IOException) {
                    Log.d(TAG, "getLanAirPlayNameList: skip packet, error=${e.message}")
                    continue
                }
                Log.d(TAG, "getLanAirPlayNameList: record=$record")
                val answers = record.allAnswers
                for (answer in answers) {
                    // Substring match, so any answer name that includes "airplay" is kept, not
                    // only the exact service type.
                    if (answer.name.contains("airplay")) {
                        airplayNameList.add(answer.name)
                    }
                    Log.d(TAG, "getLanAirPlayNameList: record.name=${answer.name}")
                }
            }
        } catch (e: Throwable) {
            Log.d(TAG, "getLanAirPlayNameList: error=${e.message}")
            e.printStackTrace()
        } finally {
            // Leaves the group and always closes the socket, even when leaving fails.
            try {
                multicastSocket.leaveGroup(groupAddress)
            } catch (e: Exception) {
                Log.d(TAG, "getLanAirPlayNameList: error2=${e.message}")
                e.printStackTrace()
            } finally {
                multicastSocket.close()
            }
        }
        Log.d(TAG, "getLanAirPlayNameList() returned: $airplayNameList")
        return airplayNameList.toList()
    }

    companion object {
        private const val TAG = "NameDetector"

        private val AIRPLAY_NAME_MDNS_CHARSET = StandardCharsets.UTF_8

        /**
         * Byte budget for the device name part, measured in UTF-8.
         */
        private const val AIRPLAY_NAME_LIMIT_BYTE_COUNT = 45
    }
}
