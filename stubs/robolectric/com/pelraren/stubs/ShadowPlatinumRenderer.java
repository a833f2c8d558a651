package com.pelraren.stubs;

import com.rensabex.Native;
import com.rensabex.mediarender.PltDMRReflection;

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

    @Resetter
    public static void reset() {
        friendName = null;
        uuid = null;
        genaEvents.clear();
        failingStarts = 0;
    }

    @Implementation
    protected static int startMediaRender(String name, String id) {
        if (failingStarts > 0) {
            failingStarts--;
            return -1;
        }
        friendName = name;
        uuid = id;
        return 0;
    }

    @Implementation
    protected static int stopMediaRender() {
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

    /** A controller's action on the renderer (see PltDMRReflection's codes). */
    public static void controllerAction(int cmd, String value, String metadata, String controllerIp) {
        PltDMRReflection.onActionReflection(cmd, value, metadata, controllerIp);
    }
}
