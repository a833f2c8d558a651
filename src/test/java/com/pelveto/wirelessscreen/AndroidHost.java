package com.pelveto.wirelessscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.AuthorizedListProvider;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.pelveto.wirelessscreen.controller.APSController;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The Android host's part that Robolectric leaves to the caller: the device's name, the cast
 * service created, started and bound as the system does for the app's requests, and time.
 */
final class AndroidHost {
    static final String DEVICE_NAME = "Living Room TV";

    private AndroidHost() {
    }

    /** The device as the system set it up: its name in Settings.Global, the authorised-list provider installed. */
    static void seedDevice(Application app) {
        Settings.Global.putString(app.getContentResolver(), "device_name", DEVICE_NAME);
        Robolectric.setupContentProvider(AuthorizedListProvider.class, AuthorizedListProvider.AUTHORITY);
    }

    /** Creates the cast service and hands its binder to the app's bindService calls. */
    static ServiceController<AirPlayInitService> castService(Application app) {
        Intent intent = new Intent(app, AirPlayInitService.class);
        ServiceController<AirPlayInitService> service = Robolectric.buildService(AirPlayInitService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, AirPlayInitService.class), service.get().onBind(intent));
        return service;
    }

    /** Delivers the app's latest start request to the service; the request, or null when none. */
    static Intent deliverStart(Application app, ServiceController<AirPlayInitService> service) {
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        if (started != null) {
            service.withIntent(started).startCommand(0, 1);
        }
        return started;
    }

    /** The app starts casting as App and MainActivity do; the host delivers it; true once AirPlay and DLNA are up. */
    static boolean startCasting(Application app, ServiceController<AirPlayInitService> service) throws InterruptedException {
        APSController.INSTANCE.startApsService(app, false);
        deliverStart(app, service);
        shadowOf(Looper.getMainLooper()).idle();
        return runUntil(() -> ShadowAirplayServer.registration != null && ShadowPlatinumRenderer.friendName != null, 30_000);
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as the system does; how many. */
    static int deliverToManifestReceivers(Application app, Intent intent) throws ReflectiveOperationException {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0);
        for (ResolveInfo info : receivers) {
            Constructor<?> constructor = Class.forName(info.activityInfo.name).getDeclaredConstructor();
            constructor.setAccessible(true);
            ((BroadcastReceiver) constructor.newInstance()).onReceive(app, intent);
        }
        return receivers.size();
    }

    /** Runs the main looper in steps of 100 ms of its clock, the other threads in real time, until done. */
    static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1_000_000;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }
}
