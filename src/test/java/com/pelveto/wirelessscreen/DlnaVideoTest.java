/*
 * After casting is up, the controller sends SET_AV_URL with a video item for the served FLV. The
 * test checks that the push player is started with push type 0, the title and the controller's
 * address. Once the player's surface exists, playback reports PLAYING and the 10-second duration.
 * After at least two seconds have played, a pause must report PAUSED_PLAYBACK, and the events keep
 * reporting the paused position. Stop then finishes the player.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.dlna.utils.DlnaUtils;
import com.pelraren.mmp.video.PushPlayerActivity;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.rensabex.mediarender.PltDMRReflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A DLNA controller's video plays in the push player, which the controller controls and hears from, paused too. */
@RunWith(RobolectricTestRunner.class)
public class DlnaVideoTest extends DlnaTestSupport {
    @Test
    public void aControllersVideoPlaysAndFollowsTheController() throws Exception {
        assertTrue(AndroidHost.startCasting(app, service));
        String url = "http://127.0.0.1:" + http.getListeningPort() + "/clip.flv";
        ShadowPlatinumRenderer.controllerAction(PltDMRReflection.MEDIA_RENDER_CTL_MSG_SET_AV_URL, url,
                didl("object.item.videoItem", "Holiday clip", null, null), CONTROLLER);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("pushtype", -1));
        assertEquals("Holiday clip", intent.getStringExtra("title"));
        assertEquals(CONTROLLER, intent.getStringExtra("ip"));

        ActivityController<PushPlayerActivity> player = Robolectric.buildActivity(PushPlayerActivity.class, intent).setup();
        // Gives the player's SurfaceView a surface, as the window system would, before waiting for
        // playback.
        TestMedia.createSurface(player.get().findViewById(R.id.mySurfaceView));
        assertTrue(AndroidHost.runUntil(() -> genaHas(258, "PLAYING"), 10_000));
        assertTrue(genaHas(256, "00:00:10"));
        assertEquals("Holiday clip", ((TextView) player.get().findViewById(R.id.video_name)).getText().toString());

        // Two seconds of progress before the pause, so the paused position is at least 00:00:02.
        assertTrue(AndroidHost.runUntil(() -> player.get().getCurrPosition() >= 2_000, 5_000));
        ShadowPlatinumRenderer.controllerAction(PltDMRReflection.MEDIA_RENDER_CTL_MSG_PAUSE, null, null, CONTROLLER);
        assertTrue(AndroidHost.runUntil(() -> genaHas(258, "PAUSED_PLAYBACK"), 3_000));
        // Paused, the controller keeps hearing the position it paused at.
        String paused = DlnaUtils.formatTimeFromMSInt(player.get().getCurrPosition());
        // Compared as text against "00:00:02", which gives time order only while both strings keep
        // the same fixed width.
        assertTrue(paused.compareTo("00:00:02") >= 0);
        // Cleared so the position event found below was sent after the pause.
        ShadowPlatinumRenderer.genaEvents.clear();
        assertTrue(AndroidHost.runUntil(() -> genaHas(257, paused), 3_000));
        ShadowPlatinumRenderer.controllerAction(PltDMRReflection.MEDIA_RENDER_CTL_MSG_STOP, null, null, CONTROLLER);
        // Runs the work posted by the stop, so the player has finished before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.get().isFinishing());
    }

}
