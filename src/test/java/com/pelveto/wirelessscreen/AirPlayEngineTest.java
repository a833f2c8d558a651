/*
 * Starts the AirPlay service and swaps in a listener that logs start results. It then waits for
 * the mDNS and service results in that order, with the service result delivered on the main
 * looper. Next it feeds scripted sender events into ShadowAirplayServer and checks the player and
 * GENA events the engine sends back. These come from an unconnected sender's stream event, then a
 * first sender's event, then a second sender whose event makes the engine send two player events
 * addressed to the first. The shadow event lists are static, so the checks read and clear them in
 * order.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.airplay.service.CastInfo;
import com.pelraren.mmp.airplay.service.IAPSListener;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The AirPlay engine registers and reports back; a new sender takes over from the previous one. */
@RunWith(RobolectricTestRunner.class)
public class AirPlayEngineTest {

    @Test
    public void engineRegistersAndANewSenderStopsThePreviousOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        // The polling loop reads this list while callbacks add to it, and CopyOnWriteArrayList
        // allows both at once.
        List<String> heard = new CopyOnWriteArrayList<>();
        IAPSListener listener = new IAPSListener() {
            @Override public void notifyAirPlayServiceStartResult(boolean succeed) {
                // Records whether this callback ran on the main looper, and the expected entry
                // requires true.
                heard.add("service " + succeed + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
            @Override public void notifyAirPlayMdnsStartResult(boolean succeed) {
                heard.add("mdns " + succeed);
            }
            @Override public void onCast(CastInfo castInfo) { }
            @Override public void onError(String protocol, String errorMsg) { }
            @Override public void onNetDelay(long nNetDelay) { }
        };
        APSController.INSTANCE.startApsService(app, false);
        AndroidHost.deliverStart(app, service);
        shadowOf(Looper.getMainLooper()).idle();
        // in place of the app's listener, which the binding has just set
        service.get().setApsListener(listener);
        // Waits up to 30 s for both results and for the renderer to receive a friendly name.
        assertTrue(AndroidHost.runUntil(() -> heard.size() >= 2 && ShadowPlatinumRenderer.friendName != null, 30_000));
        assertEquals(List.of("mdns true", "service true true"), heard);

        // the 10 s watchdog was cancelled: no restart
        Object[] registration = ShadowAirplayServer.registration;
        // The condition is always false, so this waits the full 3 s. assertSame then proves the
        // registration array was not replaced.
        AndroidHost.runUntil(() -> false, 3_000);
        assertSame(registration, ShadowAirplayServer.registration);

        // before any sender connected, a refused music stream is answered without an address
        ShadowAirplayServer.senderEvent("192.168.1.20", 2001, 0, 0, "http://192.168.1.20:7001/video.mp4");
        ShadowAirplayServer.senderEvent("192.168.1.20", 1008, 3, 0, null);
        AndroidHost.runUntil(() -> !ShadowAirplayServer.playerEvents.isEmpty(), 2_000);
        assertArrayEquals(new Object[] {50001, null}, ShadowAirplayServer.playerEvents.get(0));
        // Cleared so the next wait sees only events caused by the following sender events.
        ShadowAirplayServer.playerEvents.clear();

        ShadowAirplayServer.senderEvent("192.168.1.20", 1013, 0, 0, null);
        AndroidHost.runUntil(() -> ShadowPlatinumRenderer.genaEvents.size() >= 2, 2_000);
        // The same sender's event gives two GENA events in this order and no player events.
        assertArrayEquals(new Object[] {258, "STOPPED"}, ShadowPlatinumRenderer.genaEvents.get(0));
        assertArrayEquals(new Object[] {257, "00:00:00"}, ShadowPlatinumRenderer.genaEvents.get(1));
        assertTrue(ShadowAirplayServer.playerEvents.isEmpty());

        ShadowAirplayServer.senderEvent("192.168.1.21", 1013, 0, 0, null);
        AndroidHost.runUntil(() -> ShadowAirplayServer.playerEvents.size() >= 2, 2_000);
        // The second sender's event yields two player events, both carrying the first sender's
        // address, 192.168.1.20.
        assertArrayEquals(new Object[] {40004, "192.168.1.20"}, ShadowAirplayServer.playerEvents.get(0));
        assertArrayEquals(new Object[] {50001, "192.168.1.20"}, ShadowAirplayServer.playerEvents.get(1));
    }
}
