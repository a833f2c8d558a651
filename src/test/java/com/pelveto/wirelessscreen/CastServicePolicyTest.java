/*
 * Tests of when the cast service brings its servers up, using the DLNA renderer's friendly name in
 * the shadow as the sign that they are running. Each test creates the service, drives one start
 * path (a boot start, a normal start with screen share off, or a start with no network), then
 * moves the main looper's clock forward while other threads run in real time. Teardown destroys
 * the service and waits until the name is cleared, so the static shadow state does not carry over
 * into the next test.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** When the cast service starts its servers, and when it gives up. */
@RunWith(RobolectricTestRunner.class)
public class CastServicePolicyTest {
    private Application app;
    private ServiceController<AirPlayInitService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        service = AndroidHost.castService(app);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName == null, 10_000);
    }

    /** Runs the main looper's clock on, and gives the command threads a moment. */
    private static void idleFor(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The real-time sleep gives the service's worker threads, which the looper's clock does
        // not drive, time to act on what the clock released.
        Thread.sleep(300);
    }

    @Test
    public void bootStartWaitsTwentySeconds() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AndroidHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = AndroidHost.deliverStart(app, service);
        // A start that comes from the boot receiver is marked with the "boot_start" extra.
        assertTrue(started.getBooleanExtra("boot_start", false));

        // At 19 s the servers are still down; by 20.5 s they are up, which brackets the 20-second
        // boot delay.
        idleFor(19_000);
        assertNull(ShadowPlatinumRenderer.friendName);
        idleFor(1_500);
        assertEquals(AndroidHost.DEVICE_NAME, ShadowPlatinumRenderer.friendName);
    }

    @Test
    public void screenShareSwitchedOffStopsTheService() throws Exception {
        // Setting "sys.screenshare.open" to 0 turns screen share off before the start request is
        // made.
        Settings.System.putInt(app.getContentResolver(), "sys.screenshare.open", 0);
        APSController.INSTANCE.startApsService(app, false);
        AndroidHost.deliverStart(app, service);

        // The service both calls stopSelf and leaves the foreground while it handles the start
        // command.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // Six seconds later nothing has started, so no delayed start is left behind.
        idleFor(6_000);
        assertNull(ShadowPlatinumRenderer.friendName);
    }

    @Test
    public void withoutNetworkItWaitsAndStartsWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the default network as inactive, so the start happens while there is no network.
        shadowOf(cm).setDefaultNetworkActive(false);
        APSController.INSTANCE.startApsService(app, false);
        AndroidHost.deliverStart(app, service);
        // Twelve seconds without a network and still no start.
        idleFor(12_000);
        assertNull(ShadowPlatinumRenderer.friendName);

        shadowOf(cm).setDefaultNetworkActive(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(2_500);
        assertEquals(AndroidHost.DEVICE_NAME, ShadowPlatinumRenderer.friendName);

        // A network change stops the servers now and starts them again 2 s later
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor(0) runs only the work already due, plus the real-time pause, so the stop can be
        // seen before the 2-second restart.
        idleFor(0);
        assertNull(ShadowPlatinumRenderer.friendName);
        idleFor(2_000);
        assertEquals(AndroidHost.DEVICE_NAME, ShadowPlatinumRenderer.friendName);
    }
}
