/*
 * Mirrors a sender through the shadow AirPlay server into MirrorActivity on a 1920x1080 landscape
 * screen, with test AVC and AAC decoders registered. Setup starts casting and sends the first
 * sender event. The test then opens the mirror screen from the started intent and gives it a
 * surface, H.264 config and one frame, then audio packets, and finally the event that should close
 * it. Each asynchronous step is awaited with AndroidHost.runUntil instead of a fixed sleep.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.pelraren.aps.R;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.mirror.MirrorActivity;
import com.pelraren.mmp.airplay.mirror.player.AudioPlayer;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/** A sender's screen is mirrored full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MirrorTest {
    private static final String SENDER = "192.168.1.30";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        TestMedia.registerAvcDecoder();
        TestMedia.registerAacDecoder();
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        assertTrue(AndroidHost.startCasting(app, service));
        ShadowAirplayServer.senderEvent(SENDER, 1013, 0, 0, null);
    }

    /**
     * Waits for the next activity the app starts and removes it from the shadow's queue, so each
     * call returns a new intent.
     */
    private Intent nextScreen(long timeoutMs) throws InterruptedException {
        assertTrue(AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, timeoutMs));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mirroringShowsTheSenderScreenFittedUntilTheSenderStops() throws Exception {
        ShadowAirplayServer.senderEvent(SENDER, 1001, 0, 0, null);
        Intent intent = nextScreen(2_000);
        assertEquals(SENDER, intent.getStringExtra("session"));
        ActivityController<MirrorActivity> mirror = Robolectric.buildActivity(MirrorActivity.class, intent).setup();
        TextureView texture = mirror.get().findViewById(R.id.surface);
        // Robolectric does not create the texture's surface on its own, so the listener is called
        // by hand with the screen size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1920, 1080);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Codec config in Annex B form: a four-byte start code before the SPS and another before
        // the PPS.
        byte[] config = concat(new byte[] {0, 0, 0, 1}, TestMedia.SPS, new byte[] {0, 0, 0, 1}, TestMedia.PPS);
        // The sender reports a 1080x1920 portrait frame.
        ShadowAirplayServer.senderVideo(SENDER, config, 0, 0, 0, 1080, 1920, 20);
        ShadowAirplayServer.senderVideo(SENDER, new byte[] {0, 0, 0, 1, 0x65, (byte) 0x88, 0x40, 0}, 5, 1000, 1000, 1080, 1920, 20);
        // a portrait phone: fitted to the TV's height, with the logo beside it
        assertTrue(AndroidHost.runUntil(() -> texture.getLayoutParams().width == 607, 5_000));
        assertEquals(1080, texture.getLayoutParams().height);
        // At least two units means both the config and the frame reached the decoder.
        assertTrue(TestMedia.VIDEO_UNITS.get() >= 2);
        assertEquals(View.VISIBLE, mirror.get().findViewById(R.id.logo_mirror).getVisibility());

        // the sender's sound, ALAC delivered as PCM, is written while the screen shows
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        ShadowAirplayServer.senderEvent(SENDER, 1008, 1, 0, null);
        AudioPlayer audio = AirplayServer.getInstance().getAudioPlayer(SENDER);
        // The player is fetched before it is ready; its format and AudioTrack are filled in
        // asynchronously, hence the wait.
        assertTrue(AndroidHost.runUntil(() -> audio.getAudioFormat() == 1 && audio.mAudioTrack != null, 3_000));
        for (int i = 0; i < 5; i++) {
            // Five 1408-byte packets with timestamps 8,000 apart; the check below needs only one
            // packet's worth to be written.
            ShadowAirplayServer.senderAudio(SENDER, new byte[1408], 1408, i * 8_000L);
        }
        assertTrue(AndroidHost.runUntil(() -> written.get() >= 1408, 3_000));

        // This event ends the session, and the mirror activity must finish within 3 s.
        ShadowAirplayServer.senderEvent(SENDER, 1005, 0, 0, null);
        assertTrue(AndroidHost.runUntil(() -> mirror.get().isFinishing(), 3_000));
    }

    private static byte[] concat(byte[]... parts) {
        // Joins the parts in argument order into one array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }
}
