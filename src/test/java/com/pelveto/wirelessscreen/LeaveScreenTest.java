/*
 * Times what happens after MainActivity is destroyed while casting runs. Servers started for the
 * screen stay up for about five seconds and are then stopped, unless a new MainActivity opens
 * before that. Each server's state is read from a static field on the shadow AirPlay server or
 * shadow renderer, which the tests treat as non-null while it runs. Time is moved forward by
 * idling the main looper.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Without overlay permission, leaving the screen stops casting 5 s later unless it comes back. */
@RunWith(RobolectricTestRunner.class)
public class LeaveScreenTest {
    private Application app;
    private ServiceController<AirPlayInitService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        service = AndroidHost.castService(app);
    }

    /**
     * Opening MainActivity requests the cast service, so its start intent is awaited and passed to
     * the service controller, and both servers must then report up within 30 s.
     */
    private ActivityController<MainActivity> openAndWaitForServers() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 5_000);
        AndroidHost.deliverStart(app, service);
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.registration != null
                && ShadowPlatinumRenderer.friendName != null, 30_000));
        return screen;
    }

    @Test
    public void leavingStopsTheServersFiveSecondsLater() throws Exception {
        openAndWaitForServers().pause().stop().destroy();

        // 4.8 s is just short of the five-second delay, so both servers must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_800));
        assertNotNull(ShadowAirplayServer.registration);
        assertNotNull(ShadowPlatinumRenderer.friendName);

        // Another 0.3 s makes 5.1 s, past the delay; the stop may finish away from the looper,
        // hence the wait of up to 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.registration == null
                && ShadowPlatinumRenderer.friendName == null, 5_000));
    }

    @Test
    public void comingBackWithinFiveSecondsKeepsCasting() throws Exception {
        openAndWaitForServers().pause().stop().destroy();
        // At 3 s the delayed stop has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000));

        Robolectric.buildActivity(MainActivity.class).setup();
        // the restart closes and starts again; the delayed close is cancelled
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.registration == null, 5_000));
        AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 5_000);
        AndroidHost.deliverStart(app, service);
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.registration != null
                && ShadowPlatinumRenderer.friendName != null, 30_000));
        // Six more seconds puts this 9 s after leaving, well past the first delay, so servers that
        // are still up show the delayed stop was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6_000));
        assertNotNull(ShadowAirplayServer.registration);
        assertNotNull(ShadowPlatinumRenderer.friendName);
    }
}
