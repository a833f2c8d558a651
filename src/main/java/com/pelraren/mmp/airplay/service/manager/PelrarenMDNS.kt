/*
 * Builds one mDNS response that advertises a device both as an AirPlay service and as a RAOP
 * service, and sends message bytes over UDP. updateNetWorkInfo must run first. It stores the host
 * name and IP in localHost, which the A record, the SRV targets and the host NSEC record all read;
 * createDnsRecordSTR fails at the SRV step while localHost is null. createDnsRecordSTR fills a
 * DNSOutgoing with answers and then with additional NSEC records. send delivers a byte array to a
 * given address on the mDNS port.
 */
package com.pelraren.mmp.airplay.service.manager

import android.util.Log
import java.io.IOException
import java.net.DatagramPacket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.UnknownHostException
import javax.jmdns.impl.AirPlayNSEC
import javax.jmdns.impl.DNSOutgoing
import javax.jmdns.impl.DNSRecord
import javax.jmdns.impl.HostInfo
import javax.jmdns.impl.ServiceInfoImpl
import javax.jmdns.impl.constants.DNSConstants
import javax.jmdns.impl.constants.DNSRecordClass

/**
 * 构建AirPlay/RAOP的mDNS响应报文并发送
 */
class PelrarenMDNS {


    /**
     * Null until updateNetWorkInfo succeeds, and cleared by reset.
     */
    private var localHost: HostInfo? = null


    fun updateNetWorkInfo(mdnsHostName: String, ip: String) {
        Log.i(TAG, "updateNetWorkInfo() called with: mdnsHostName = $mdnsHostName, ip = $ip")
        // Clears the old host first, so a failed lookup leaves localHost null rather than holding
        // the previous network's data.
        reset("updateNetWorkInfo")
        try {
            val address = InetAddress.getByName(ip)
            Log.i(TAG, "updateNetWorkInfo: address=$address")
            // The HostInfo holds the address and host name that the A record, the SRV targets and
            // the host NSEC name are built from.
            localHost = HostInfo.newHostInfo(address, null, mdnsHostName)


        } catch (e: IOException) {
            // Lookup failures are rethrown unchecked, so the caller sees a RuntimeException with
            // the IOException as cause.
            throw RuntimeException(e)
        } catch (e: UnknownHostException) {
            throw RuntimeException(e)
        }

    }


    @Throws(IOException::class)
    fun createDnsRecordSTR(
        name: String,
        mac: String,
        airPlayPort: Int,
        raopPort: Int,
        ip: String
    ): DNSOutgoing {
        // Marked as an authoritative response. Answers come first: reverse PTR and A record, then
        // SRV, PTR, service-enumeration PTR and TXT for AirPlay and then for RAOP. Additional NSEC
        // records follow: reverse name, AirPlay, RAOP, host.
        val out = DNSOutgoing(DNSConstants.FLAGS_QR_RESPONSE or DNSConstants.FLAGS_AA)
        Log.d(
            TAG, "createDnsRecordSTR:name = $name, mac = $mac, airPlayPort = $airPlayPort, " +
                    "raopPort = $raopPort, ip = $ip"
        )
        // 填充Answer 记录"inet_a/inet_ptr"
        addTypeAAndArpaPTRAnswer(out, ip)
        // 1.构建AirPlay服务信息
        val airplayServiceName = getAirPlayService(name, mac, airPlayPort)

        // 2.构建RAOP服务信息
        val raopServiceName = getRAOPService(name, mac, raopPort)
        Log.d(TAG, "createDnsRecordSTR: airplayServiceName=${airplayServiceName.qualifiedName}")
        Log.d(TAG, "createDnsRecordSTR: raopServiceName=${raopServiceName.qualifiedName}")
        // 3.构建Answer，Class="IN"，Type="srv ptr txt"，多个记录
        andServiceAnswers(out, airplayServiceName)
        andServiceAnswers(out, raopServiceName)

        // 4.构建Additional，Class="IN"，Type = "nsec"
        andARPAAdditionalRecords(out, ip)
        // 5.构建Additional，Class="IN"，Type = "nsec"
        andServiceAdditionalRecords(out, airplayServiceName)
        // 6.构建Additional，Class="IN"，Type = "nsec"
        andServiceAdditionalRecords(out, raopServiceName)
        // 7.构建Additional
        andHostAdditionalRecords(out)
        return out
    }

    @Throws(IOException::class)
    fun send(
        clientSocket: MulticastSocket,
        message: ByteArray,
        ip: String,
        networkInterfaceName: String? = null
    ) {
        // ip may be the multicast group or a unicast address; the port is always the mDNS port.
        val packet = DatagramPacket(message, message.size, InetAddress.getByName(ip), DNSConstants.MDNS_PORT)
        networkInterfaceName?.let {
            // Setting the interface changes the socket itself, so it also applies to later sends
            // that pass no name.
            clientSocket.networkInterface = NetworkInterface.getByName(it)
        }
        clientSocket.send(packet)
    }

