/*
 * Tests of push authorisation, switched on through the "persist.push_authorization" system
 * setting. Setup needs a real neighbour on the host network: the code under test finds a sender's
 * MAC from its IP address, and that MAC keys both the dialog intent and the stored accept flag.
 * Once casting is up and the sender has sent event 1013, each push is event 2001 carrying a URL,
 * and the test checks which activity it started. AuthorizeDialog appears for an unknown sender and
 * PushPlayerActivity after acceptance; when the push is refused no activity starts and player
 * event 40004 goes back to the sender's address. The stored flag reads 0 after accept, 2 after
 * accept once, and -1 when nothing is stored.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.push.provider.RecordListUtil;
import com.pelraren.mmp.utils.CHUtils;
import com.pelraren.mmp.video.PushPlayerActivity;
import com.pelraren.mmp.widget.AuthorizeDialog;
import com.pelraren.stubs.ShadowAirplayServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** With push authorisation on, each push is decided by the sender's stored flag or by the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    private Application app;
    private ServiceController<AirPlayInitService> service;
    /** A sender on this machine's network: the first address in its ARP table, where the code finds the MAC. */
    private String sender;
    /**
     * The MAC found for the sender; every dialog and stored-flag check compares against it.
     */
    private String mac;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        Settings.System.putInt(app.getContentResolver(), "persist.push_authorization", 1);
        sender = neighbour();
        // Without a MAC there is nothing to key the record list on, so setup stops here.
        mac = CHUtils.getDeviceMacByIp(sender);
        assertNotNull(mac);
        service = AndroidHost.castService(app);
        // Registration must exist before sender events can reach the service.
        assertTrue(AndroidHost.startCasting(app, service));
        // Event 1013 from the sender's address comes before any push; every push below uses the
        // same address.
        ShadowAirplayServer.senderEvent(sender, 1013, 0, 0, null);
    }

    /** The first neighbour in the ARP table; when it is empty, the default gateway after one datagram has made the host resolve it. */
    private static String neighbour() throws Exception {
        // The first line of /proc/net/arp is a header, so fewer than two lines means no neighbours
        // yet.
        List<String> arp = Files.readAllLines(Paths.get("/proc/net/arp"));
        if (arp.size() < 2) {
            for (String route : Files.readAllLines(Paths.get("/proc/net/route"))) {
                String[] f = route.trim().split("\\s+");
                // The default route has destination 00000000; its gateway column holds the address
                // in hex with the bytes in little-endian order. For example "0101A8C0" is written
                // back as bytes C0 A8 01 01, that is 192.168.1.1.
                if (f[1].equals("00000000")) {
                    byte[] gw = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) Long.parseLong(f[2], 16)).array();
                    try (DatagramSocket socket = new DatagramSocket()) {
                        // One byte to UDP port 9, the discard port, makes the kernel resolve the
                        // gateway's MAC and so add it to the ARP table.
                        socket.send(new DatagramPacket(new byte[1], 1, InetAddress.getByAddress(gw), 9));
                    }
                    // Leaves time for the ARP reply before the table is read again.
                    Thread.sleep(500);
                }
            }
            arp = Files.readAllLines(Paths.get("/proc/net/arp"));
        }
        assertTrue("this host has no neighbour in its ARP table", arp.size() > 1);
        // The first column of the first entry is the neighbour's IP address.
        return arp.get(1).split("\\s+")[0];
    }

    @After
    public void tearDown() throws Exception {
        // The shadow's registration is static; waiting for it to clear keeps the next test's
        // startCasting from seeing a leftover one.
        service.destroy();
        AndroidHost.runUntil(() -> ShadowAirplayServer.registration == null, 10_000);
    }

    /**
     * Sends one push and returns the activity it started, or null when none has started within one
     * second.
     */
    private Intent push() throws InterruptedException {
        ShadowAirplayServer.senderEvent(sender, 2001, 0, 0, "http://127.0.0.1:9/clip.mp4");
        AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 1_000);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the push opened the dialog for this sender's MAC, then runs the dialog up to
     * resumed.
     */
    private ActivityController<AuthorizeDialog> dialogFor(Intent intent) {
        assertEquals(AuthorizeDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(mac, intent.getStringExtra("mac"));
        return Robolectric.buildActivity(AuthorizeDialog.class, intent).setup();
    }

    private int stored() {
        return RecordListUtil.getInstance(app).checkAcceptStatus(mac);
    }

    @Test
    public void anUnknownSenderIsAskedAndAnAcceptedOneIsRemembered() throws Exception {
        AuthorizeDialog dialog = dialogFor(push()).get();
        // The request line is the MAC followed directly by the connect_request text.
        assertEquals(mac + dialog.getString(R.string.connect_request),
                ((TextView) dialog.findViewById(R.id.phone_name_request)).getText().toString());
        dialog.findViewById(R.id.accept).performClick();
        // Lets the work posted by the click run, including the start of the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PushPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Accepting stores 0 for the MAC.
        assertEquals(0, stored());

        // accepted: the next push plays without asking
        assertEquals(PushPlayerActivity.class.getName(), push().getComponent().getClassName());

        // refused in the list: the next push is stopped
        RecordListUtil.getInstance(app).updateAcceptFlag(mac, 1);
        // Cleared so the event found below comes from this push alone.
        ShadowAirplayServer.playerEvents.clear();
        // A push refused through the stored flag opens neither the dialog nor the player.
        assertNull(push());
        AndroidHost.runUntil(() -> !ShadowAirplayServer.playerEvents.isEmpty(), 2_000);
        assertArrayEquals(new Object[] {40004, sender}, ShadowAirplayServer.playerEvents.get(0));
    }

    @Test
    public void acceptOnceLastsUntilTheServiceStartsAgain() throws Exception {
        // Accept once starts the player but stores 2 rather than 0.
        dialogFor(push()).get().findViewById(R.id.accept_once).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PushPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, stored());

        // A new service instance resets the flag: accept once does not carry over a restart.
        Robolectric.buildService(AirPlayInitService.class).create();
        assertEquals(-1, stored());
    }

    @Test
    public void theDialogRefusesWhenItsCountdownEnds() throws Exception {
        ActivityController<AuthorizeDialog> dialog = dialogFor(push());
        // The countdown text starts at 30 seconds.
        assertEquals(String.format(dialog.get().getString(R.string.connect_request_delay), "30"),
                ((TextView) dialog.get().findViewById(R.id.show_time)).getText().toString());
        ShadowAirplayServer.playerEvents.clear();
        // Runs the clock one second past the 30-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(dialog.get().isFinishing());
        // The finishing dialog is taken through pause and stop before the test waits for the
        // refusal event.
        dialog.pause().stop();
        AndroidHost.runUntil(() -> !ShadowAirplayServer.playerEvents.isEmpty(), 2_000);
        assertArrayEquals(new Object[] {40004, sender}, ShadowAirplayServer.playerEvents.get(0));
        // A refusal by time-out stores nothing, so the next push will ask again.
        assertEquals(-1, stored());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
