package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.music.MusicActivity;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/** A sender's music is shown (cover, blurred background, metadata) and heard at the sender's volume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
    private static final String SENDER = "192.168.1.30";

    @Test
    public void musicScreenShowsCoverAndMetadataWhileTheAudioPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        TestMedia.registerAacDecoder();
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        assertTrue(AndroidHost.startCasting(app, service));
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));

        ShadowAirplayServer.senderEvent(SENDER, 1013, 0, 0, null);
        ShadowAirplayServer.senderEvent(SENDER, 1008, 3, 0, null);
        assertTrue(AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 8_000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();

        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowAirplayServer.senderEvent(SENDER, 1011, 0, 0, png.toByteArray());
        ShadowAirplayServer.senderEvent(SENDER, 1012, 0, 0, dmap("asal", "My Song", "asar", "The Album", "ascp", "",
                "minm", "la la la", "caps", "\u0001"));
        for (int i = 0; i < 20; i++) {
            ShadowAirplayServer.senderAudio(SENDER, new byte[] {(byte) 0x8c, 0x01, 0x02, 0x03}, 4, i * 23_220L);
        }
        assertTrue(AndroidHost.runUntil(() -> written.get() > 0
                && ((ImageView) music.findViewById(R.id.poster)).getDrawable() != null, 5_000));
        assertEquals("My Song", ((TextView) music.findViewById(R.id.title)).getText().toString());
        assertEquals("The Album", ((TextView) music.findViewById(R.id.alumb)).getText().toString());
        assertEquals("la la la", ((TextView) music.findViewById(R.id.lyrics)).getText().toString());
        // the background: the cover at a quarter of its size, blurred and darkened
        BitmapDrawable background = (BitmapDrawable) music.findViewById(R.id.root).getBackground();
        assertEquals(16, background.getBitmap().getWidth());
        assertTrue(background.getColorFilter() != null);

        // without a cover, the placeholder takes the earlier cover's place
        ShadowAirplayServer.senderEvent(SENDER, 1011, 0, 0, null);
        assertTrue(AndroidHost.runUntil(() -> posterColor(music) == 0xFF7E57C2, 2_000));

        ShadowAirplayServer.senderEvent(SENDER, 1006, -15, 0, null);
        AudioTrack track = AirplayServer.getInstance().getAudioPlayer(SENDER).mAudioTrack;
        assertTrue(AndroidHost.runUntil(() -> (float) ReflectionHelpers.getField(track, "mLeftVolume") == 0.5f, 2_000));
        ShadowAirplayServer.senderEvent(SENDER, 1006, -144, 0, null);
        assertTrue(AndroidHost.runUntil(() -> (float) ReflectionHelpers.getField(track, "mLeftVolume") == 0f, 2_000));
    }

    private static int posterColor(MusicActivity music) {
        Drawable drawable = ((ImageView) music.findViewById(R.id.poster)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    /** DMAP items as a sender sends them: a tag, a 4-byte length, the value. */
    private static byte[] dmap(String... tagsAndValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            byte[] value = tagsAndValues[i + 1].getBytes(StandardCharsets.UTF_8);
            out.writeBytes(tagsAndValues[i].getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(new byte[] {0, 0, 0, (byte) value.length});
            out.writeBytes(value);
        }
        return out.toByteArray();
    }
}
