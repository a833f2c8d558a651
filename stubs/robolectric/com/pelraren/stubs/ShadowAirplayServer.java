package com.pelraren.stubs;

import com.pelraren.mmp.airplay.engine.AirplayServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the AirPlay protocol engine, the native libraries "aps" and "apscore", which cannot
 * be had here. A Robolectric shadow: AirplayServer's external methods run here (its
 * System.loadLibrary calls do nothing once the class is instrumented, see robolectric.properties).
 * It keeps what the app registers and the player events it posts back, and it is where a sender's
 * events and stream data enter the program, as the native side delivers them.
 */
@Implements(value = AirplayServer.class, isInAndroidSdk = false)
public class ShadowAirplayServer {
    /** The registration the app made: mac, name, path, raop port, airplay port; null when none. */
    public static volatile Object[] registration;
    /** Events the app posted to senders: {event id, argument}. */
    public static final List<Object[]> playerEvents = new CopyOnWriteArrayList<>();

    private static volatile Object weakThis;
    private static volatile AirplayServer server;

    @RealObject
    private AirplayServer realServer;

    @Resetter
    public static void reset() {
        registration = null;
        playerEvents.clear();
    }

    @Implementation
    protected void native_setup(Object weakThiz) {
        weakThis = weakThiz;
        server = realServer;
        // the engine marks the server as set up; queued events are dropped while this is 0
        ReflectionHelpers.setField(realServer, "mNativeServer", 1L);
    }

    @Implementation
    protected int native_register_service(String mac, String name, String path, int raopPort, int airplayPort) {
        registration = new Object[] {mac, name, path, raopPort, airplayPort};
        return 1;
    }

    @Implementation
    protected void native_unregister_service() {
        registration = null;
    }

    @Implementation
    protected void native_postPlayerEvent(int eventId, Object arg) {
        playerEvents.add(new Object[] {eventId, arg});
    }

    @Implementation
    protected long native_getPropertyLong(int property, long defaultValue) {
        return defaultValue;
    }

    /** A sender's event, delivered as the engine's thread does; 2005 returns the playback info. */
    public static Object senderEvent(String session, int what, double arg1, double arg2, Object obj) {
        return ReflectionHelpers.callStaticMethod(AirplayServer.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakThis), ClassParameter.from(String.class, session),
                ClassParameter.from(int.class, what), ClassParameter.from(double.class, arg1),
                ClassParameter.from(double.class, arg2), ClassParameter.from(Object.class, obj));
    }

    /** One H.264 unit of a mirroring sender's screen. */
    public static void senderVideo(String session, byte[] nal, int nalType, long dts, long pts, int width, int height, int latency) {
        server.onRecvVideoData(session, nal, nalType, dts, pts, width, height, latency);
    }

    /** One audio unit of a sender's stream. */
    public static void senderAudio(String session, byte[] data, int length, long pts) {
        server.onRecvAudioData(session, data, length, pts);
    }
}