    /**
     * Only drops localHost; createDnsRecordSTR then needs another updateNetWorkInfo before it can
     * build SRV records.
     */
    fun reset(msg: String) {
        Log.i(TAG, "reset: msg=$msg")
        try {
            localHost = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * TXT properties are fixed strings, except deviceid, which is the given mac. The empty
     * subtype, zero weight and zero priority, and non-persistent flag go into ServiceInfoImpl with
     * the map.
     */
    private fun getAirPlayService(
        name: String,
        mac: String,
        airPlayPort: Int
    ): ServiceInfoImpl {

        // 构建AirPlay服务信息
        val airplayServiceProperties: MutableMap<String, String> = HashMap()
        airplayServiceProperties["deviceid"] = mac
        airplayServiceProperties["features"] = "0x527FFFF7,0x1E"
        airplayServiceProperties["flags"] = "0x4"
        airplayServiceProperties["vv"] = "2"
        airplayServiceProperties["pk"] = "b07727d6f6cd6e08b58ede525ec3cdeaa252ad9f683feb212ef" +
                "8a205246554e7"
        airplayServiceProperties["pi"] = "2e388006-13ba-4041-9a67-25dd4a43d536"
        airplayServiceProperties["model"] = "AppleTV3,2"
        airplayServiceProperties["srcvers"] = "220.68"

        val airplayType = "_airplay._tcp.local."

        // With name "TV" the qualified name becomes "TV._airplay._tcp.local.", which names the SRV
        // and TXT records and is the target of the type PTR.
        return ServiceInfoImpl(
            airplayType, name, "", airPlayPort, 0, 0,
            false, airplayServiceProperties
        )
    }

    /**
     * Same pattern as the AirPlay service, with a RAOP property map and an instance name of the
     * form mac@name.
     */
    private fun getRAOPService(
        name: String,
        mac: String,
        raopPort: Int
    ): ServiceInfoImpl {
        // 构建RAOP服务信息
        val raopProperties: MutableMap<String, String> = HashMap()
        raopProperties["ch"] = "2"
        raopProperties["cn"] = "0,1,2,3"
        raopProperties["et"] = "0,3,5"
        raopProperties["da"] = "true"
        raopProperties["vv"] = "2"
        raopProperties["ft"] = "0x5A7FFFF7,0x1E"
        raopProperties["am"] = "AppleTV3,2"
        raopProperties["md"] = "0,1,2"
        raopProperties["rhd"] = "5.6.0.0"
        raopProperties["pw"] = "false"
        raopProperties["sr"] = "44100"
        raopProperties["sv"] = "false"
        raopProperties["ss"] = "16"
        raopProperties["tp"] = "TCP,UDP"
        raopProperties["txtvers"] = "1"
        raopProperties["sf"] = "0x4"
        raopProperties["vs"] = "220.68"
        raopProperties["vn"] = "65537"
        raopProperties["pk"] = "b07727d6f6cd6e08b58ede525ec3cdeaa252ad9f683feb212ef8a205246554e" +
                "7"
        val raopType = "_raop._tcp.local."
        // Example: mac "X" and name "TV" give instance "X@TV" under "_raop._tcp.local.".
        return ServiceInfoImpl(
            raopType, "$mac@$name", "", raopPort, 0, 0,
            false, raopProperties
        )
    }

    private fun addTypeAAndArpaPTRAnswer(out: DNSOutgoing, ip: String) {
        // 填充Answer 记录"inet_a/inet_ptr"
        val ipv4Address = getDNS4AddressRecord()
        val ipSplitArray = ip.split(".")
        if (ipSplitArray.size < 4) {
            // 如果出现这种情况，真是见鬼了
            Log.e(TAG, "addTypeAAndArpaPTRAnswer: error, ipSplitArray.size < 4")
            return
        }
        val PtrInetDnsSd = StringBuilder().run {
            append(ipSplitArray[3])
            append(".")
            append(ipSplitArray[2])
            append(".")
            append(ipSplitArray[1])
            append(".")
            append(ipSplitArray[0])
            append(".")
            append("in-addr.arpa")
            toString()
        }


        //Answer Class="IN"，Type="inet_a"
        val typeAName = ipv4Address?.name ?: ""
        Log.i(TAG, "addTypeAAndArpaPTRAnswer: typeAName=$typeAName")
        // Reverse-lookup PTR from the in-addr.arpa name to the A record's name; typeAName is ""
        // when there is no IPv4 host record.
        val pointer = DNSRecord.Pointer(
            PtrInetDnsSd,
            DNSRecordClass.CLASS_IN, false, DNS_TTL_90_MINUTES, typeAName
        )
        try {
            // Unlike andServiceAnswers, a failure here is rethrown and stops createDnsRecordSTR.
            out.addAnswer(null, pointer)
            out.addAnswer(null, ipv4Address)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    /**
     * Adds four answers per service: SRV from the instance to localHost's name and port (so
     * localHost must be set), PTR from type to instance, PTR from the DNS-SD enumeration name to
     * the type, and TXT with the property bytes.
     */
    private fun andServiceAnswers(out: DNSOutgoing, mServiceInfo: ServiceInfoImpl) {

        //Answer Class="IN"，Type="srv"
        val service = DNSRecord.Service(
            mServiceInfo.qualifiedName,
            DNSRecordClass.CLASS_IN, true, DNS_TTL_TOW_MINUTES, 0, 0,
            mServiceInfo.port, localHost!!.name
        )

        //Answer Class="IN"，Type="ptr"
        val ptr = DNSRecord.Pointer(
            mServiceInfo.type, DNSRecordClass.CLASS_IN,
            false, DNS_TTL_90_MINUTES, mServiceInfo.qualifiedName
        )

        //Answer Class="IN"，Type="inet_dns_sd"
        val inetDnsSd = DNSRecord.Pointer(
            REMOTE_TYPE_DNS_SD, DNSRecordClass.CLASS_IN,
            false, DNS_TTL_90_MINUTES, mServiceInfo.type
        )
        //Answer Class="IN"，Type="txt"

        val textBytes = mServiceInfo.textBytes
        // TXT payload is the ServiceInfoImpl text bytes built from the property map passed in
        // getAirPlayService or getRAOPService.
        val servicesTXT = DNSRecord.Text(
            mServiceInfo.qualifiedName,
            DNSRecordClass.CLASS_IN, true, DNS_TTL_90_MINUTES, textBytes
        )

        // An IOException here is only printed, so the records after the failing one are left out
        // while building continues.
        try {
            out.addAnswer(null, service)
            out.addAnswer(null, ptr)
            out.addAnswer(null, inetDnsSd)
            out.addAnswer(null, servicesTXT)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the same reversed in-addr.arpa name as addTypeAAndArpaPTRAnswer and returns early on
     * the same short-address case.
     */
    private fun andARPAAdditionalRecords(out: DNSOutgoing, ip: String) {

        //构建Additional，Class="IN"，Type = "nsec"
        val ipSplitArray = ip.split(".")
        if (ipSplitArray.size < 4) {
            // 如果出现这种情况，真是见鬼了
            Log.e(TAG, "andARPAAdditionalRecords: error, ipSplitArray.size < 4")
            return
        }
        val PtrInetDnsSd = StringBuilder().run {
            append(ipSplitArray[3])
            append(".")
            append(ipSplitArray[2])
            append(".")
            append(ipSplitArray[1])
            append(".")
            append(ipSplitArray[0])
            append(".")
            append("in-addr.arpa")
            toString()
        }
        // The hex string is passed to AirPlayNSEC as it stands; each NSEC record here gets its own
        // fixed string.
        val arpaNsec = AirPlayNSEC(
            PtrInetDnsSd,
            DNSRecordClass.CLASS_IN, true, DNS_TTL_TOW_MINUTES, "00020008"
        )
        out.addAdditionalAnswer(null, arpaNsec)
    }

    /**
     * One NSEC record per service, named by the qualified instance name.
     */
    private fun andServiceAdditionalRecords(out: DNSOutgoing, mServiceInfo: ServiceInfoImpl) {
        //构建Additional，Class="IN"，Type = "nsec"

        val inDnsNsec = AirPlayNSEC(
            mServiceInfo.qualifiedName,
            DNSRecordClass.CLASS_IN, true, DNS_TTL_90_MINUTES, "00050000800040"
        )
        out.addAdditionalAnswer(null, inDnsNsec)
    }

    /**
     * Names the NSEC record with localHost's name plus a trailing dot.
     */
    private fun andHostAdditionalRecords(out: DNSOutgoing) {
        //构建Additional，Class="IN"，Type = "nsec"

        val hostNsec = AirPlayNSEC(
            localHost?.name + ".",
            DNSRecordClass.CLASS_IN, true, DNS_TTL_90_MINUTES, "000140"
        )
        out.addAdditionalAnswer(null, hostNsec)
    }

    /**
     * Returns null when no host is set or its address is not IPv4; otherwise returns the first
     * IPv4 record from the host's answers with a 90-minute TTL.
     */
    private fun getDNS4AddressRecord(): DNSRecord.Address? {
        //Answer Class="IN"，Type="inet_a"
        val inetA: DNSRecord.Address? =
            if (localHost?.inetAddress is Inet4Address) {
                // jmdns keeps the IPv4Address constructor package-private: its public answers() builds the A record
                localHost!!.answers(DNSRecordClass.CLASS_IN, true, DNS_TTL_90_MINUTES)
                    .firstOrNull { it is DNSRecord.IPv4Address } as DNSRecord.Address?
            } else {
                null
            }

        return inetA
    }


    companion object {
        private const val TAG = "MdnsSdService"

        /**
         * TTLs in seconds: 5400 s is 90 minutes, 120 s is 2 minutes.
         */
        const val DNS_TTL_90_MINUTES = 5400
        const val DNS_TTL_TOW_MINUTES = 120

        /**
         * Remote_TYPE_DNS_SD : "_services._dns-sd._udp.local."
         */
        const val REMOTE_TYPE_DNS_SD = "_services._dns-sd._udp.local."
        const val REMOTE_TYPE_AIRPLAY = "_airplay._tcp.local."
        const val REMOTE_TYPE_RAOP = "_raop._tcp.local."
    }
}
