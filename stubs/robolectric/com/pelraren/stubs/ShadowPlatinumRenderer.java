package com.pelraren.stubs;

import com.pelraren.common.utils.NetUtil;
import com.rensabex.Native;
import com.rensabex.mediarender.PltDMRReflection;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the Platinum DLNA media renderer, the native library "git-platinum", which cannot
 * be had here. A Robolectric shadow of com.rensabex.Native: it keeps the renderer's running state,
 * name and id and the GENA events the app sends back, and it is where a controller's actions enter
 * the program, through PltDMRReflection as the native renderer delivers them.
 * While it runs it announces itself as the native renderer does, an SSDP "ssdp:alive" NOTIFY with
 * its LOCATION and uuid on port 1900, every 30 s until it is stopped; with the JVM property
 * pelraren.net.loopback=true to this machine's loopback broadcast (127.255.255.255), else to the
 * SSDP group.
 */
@Implements(value = Native.class, isInAndroidSdk = false)
public class ShadowPlatinumRenderer {
    /** The friendly name and id the renderer runs under; null while stopped. */
    public static volatile String friendName;
    public static volatile String uuid;
    /** How many of the next starts fail, as the native renderer's do while it cannot bind its ports. */
    public static volatile int failingStarts;
    /** GENA events: {event type, value}. */
    public static final List<Object[]> genaEvents = new CopyOnWriteArrayList<>();
    /** How often the running renderer announces itself; a test may shorten it. */
    public static volatile long announceIntervalMs = 30_000;
    /** A hung renderer: still running, it announces nothing until it is started again. */
    public static volatile boolean hung;
    private static volatile Thread announcer;

    @Resetter
    public static void reset() {
        friendName = null;
        uuid = null;
        genaEvents.clear();
        failingStarts = 0;
        announceIntervalMs = 30_000;
        hung = false;
        stopAnnouncing();
    }

    @Implementation
    protected static int startMediaRender(String name, String id) {
        if (failingStarts > 0) {
            failingStarts--;
            return -1;
        }
        friendName = name;
        uuid = id;
        hung = false;
        startAnnouncing(id);
        return 0;
    }

    @Implementation
    protected static int stopMediaRender() {
        stopAnnouncing();
        friendName = null;
        uuid = null;
        return 0;
    }

    @Implementation
    protected static boolean responseGenaEvent(int eventType, String value, String unused) {
        genaEvents.add(new Object[] {eventType, value});
        return true;
    }

    @Implementation
    protected static boolean enableLogPrint(boolean enabled) {
        return true;
    }

    private static void startAnnouncing(String id) {
        stopAnnouncing();
        String host = NetUtil.getLocalIpAddressAndNetWorkInterfaceName().getIp();
        byte[] notify = ("NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nCACHE-CONTROL: max-age=1800\r\n"
                + "LOCATION: http://" + host + ":49152/" + id + "/description.xml\r\nNT: upnp:rootdevice\r\n"
                + "NTS: ssdp:alive\r\nUSN: uuid:" + id + "::upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        Thread thread = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                InetAddress target = InetAddress.getByName(NetUtil.LOOPBACK ? "127.255.255.255" : "239.255.255.250");
                while (!Thread.currentThread().isInterrupted()) {
                    if (!hung) {
                        socket.send(new DatagramPacket(notify, notify.length, target, 1900));
                    }
                    Thread.sleep(announceIntervalMs);
                }
            } catch (Exception e) {
                // stopped
            }
        }, "platinum-ssdp");
        thread.setDaemon(true);
        announcer = thread;
        thread.start();
    }

    private static void stopAnnouncing() {
        Thread thread = announcer;
        announcer = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** A controller's action on the renderer (see PltDMRReflection's codes). */
    public static void controllerAction(int cmd, String value, String metadata, String controllerIp) {
        PltDMRReflection.onActionReflection(cmd, value, metadata, controllerIp);
    }
}
