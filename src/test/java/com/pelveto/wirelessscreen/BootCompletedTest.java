/*
 * Delivers the boot broadcast to the app's manifest receivers twice: first without overlay
 * permission, when no start request may follow, then with it, when the cast service must be asked
 * to start.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelraren.mmp.airplay.service.AirPlayInitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The boot broadcast starts the cast service, when the app may draw over others. */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedTest {

    @Test
    public void bootStartsTheCastServiceOnlyWithOverlayPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        AndroidHost.castService(app);
        // Exactly one manifest receiver handles the boot broadcast.
        assertEquals(1, AndroidHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED)));
        shadowOf(Looper.getMainLooper()).idle();
        // Without permission to draw over other apps, the boot broadcast leaves no start request.
        assertNull(shadowOf(app).getNextStartedService());

        // The shadow's overlay flag is static, so the second delivery sees permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        AndroidHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AirPlayInitService.class.getName(), started.getComponent().getClassName());
    }
}
