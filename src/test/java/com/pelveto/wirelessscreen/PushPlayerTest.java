/*
 * Tests PushPlayerActivity, the full-screen player for URLs a sender pushes. Each test serves a
 * 10-second FLV clip from a local NanoHTTPD server and registers a test AVC decoder. Most tests
 * open the player directly with a push intent, while the first reaches it through the shadow
 * AirPlay server as a real push would. Playback position is read back through the shadow server,
 * and the main looper is idled to move player time, timers and posted UI work forward.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.dialog.XGMDialog;
import com.pelraren.view.cell.Cell;
import com.pelraren.mmp.airplay.engine.PlaybackInfo;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.video.PushPlayerActivity;
import com.pelraren.stubs.ShadowAirplayServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A sender's video push plays full screen and follows the sender, the remote and errors. */
@RunWith(RobolectricTestRunner.class)
public class PushPlayerTest {
    private static final String SENDER = "127.0.0.1";
    private Application app;
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own port.
     */
    private NanoHTTPD http;
    private String url;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        http = TestMedia.serve(TestMedia.flv(10), "video/x-flv");
        url = "http://127.0.0.1:" + http.getListeningPort() + "/clip.flv";
        TestMedia.registerAvcDecoder();
    }

    @After
    public void tearDown() {
        http.stop();
    }

    /**
     * Returns what the shadow server hands back for the sender's 2005 event, which these tests
     * read as the player's duration and position in seconds.
     */
    private static PlaybackInfo playbackInfo() {
        return (PlaybackInfo) ShadowAirplayServer.senderEvent(SENDER, 2005, 0, 0, null);
    }

    /** The host shows the player: the activity, then its surface; true once it plays. */
    private ActivityController<PushPlayerActivity> show(Intent intent) throws InterruptedException {
        ActivityController<PushPlayerActivity> player = Robolectric.buildActivity(PushPlayerActivity.class, intent).setup();
        TestMedia.createSurface(player.get().findViewById(R.id.mySurfaceView));
        // The total-time label fills in once the media is ready; the wait's result is not
        // asserted, so callers check playback themselves.
        AndroidHost.runUntil(() -> ((TextView) player.get().findViewById(R.id.video_totle_time)).length() > 0, 10_000);
        return player;
    }

    private Intent pushIntent(String url) {
        return new Intent(app, PushPlayerActivity.class).putExtra("url", url).putExtra("pushtype", 1).putExtra("ip", SENDER);
    }

    @Test
    public void pushedVideoPlaysAndFollowsTheSender() throws Exception {
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        assertTrue(AndroidHost.startCasting(app, service));
        ShadowAirplayServer.senderEvent(SENDER, 1013, 0, 0, null);
        // The 3 passed here must come back as the intent's position of 3000, seconds turned into
        // milliseconds.
        ShadowAirplayServer.senderEvent(SENDER, 2001, 0, 3, url);
        assertTrue(AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3_000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(3000, intent.getIntExtra("position", 0));
        assertEquals(1, intent.getIntExtra("pushtype", 0));
        ActivityController<PushPlayerActivity> player = show(intent);
        assertEquals("00:00:10", ((TextView) player.get().findViewById(R.id.video_totle_time)).getText().toString());

        PlaybackInfo info = playbackInfo();
        assertEquals(10.0, info.duration, 0.01);
        assertTrue(info.position >= 3);
        // Two seconds of looper time must move the position forward by more than one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(playbackInfo().position > info.position + 1);

        ShadowAirplayServer.senderEvent(SENDER, 2003, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        double paused = playbackInfo().position;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the 2003 event with 0, the position must hold within 0.05 s for a second.
        assertEquals(paused, playbackInfo().position, 0.05);
        ShadowAirplayServer.senderEvent(SENDER, 2003, 1, 0, null);
        ShadowAirplayServer.senderEvent(SENDER, 2002, 0, 1, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A 2003 with 1 followed by a 2002 with 1 must bring the position back under 2 s, down
        // from the 5 s or more reached before.
        assertTrue(playbackInfo().position < 2);

        ShadowAirplayServer.senderEvent(SENDER, 2004, 0, 0, null);
        // The 2004 event must close the player.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void aPushFromAnotherSenderStopsTheFirstSendersVideo() throws Exception {
        assertTrue(AndroidHost.startCasting(app, AndroidHost.castService(app)));
        ActivityController<PushPlayerActivity> player = show(pushIntent(url));
        // Earlier events are cleared, so the two indices checked below are the ones the new push
        // causes.
        ShadowAirplayServer.playerEvents.clear();
        // A new intent from another ip reaches the running activity, and both recorded player
        // events must name the first sender, the one being replaced.
        player.newIntent(pushIntent(url).putExtra("ip", "127.0.0.2"));
        assertTrue(AndroidHost.runUntil(() -> ShadowAirplayServer.playerEvents.size() >= 2, 2_000));
        assertArrayEquals(new Object[] {40004, SENDER}, ShadowAirplayServer.playerEvents.get(0));
        assertArrayEquals(new Object[] {50001, SENDER}, ShadowAirplayServer.playerEvents.get(1));
    }

    @Test
    public void rightSeeksAStepAndBackTwiceCloses() throws Exception {
        PushPlayerActivity player = show(pushIntent(url)).get();
        double before = playbackInfo().position;
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 1.1 s of looper time lets the seek settle; the position is then expected near before +
        // 2, within 0.6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        AndroidHost.runUntil(() -> playbackInfo().position > before + 1.5, 3_000);
        assertEquals(before + 2, playbackInfo().position, 0.6);

        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows a toast; a second Back must close the player.
        assertEquals(player.getString(R.string.exit_toast_tip), ShadowToast.getTextOfLatestToast());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlayerErrorShowsItsToastAndCloses() throws Exception {
        ActivityController<PushPlayerActivity> player = Robolectric.buildActivity(PushPlayerActivity.class,
                pushIntent("http://127.0.0.1:" + http.getListeningPort() + "/missing.mp4")).setup();
        // The server stops after the activity is built but before its surface exists, so the URL
        // never loads and the error path runs.
        http.stop();
        TestMedia.createSurface(player.get().findViewById(R.id.mySurfaceView));
        assertTrue(AndroidHost.runUntil(() -> player.get().isFinishing(), 10_000));
        assertEquals(player.get().getString(R.string.player_error_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushThatNeverPreparesShowsThePlayErrorDialogWhichClosesThePlayer() throws Exception {
        // Port 0 takes a free port, and nothing reads or answers on this socket, so the player's
        // preparation never finishes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ActivityController<PushPlayerActivity> player = Robolectric.buildActivity(PushPlayerActivity.class,
                    pushIntent("http://127.0.0.1:" + silent.getLocalPort() + "/never.mp4")).setup();
            TestMedia.createSurface(player.get().findViewById(R.id.mySurfaceView));
            // No dialog by 29 s but one by 30.5 s, so the prepare timeout must fall between the
            // two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29_000));
            assertNull(ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
            XGMDialog dialog = (XGMDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's root Cell is private and read by reflection; clicking the first cell
            // under LAYOUT_H must close both the dialog and the player.
            Cell root = ReflectionHelpers.getField(dialog, "rootCell");
            root.findCellByTag("LAYOUT_H").getCellSafety(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!dialog.isShowing());
            assertTrue(player.get().isFinishing());
        }
    }

    @Test
    public void noUrlShowsInitFailedAndCloses() throws Exception {
        ActivityController<PushPlayerActivity> player = Robolectric.buildActivity(PushPlayerActivity.class,
                new Intent(app, PushPlayerActivity.class).putExtra("pushtype", 1)).setup();
        TestMedia.createSurface(player.get().findViewById(R.id.mySurfaceView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(player.get().getString(R.string.player_init_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(player.get().isFinishing());
    }
}
