/*
 * Drives a cast session through the shadow AirPlay server. The sender hands over a video playlist
 * and an audio playlist, then pushes a master URL, and the test expects the started player intent
 * to carry a local master URL instead. The master, video and audio playlists are then fetched over
 * HTTP from that local address to check how they were rewritten.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A sender's YouTube playlists are rewritten and relayed locally, and the push plays the relay. */
@RunWith(RobolectricTestRunner.class)
public class HlsRelayTest {
    /**
     * The condensed-URL header pairs the values in each segment path after PREFIX, in order, with
     * the PARAMS names under BASE-URI, so /p/1/137 must come back as
     * .../videoplayback/sq/1/itag/137. The header line, the DATERANGE line and the trailing
     * #EXTINF with no URI are all expected to be dropped.
     */
    private static final String VIDEO = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:5\n"
            + "#YT-EXT-CONDENSED-URL:BASE-URI=\"https://media.example.com/videoplayback\",PARAMS=\"sq,itag\",PREFIX=\"/p/\"\n"
            + "#EXT-X-DATERANGE:ID=\"ad\",START-DATE=\"2026-01-01T00:00:00Z\"\n"
            + "#EXTINF:5.0,\n#EXTINF:5.0,\n/p/1/137\n/p/2/137\n#EXTINF:5.0,\n";
    /**
     * Absolute URIs only, so the relay is expected to return this text unchanged apart from
     * trimming.
     */
    private static final String AUDIO = "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:5.0,\n"
            + "https://media.example.com/audio/1.aac\n#EXT-X-ENDLIST\n";

    @Test
    public void playlistsAreRelayedAndThePushOpensTheMaster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        assertTrue(AndroidHost.startCasting(app, service));
        ShadowAirplayServer.senderEvent("127.0.0.1", 1013, 0, 0, null);
        ShadowAirplayServer.senderEvent("127.0.0.1", 2006, 0, 0, VIDEO.getBytes(StandardCharsets.UTF_8));
        ShadowAirplayServer.senderEvent("127.0.0.1", 2007, 0, 0, AUDIO.getBytes(StandardCharsets.UTF_8));
        ShadowAirplayServer.senderEvent("127.0.0.1", 2001, 0, 0, "http://127.0.0.1:7001/master.m3u8");
        // The push starts an activity asynchronously, so the test waits up to 3 s for one to
        // appear.
        assertTrue(AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3_000));
        Intent push = shadowOf(app).getNextStartedActivity();
        String master = push.getStringExtra("url");
        assertTrue(master, master.matches("http://127\\.0\\.0\\.1:\\d+/master\\.m3u8"));

        String base = master.substring(0, master.lastIndexOf('/'));
        String masterPlaylist = get(master);
        assertTrue(masterPlaylist.contains("#EXT-X-STREAM-INF:BANDWIDTH=27925873,AUDIO=\"234\"\n" + base + "/video.m3u8\n"));
        assertTrue(masterPlaylist.contains("#EXT-X-MEDIA:URI=\"" + base + "/audio.m3u8\",TYPE=AUDIO,GROUP-ID=\"234\""));
        assertEquals("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:5\n"
                + "#EXTINF:5.0,\nhttps://media.example.com/videoplayback/sq/1/itag/137\n"
                + "#EXTINF:5.0,\nhttps://media.example.com/videoplayback/sq/2/itag/137", get(base + "/video.m3u8"));
        assertEquals(AUDIO.trim(), get(base + "/audio.m3u8"));
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8, and try-with-resources closes the stream even when a
        // check later fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
