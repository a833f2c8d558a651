/*
 * Advertises the device over multicast DNS by sending a record built by PelrarenMDNS from one
 * background thread. Callers set name, MAC and IP with updateServiceInfo, then call start, which
 * refuses while a job runs. Each job picks free ports, posts onStartSucceed to the main thread,
 * then every polling period sends the record to the mDNS group and to a derived .255 address. The
 * record is rebuilt when the shared name-conflict flag is raised or a send fails; stop cancels the
 * job and drops the callback.
 */
package com.pelraren.mmp.airplay.service.manager

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.pelraren.common.utils.CastThreadFactory
import com.pelraren.common.utils.InterfaceNameAndIPV4Addr
import com.pelraren.common.utils.NetUtil
import java.net.MulticastSocket
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MdnsSdService {

    companion object{
        const val TAG = "MdnsSdService"
        private const val DNS_HOSTNAME_SUFFIX = "-vendor-dnssd"
        private const val AIRPLAY_START_PORT = 7000
        private const val DNS_THREAD_SUFFIX = "mdns"

        private const val POLLING_TIME_MILLIS = 4_000L
        @Volatile
        private var needRedoNameConflictTaskFlag = false
        fun setRedoNameConflictTaskFlag() {
            Log.d(TAG, "setRedoNameConflictTaskFlag: ")
            needRedoNameConflictTaskFlag = true
        }
    }

    private var name = ""
    private var mac = ""
    private var ip = ""
    private var networkInterfaceName = ""


    /**
     * Single thread, so a new Job only starts after the previous loop has exited; a cancelled job
     * can delay the next one by up to one polling period.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(
            CastThreadFactory(DNS_THREAD_SUFFIX)
        )
    private val pelrarenMDNS = PelrarenMDNS()
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Only the latest job is kept; cancelling it flips its flag and does not interrupt the thread.
     */
    private var currentJob: Job? = null

    @Volatile
    private var callBack: MdnsStateCallBack? = null


    /**
     * Ignored while a job runs, so stop must come first; a null or empty name, mac or ip leaves
     * the previous values untouched.
     */
    fun updateServiceInfo(name: String?, mac: String?, iNameAndIP: InterfaceNameAndIPV4Addr) {
        Log.i(TAG, "setData() called with: name = $name, mac = $mac, iNameAndIP = $iNameAndIP")
        currentJob?.run {
            if (isRunning()) {
                Log.e(TAG, "setData: already start, cannot set data,please close this task first.")
                return
            }
        }
        if (name.isNullOrEmpty() || mac.isNullOrEmpty() || iNameAndIP.ip.isNullOrEmpty()) {
            Log.e(TAG, "setData:all params cannot be empty")
            return
        }
        this.name = name
        this.mac = mac
        this.ip = iNameAndIP.ip ?: ""
        this.networkInterfaceName = iNameAndIP.interfaceName ?: ""
    }

    /**
     * 调用者需要先调用 #updateServiceInfo() 进行参数设置
     */
    fun start(callBack: MdnsStateCallBack) {
        Log.i(TAG, "start: ")
        currentJob?.run {
            if (isRunning()) {
                Log.e(TAG, "start: already start, return")
                return
            }
        }
        // Non-empty name and mac mean updateServiceInfo succeeded, which also set a non-empty ip.
        if (name.isEmpty() || mac.isEmpty()) {
            Log.e(TAG, "start: name or mac cannot be empty, return")
            return
        }
        this@MdnsSdService.callBack = callBack

        doMulticastTask(name, mac)
    }

    private fun doMulticastTask(name: String, mac: String) {
        Log.i(TAG, "doMulticastTask: prepare")

        currentJob?.run {
            cancel("cancel old")
        }

        val job = Job()
        currentJob = job
        job.setTask(Runnable {
            // Cleared before the first name is chosen, so a conflict raised earlier does not cause
            // an immediate rename.
            needRedoNameConflictTaskFlag = false
            val nameDetector = NameDetector()
            var finalName = nameDetector.getSuggestName(name)
            // Computed once per job; picking up a new IP takes stop, updateServiceInfo and start.
            val multiBroadIP = getLocalMultiBroadIP(ip)
            Log.i(TAG, "doMulticastTask: start, job=$job")
            pelrarenMDNS.updateNetWorkInfo("$mac$DNS_HOSTNAME_SUFFIX", ip)
            // Ports are probed once per job and reused for every later rebuild of the record.
            val (airplayDnsRecordPort, raopDnsRecordPort) = getAvailablePort()
            var data = pelrarenMDNS.createDnsRecordSTR(finalName, mac, airplayDnsRecordPort, raopDnsRecordPort, ip).data()
            // Posted before the first send; callBack is read when the post runs, so a stop in
            // between suppresses the notification.
            notifyMdnsLaunchSucceed(airplayDnsRecordPort, raopDnsRecordPort)
            val datagramSocket = MulticastSocket()
            while (job.isRunning()) {
                var happenedIpClient = false
                var errMsg: String? = null
                try {
                    // A failure here is only logged; unlike the second send, it does not trigger
                    // the reset below.
                    pelrarenMDNS.send(datagramSocket, data, if (NetUtil.LOOPBACK) ip else "224.0.0.251", networkInterfaceName)
                } catch (e: Exception) {
                    errMsg = e.message
                    Log.d(TAG, "doTask: udp mdns ip send error, error=$errMsg, job=$job")
                    e.printStackTrace()
                }
                try {
                    Thread.sleep(100)
                    // Skipped when ip had fewer than four dot-separated parts.
                    multiBroadIP?.run {
                        pelrarenMDNS.send(datagramSocket, data, multiBroadIP, networkInterfaceName)
                    }
                } catch (e: Exception) {
                    errMsg = e.message
                    Log.e(TAG, "doTask: udp send error, error=$errMsg, job=$job")
                    e.printStackTrace()
                    happenedIpClient = true
                }
                // Checked before the long sleep, so a cancel during the sends ends the loop
                // without waiting another polling period.
                if (!job.isRunning()) {
                    break
                }
                Thread.sleep(POLLING_TIME_MILLIS)

                // The record is rebuilt only when NameDetector now suggests a different name than
                // the one being advertised.
                if (needRedoNameConflictTaskFlag) {
                    if (job.isRunning()) {
                        needRedoNameConflictTaskFlag = false
                        Log.w(TAG, "doMulticastTask: conflictTask")
                        val newFinalName = nameDetector.getSuggestName(name)
                        Log.w(
                            TAG,
                            "doMulticastTask: conflictTask, finalName=$finalName, newFinalName=$newFinalName"
                        )
                        if (finalName != newFinalName) {
                            data = pelrarenMDNS.createDnsRecordSTR(
                                newFinalName,
                                mac,
                                airplayDnsRecordPort,
                                raopDnsRecordPort,
                                ip
                            ).data()
                            finalName = newFinalName
                        }
                    }
                }
                // Re-registers hostname and IP with PelrarenMDNS and rebuilds the record, then
                // waits an extra polling period before sending again.
                if (happenedIpClient && job.isRunning()) {
                    Log.e(TAG, "doTask: udp send error, try reset, job=$job")
                    pelrarenMDNS.updateNetWorkInfo("$mac$DNS_HOSTNAME_SUFFIX", ip)
                    data = pelrarenMDNS.createDnsRecordSTR(
                        finalName,
                        mac,
                        airplayDnsRecordPort,
                        raopDnsRecordPort,
                        ip
                    ).data()
                    Log.e(TAG, "doTask: udp send error, reset succeed, job=$job")
                    Thread.sleep(POLLING_TIME_MILLIS)
                }
            }
            // Runs once the loop sees the job cancelled, releasing the socket and the PelrarenMDNS
            // state before the next job starts.
            datagramSocket.close()

            pelrarenMDNS.reset("stop, not running, job=$job")
            Log.i(TAG, "doMulticastTask: end, ${datagramSocket.isClosed}, job=$job")
        })
        executor.submit(job)
    }

    private fun notifyMdnsLaunchSucceed(airplayPort: Int, raopPort: Int) {
        Log.d(TAG, "notifyMdnsLaunchSucceed: 1")
        mainHandler.post {
            Log.d(TAG, "notifyMdnsLaunchSucceed: 2")
            callBack?.onStartSucceed(airplayPort, raopPort)
        }
    }

    /**
     * 获取准备监听的端口，如果被占用从AIRPLAY_START_PORT的端口开始查找1个可用的port(step)
     */
    private fun getAvailablePort(): Pair<Int, Int> {
        // Example: if 7000 is taken and 7001 is free, airplay gets 7001 and raop starts searching
        // at 7002, so the two never share a port.
        var airplayDnsRecordPort = AIRPLAY_START_PORT
        while (isPortOccupied(airplayDnsRecordPort)) {
            airplayDnsRecordPort++
        }
        var raopDnsRecordPort = airplayDnsRecordPort + 1
        while (isPortOccupied(raopDnsRecordPort)) {
            raopDnsRecordPort++
        }
        return Pair(airplayDnsRecordPort, raopDnsRecordPort)
    }

    /**
     * 注意，此方法不一定准确
     */
    private fun isPortOccupied(port: Int): Boolean {
        // A successful connect means something is listening, so true means occupied; any failure,
        // including a refused connection, counts as free.
        return try {
            Socket("localhost", port).close()
            true
        } catch (ex: Exception) {
            false
        }
    }

    private fun getLocalMultiBroadIP(deviceIP: String): String? {
        Log.d(TAG, "getLocalMultiBroadIP() called with: deviceIP = $deviceIP")

        val split = deviceIP.split(".")
        // 192.168.75.62
        if (split.size < 4) {
            return null
        }
        val str = "${split[0]}.${split[1]}.${split[2]}.255"
        Log.d(TAG, "getLocalMultiBroadIP() returned: $str")
        return str
    }

    fun stop() {
        Log.i(TAG, "stop: ")
        // Cleared first, so a pending onStartSucceed post finds null and does nothing.
        callBack = null
        currentJob?.run {
            cancel("external cancel")
        }
        // The cancelled loop may keep running on the executor thread for up to one polling period.
        currentJob = null
    }

}
