/*
 * Builds on the shared DLNA setup and drives the renderer shadow through its failure counter,
 * announcement interval and hung flag. The test reads two private fields through reflection: the
 * static multicast lock in MediaRenderProxy, and the service's reset flag that the watchdog sets.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pelraren.mmp.dlna.center.MediaRenderProxy;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The DLNA renderer's start: retried after a failure, with the multicast lock on every start, and
 * no retry left once it is stopped;
 * its watchdog, which hears the renderer's announcements and starts it again when they stop.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest extends DlnaTestSupport {
    @Test
    public void aRendererThatFailsToStartIsRetriedAndEachStartHoldsTheMulticastLock() throws Exception {
        // One failed start: casting still comes up, because a retry follows.
        ShadowPlatinumRenderer.failingStarts = 1;
        assertTrue(AndroidHost.startCasting(app, service));
        assertEquals(AndroidHost.DEVICE_NAME, ShadowPlatinumRenderer.friendName);
        // Keeps the lock object from this start so its release can be checked after the stop.
        WifiManager.MulticastLock first = multicastLock();
        assertTrue(first.isHeld());

        APSController.INSTANCE.getApsAPI().stopCastService();
        assertTrue(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName == null, 3_000));
        // Stopping the cast service releases the lock taken at the first start.
        assertTrue(!first.isHeld());
        // Changing the device name brings the renderer back up, with the lock field read fresh and
        // held again.
        APSController.INSTANCE.getApsAPI().changeDeviceName(AndroidHost.DEVICE_NAME);
        assertTrue(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName != null, 10_000));
        assertTrue(multicastLock().isHeld());
    }

    @Test
    public void aStopCancelsTheRetryThatAFailedRetryQueued() throws Exception {
        // Two failures: the first start fails, its retry fails too and queues one more.
        ShadowPlatinumRenderer.failingStarts = 2;
        MediaRenderProxy.startDlnaService(app);
        // Waits until both failures have been used up, so the queued retry is pending when the
        // stop comes.
        assertTrue(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.failingStarts == 0, 5_000));
        MediaRenderProxy.stopDlnaService();
        // For three seconds after the stop the renderer must not come up; the queued retry was
        // cancelled.
        assertFalse(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName != null, 3_000));
    }

    @Test
    public void theWatchdogHearsTheRendererAndStartsItAgainOnceItFallsSilent() throws Exception {
        // Announcements every 300 ms let the watchdog hear the renderer quickly once the listener
        // is restarted.
        ShadowPlatinumRenderer.announceIntervalMs = 300;
        assertTrue(AndroidHost.startCasting(app, service));
        // A time-out first restarts only the listener; the renderer's next announcement clears the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(needsReset());
        assertTrue(AndroidHost.runUntil(() -> !needsReset(), 5_000));

        // While hung, the renderer stops announcing.
        ShadowPlatinumRenderer.hung = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(needsReset());
        // After one silent period only the reset is flagged; the renderer is still hung.
        assertTrue(ShadowPlatinumRenderer.hung);
        // A second silent period makes the watchdog start the renderer again, which clears the
        // hung flag and sets the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AndroidHost.runUntil(() -> !ShadowPlatinumRenderer.hung && ShadowPlatinumRenderer.friendName != null, 10_000));
        assertTrue(AndroidHost.runUntil(() -> !needsReset(), 5_000));
    }

    private boolean needsReset() {
        // The generic result is unboxed to the boolean field's value.
        return ReflectionHelpers.getField(service.get(), "mNeedResetByDaemon");
    }

    private static WifiManager.MulticastLock multicastLock() {
        return ReflectionHelpers.getStaticField(MediaRenderProxy.class, "mMulticastLock");
    }
}
