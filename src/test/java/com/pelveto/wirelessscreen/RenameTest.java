/*
 * Checks that a new device name, announced by either of two broadcasts, makes both the AirPlay
 * registration and the DLNA renderer take that name. AndroidHost seeds the device and starts
 * casting. For each broadcast the test writes Settings.Global device_name, sends the broadcast and
 * waits on registeredAs. registeredAs reads static fields that the ShadowAirplayServer and
 * ShadowPlatinumRenderer stubs fill in.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Renaming the device registers AirPlay and DLNA again under the new name. */
@RunWith(RobolectricTestRunner.class)
public class RenameTest {

    @Test
    public void bothRenameBroadcastsRegisterUnderTheNewName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        assertTrue(AndroidHost.startCasting(app, service));

        // The setting is written before the broadcast that announces it, so whatever reacts to the
        // broadcast can already read the new value.
        Settings.Global.putString(app.getContentResolver(), "device_name", "Bedroom TV");
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED));
        assertTrue(AndroidHost.runUntil(() -> registeredAs("Bedroom TV"), 30_000));

        // A second, different name, so the registration left by the first round cannot satisfy
        // this check.
        Settings.Global.putString(app.getContentResolver(), "device_name", "Kitchen TV");
        app.sendBroadcast(new Intent("com.google.android.tv.intent.action.USER_DEVICE_NAME_UPDATED"));
        assertTrue(AndroidHost.runUntil(() -> registeredAs("Kitchen TV"), 30_000));
    }

    private static boolean registeredAs(String name) {
        Object[] registration = ShadowAirplayServer.registration;
        // Index 1 of the registration holds the name (Start prints the array as mac, name, path,
        // raop port, airplay port). A null registration means AirPlay has not registered yet, and
        // both engines must match.
        return registration != null && name.equals(registration[1]) && name.equals(ShadowPlatinumRenderer.friendName);
    }
}
