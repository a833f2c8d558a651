package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;

import com.pelraren.mmp.dlna.center.MediaRenderProxy;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** P15: the DLNA renderer's start: retried after a failure, with the multicast lock on every start. */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest extends DlnaTestSupport {
    @Test
    public void aRendererThatFailsToStartIsRetriedAndEachStartHoldsTheMulticastLock() throws Exception {
        ShadowPlatinumRenderer.failingStarts = 1;
        assertTrue(AndroidHost.startCasting(app, service));
        assertEquals(AndroidHost.DEVICE_NAME, ShadowPlatinumRenderer.friendName);
        WifiManager.MulticastLock first = multicastLock();
        assertTrue(first.isHeld());

        APSController.INSTANCE.getApsAPI().stopCastService();
        assertTrue(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName == null, 3_000));
        assertTrue(!first.isHeld());
        APSController.INSTANCE.getApsAPI().changeDeviceName(AndroidHost.DEVICE_NAME);
        assertTrue(AndroidHost.runUntil(() -> ShadowPlatinumRenderer.friendName != null, 10_000));
        assertTrue(multicastLock().isHeld());
    }

    private static WifiManager.MulticastLock multicastLock() {
        return ReflectionHelpers.getStaticField(MediaRenderProxy.class, "mMulticastLock");
    }
}
