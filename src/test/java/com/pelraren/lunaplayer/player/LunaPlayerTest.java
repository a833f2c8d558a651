/*
 * Robolectric tests of the player builder over the MediaPlayer and ExoPlayer factories. Two local
 * HTTP servers provide the inputs: one serves a generated FLV clip, the other a text body labelled
 * as MP4, and only the latter is registered with the shadow MediaPlayer. The builder chooses the
 * player type from how it is configured: one factory, several factories, or a priority rule keyed
 * on URL suffix. A shared listener counts prepare callbacks so each start can be waited on.
 */
package com.pelraren.lunaplayer.player;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelraren.exo.factory.ExoPlayerFactory;
import com.pelraren.exo.player.GimiExoPlayer;
import com.pelraren.lunaplayer.adapter.SimplePlayerListener;
import com.pelraren.lunaplayer.factory.MediaPlayerFactory;
import com.pelraren.lunaplayer.mediaplayer.GimiMediaPlayer;
import com.pelveto.wirelessscreen.TestMedia;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The single, multi and priority players over the MediaPlayer and ExoPlayer factories. */
@RunWith(RobolectricTestRunner.class)
public class LunaPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts onPlayPrepared calls. Tests compare it against its value before a start, so it never
     * needs resetting.
     */
    private final AtomicInteger prepared = new AtomicInteger();
    private final SimplePlayerListener listener = new SimplePlayerListener() {
        @Override
        public void onPlayPrepared() {
            prepared.incrementAndGet();
        }
    };
    private NanoHTTPD flvServer;
    private NanoHTTPD junkServer;
    private String flv;
    private String junk;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerAvcDecoder();
        // Each server's port is read back to build the URL, which is why the URLs are built only
        // after the servers exist.
        flvServer = TestMedia.serve(TestMedia.flv(3), "video/x-flv");
        junkServer = TestMedia.serve("not a media file".getBytes(), "video/mp4");
        flv = "http://127.0.0.1:" + flvServer.getListeningPort() + "/clip.flv";
        junk = "http://127.0.0.1:" + junkServer.getListeningPort() + "/clip.mp4";
        // what the device's MediaPlayer can open
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(junk), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // Both servers are stopped after each test.
        flvServer.stop();
        junkServer.stop();
    }

    private LunaPlayer.Builder builder() {
        return new LunaPlayer.Builder(app).configListener(listener);
    }

    @Test
    public void singlePlayerPlaysThroughItsFactory() throws Exception {
        LunaPlayer player = builder().addPlayerFactory(new MediaPlayerFactory()).build();
        // With a single factory, the builder returns a SingleLunaPlayer.
        assertTrue(player instanceof SingleLunaPlayer);
        player.start(junk);
        assertTrue(runUntilPrepared());
        assertTrue(player.player instanceof GimiMediaPlayer);
        assertTrue(player.isPlaying());
    }

    @Test
    public void multiPlayerFallsThroughToTheNextFactoryOnError() throws Exception {
        // With two factories the player starts on the first, the ExoPlayer one. The junk body
        // fails there, and playback then falls through to MediaPlayer, whose shadow knows the junk
        // URL, so preparation still succeeds.
        LunaPlayer player = builder().addPlayerFactory(new ExoPlayerFactory()).addPlayerFactory(new MediaPlayerFactory()).build();
        assertTrue(player instanceof MultiLunaPlayer);
        assertTrue(player.player instanceof GimiExoPlayer);
        player.start(junk);
        assertTrue(runUntilPrepared());
        assertTrue(player.player instanceof GimiMediaPlayer);
    }

    @Test
    public void priorityPlayerPicksTheFactoryByTheUrlSuffix() throws Exception {
        // The priority rule sends URLs ending in flv to the ExoPlayer factory. The .mp4 junk URL
        // matches no rule and is played by MediaPlayer.
        LunaPlayer player = builder().addPlayerFactory(new MediaPlayerFactory()).addPlayerFactory(new ExoPlayerFactory())
                .addPriorityStrategy(ExoPlayerFactory.class, List.of("flv")).build();
        assertTrue(player instanceof PriorityStrategyLunaPlayer);
        player.start(flv);
        assertTrue(runUntilPrepared());
        assertTrue(player.player instanceof GimiExoPlayer);

        player.start(junk);
        assertTrue(runUntilPrepared());
        assertTrue(player.player instanceof GimiMediaPlayer);
    }

    /**
     * Waits up to 10 s of wall time for the counter to rise above its value at entry. Each round
     * advances the main looper by 100 ms and then sleeps 20 ms. It returns true only if a new
     * prepare arrived, so each call must follow its own start.
     */
    private boolean runUntilPrepared() throws InterruptedException {
        int before = prepared.get();
        long end = System.currentTimeMillis() + 10_000;
        while (prepared.get() == before && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return prepared.get() > before;
    }
}
