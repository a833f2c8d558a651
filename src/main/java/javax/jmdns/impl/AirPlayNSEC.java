/*
 * A DNS NSEC record whose type bitmap is given as a hex string. When written, it emits its name
 * and then the bitmap bytes decoded from that hex. It takes no part in answering or matching:
 * addAnswer passes the outgoing message back unchanged, the three boolean hooks return false, and
 * getServiceInfo returns null. getServiceEvent builds a bare service info from the record's
 * qualified name map and binds it to the given JmDNSImpl.
 */
package javax.jmdns.impl;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.constants.DNSRecordClass;
import javax.jmdns.impl.constants.DNSRecordType;

/**
 * AirPlayNSEC.java. Next Secure record
 */
public class AirPlayNSEC extends DNSRecord {
    /**
     * Kept as text and decoded on each write, so malformed hex only fails at write time.
     */
    String typeBitMapsHEXStr;

    public AirPlayNSEC(String name, DNSRecordClass dnsRecordClass, boolean unique, int ttl, String typeBitMapsHEXStr) {
        super(name, DNSRecordType.TYPE_NSEC, dnsRecordClass, unique, ttl);
        this.typeBitMapsHEXStr = typeBitMapsHEXStr;
    }

    @Override
    void write(DNSOutgoing.MessageOutputStream out) {
        out.writeName(getName(), true);
        // A null string throws at length(), and a non-hex pair throws NumberFormatException from
        // parseInt.
        out.writeBytes(hexToByteArray(this.typeBitMapsHEXStr));
    }

    private byte hexToByte(String hexString) {
        // Parses one two-digit hex pair and narrows it to a byte, so "bc" gives 188 and then -68.
        return (byte) Integer.parseInt(hexString, 16);
    }

    /**
     * An odd length gets a leading zero: "abc" becomes "0abc", which gives {0x0a, 0xbc}. An even
     * length of 2n gives n bytes.
     */
    private byte[] hexToByteArray(String hexString) {
        byte[] byteOutput;
        int hexStringLength = hexString.length();
        if (hexStringLength % 2 == 1) {
            hexStringLength++;
            byteOutput = new byte[(hexStringLength) / 2];
            hexString = "0" + hexString;
        } else {
            byteOutput = new byte[hexStringLength / 2];
        }

        int k = 0;
        for (int i = 0; i < hexStringLength; ) {
            byteOutput[k] = hexToByte(hexString.substring(i, i + 2));
            i = i + 2;
            k++;
        }
        return byteOutput;
    }

    @Override
    public DNSOutgoing addAnswer(JmDNSImpl dns, DNSIncoming in, InetAddress addr, int port, DNSOutgoing out) throws IOException {
        return out;
    }

    @Override
    boolean sameValue(DNSRecord other) {
        // Never reports equal values, even for another record of this class.
        return false;
    }

    @Override
    boolean handleQuery(JmDNSImpl dns, long expirationTime) {
        return false;
    }

    @Override
    boolean handleResponse(JmDNSImpl dns) {
        return false;
    }

    /**
     * Does this DNS Record take a single value. e.g. A, AAAA or SRV typically take a single value (an address, or host name), whereas TXT records can be made from adding more than one  string.
     *
     * @return  <code>true</code> is this DNS Record is a single valued record
     */
    @Override
    public boolean isSingleValued() {
        return true;
    }

    @Override
    public ServiceEvent getServiceEvent(JmDNSImpl dns) {
        // Only the qualified name map feeds this info; port, weight and priority are zero and the
        // text is null.
        ServiceInfo info = new ServiceInfoImpl(getQualifiedNameMap(), 0, 0, 0, false, (byte[]) null);
        ((ServiceInfoImpl) info).setDns(dns);
        return new ServiceEventImpl(dns, info.getType(), info.getName(), info);
    }

    @Override
    public ServiceInfo getServiceInfo(boolean persistent) {
        return null;
    }

    @Override
    protected void toString(StringBuilder sb) {
        super.toString(sb);
        // Prints the raw hex string, not the decoded bytes.
        sb.append(" nextDomainName: '").append(getName()).append("' typeBitMaps: '").append(this.typeBitMapsHEXStr).append('\'');
    }
}
