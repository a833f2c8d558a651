/*
 * Starts the AirPlay cast service under Robolectric and listens, as a sender would, on a multicast
 * socket on the loopback interface. Each received packet is decoded with jmDNS into a map of
 * records keyed by type and name. The first test matches the announced SRV, TXT, PTR and A records
 * against the ports and device id the shadow AirPlay server registered, then stops casting and
 * expects no further announcement. The other tests check that a name another receiver already
 * announces gets a (1) suffix, and that an overlong name is cut. Each test starts from setUp's
 * service and socket, and tearDown waits for the shadow registration to clear.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.airplay.service.manager.PelrarenMDNS;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.DNSIncoming;
import javax.jmdns.impl.DNSRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The TV announces itself to AirPlay senders over mDNS (here on loopback) until casting stops. */
@RunWith(RobolectricTestRunner.class)
public class AirPlayDiscoveryTest {
    private Application app;
    private ServiceController<AirPlayInitService> service;
    /** A sender's mDNS socket on this machine's loopback. */
    private MulticastSocket sender;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        service = AndroidHost.castService(app);
        // Port 5353 on the loopback interface with a 500 ms timeout makes receive give control
        // back regularly, so the loops can check their deadlines.
        sender = new MulticastSocket(5353);
        sender.setNetworkInterface(NetworkInterface.getByName("lo"));
        sender.setSoTimeout(500);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        // ShadowAirplayServer.registration is static. Waiting for it to clear keeps one test's
        // registration from carrying into the next.
        AndroidHost.runUntil(() -> ShadowAirplayServer.registration == null, 10_000);
        sender.close();
    }

    @Test
    public void announcesAirPlayAndRaopUntilCastingStops() throws Exception {
        assertTrue(AndroidHost.startCasting(app, service));
        Map<String, DNSRecord> records = receiveAnnouncement(10_000);
        // Entries 0, 3 and 4 of the shadow's registration array are read as the MAC, RAOP port and
        // AirPlay port that the records must carry.
        String mac = (String) ShadowAirplayServer.registration[0];
        int raopPort = (Integer) ShadowAirplayServer.registration[3];
        int airplayPort = (Integer) ShadowAirplayServer.registration[4];

        ServiceInfo airplay = records.get("SRV Living Room TV._airplay._tcp.local.").getServiceInfo();
        assertEquals(airplayPort, airplay.getPort());
        assertEquals(mac, records.get("TXT Living Room TV._airplay._tcp.local.").getServiceInfo().getPropertyString("deviceid"));
        assertEquals("Living Room TV._airplay._tcp.local.",
                records.get("PTR _airplay._tcp.local.").getServiceInfo().getQualifiedName());
        // The RAOP service name is the MAC, an at sign, and the same device name. The service must
        // point at the same host as the AirPlay service.
        ServiceInfo raop = records.get("SRV " + mac + "@Living Room TV._raop._tcp.local.").getServiceInfo();
        assertEquals(raopPort, raop.getPort());
        assertEquals(airplay.getServer(), raop.getServer());
        assertEquals(InetAddress.getByName("127.0.0.1"),
                records.get("A " + airplay.getServer()).getServiceInfo().getInet4Addresses()[0]);

        APSController.INSTANCE.getApsAPI().stopCastService();
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.registration == null
                && ShadowPlatinumRenderer.friendName == null, 10_000));
        // A short wait lets packets sent while stopping arrive, and drain discards them. The next
        // 6 s must then bring no announcement of this TV.
        Thread.sleep(300);
        drain();
        assertNull(receiveAnnouncement(6_000));
    }

    @Test
    public void nameThatAnotherReceiverAnnouncesGetsASuffix() throws Exception {
        PelrarenMDNS other = new PelrarenMDNS();
        other.updateNetWorkInfo("other-tv", "127.0.0.1");
        // The fake receiver announces the same name with a fixed MAC and ports 7100 and 7101,
        // which receiveAnnouncement excludes when it looks for this TV's records.
        byte[] otherRecords = other.createDnsRecordSTR("Living Room TV", "AA:BB:CC:DD:EE:FF", 7100, 7101, "127.0.0.1").data();
        AtomicBoolean running = new AtomicBoolean(true);
        // Repeats the fake announcement every 300 ms for as long as casting is starting, so the
        // name stays on the network throughout. Any send failure ends the thread.
        Thread otherReceiver = new Thread(() -> {
            while (running.get()) {
                try {
                    sender.send(new DatagramPacket(otherRecords, otherRecords.length, InetAddress.getByName("127.0.0.255"), 5353));
                    Thread.sleep(300);
                } catch (Exception e) {
                    return;
                }
            }
        });
        otherReceiver.start();
        try {
            assertTrue(AndroidHost.startCasting(app, service));
        } finally {
            running.set(false);
            otherReceiver.join();
        }
        assertNotNull(receiveAnnouncement(10_000).get("SRV Living Room TV(1)._airplay._tcp.local."));
    }

    @Test
    public void nameLongerThan45BytesIsCut() throws Exception {
        // Twenty characters at 3 UTF-8 bytes each make 60 bytes. The expected name keeps the first
        // 15 characters, which are 45 bytes.
        String name = "客厅里的那台非常大的电视机投屏接收器一号";
        Settings.Global.putString(app.getContentResolver(), "device_name", name);
        assertTrue(AndroidHost.startCasting(app, service));
        assertNotNull(receiveAnnouncement(10_000).get("SRV " + name.substring(0, 15) + "._airplay._tcp.local."));
    }

    /** The records of the next announcement of this TV's AirPlay service, by type and name; null if none comes. */
    private Map<String, DNSRecord> receiveAnnouncement(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each packet gets a fresh 9000-byte buffer, so records from one packet never mix with
            // those of another.
            DatagramPacket packet = new DatagramPacket(new byte[9000], 9000);
            try {
                sender.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            }
            Map<String, DNSRecord> records = new HashMap<>();
            for (DNSRecord record : new DNSIncoming(packet).getAllAnswers()) {
                // Dropping the first five characters of the record type's enum name leaves the
                // short form the lookups use, such as SRV, TXT, PTR or A.
                records.put(record.getRecordType().name().substring(5) + " " + record.getName(), record);
            }
            // A packet counts as this TV's only if it has an AirPlay SRV record that carries
            // neither the fake receiver's MAC nor its port 7100. All other packets are skipped.
            boolean ours = records.keySet().stream().anyMatch(k -> k.startsWith("SRV ") && !k.contains("AA:BB:CC:DD:EE:FF")
                    && k.endsWith("._airplay._tcp.local.") && records.get(k).getServiceInfo().getPort() != 7100);
            if (ours) {
                return records;
            }
        }
        return null;
    }

    /**
     * Reads and discards packets until one 500 ms receive timeout passes with nothing arriving.
     */
    private void drain() throws Exception {
        try {
            while (true) {
                sender.receive(new DatagramPacket(new byte[9000], 9000));
            }
        } catch (SocketTimeoutException e) {
            // nothing left
        }
    }
}
