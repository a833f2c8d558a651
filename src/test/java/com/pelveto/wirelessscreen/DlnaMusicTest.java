/*
 * After casting is up, a music URL on the shared local HTTP server is given a 180-second duration
 * in the media player shadow. The controller then sends SET_AV_URL with a DIDL musicTrack item.
 * The test checks that the DLNA music screen is the activity started, that it shows the title and
 * album from the metadata, and that the events reported back carry PLAYING and the duration.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.dlna.music.DlnaMusicActivity;
import com.pelraren.stubs.ShadowPlatinumRenderer;
import com.rensabex.mediarender.PltDMRReflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A DLNA controller's music opens the DLNA music screen. */
@RunWith(RobolectricTestRunner.class)
public class DlnaMusicTest extends DlnaTestSupport {
    @Test
    public void aControllersMusicOpensTheMusicScreen() throws Exception {
        assertTrue(AndroidHost.startCasting(app, service));
        String url = "http://127.0.0.1:" + http.getListeningPort() + "/song.mp3";
        // MediaInfo(180_000, 0) is a 180,000 ms duration with no preparation delay; 180 s is the
        // 00:03:00 checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        ShadowPlatinumRenderer.controllerAction(PltDMRReflection.MEDIA_RENDER_CTL_MSG_SET_AV_URL, url,
                didl("object.item.audioItem.musicTrack", "Night Song", "Blue Album", null), CONTROLLER);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DlnaMusicActivity.class.getName(), intent.getComponent().getClassName());

        DlnaMusicActivity music = Robolectric.buildActivity(DlnaMusicActivity.class, intent).setup().get();
        assertEquals("Night Song", ((TextView) music.findViewById(R.id.title)).getText().toString());
        assertEquals("Blue Album", ((TextView) music.findViewById(R.id.alumb)).getText().toString());
        // Playback runs on other threads, so the PLAYING event is waited for rather than checked
        // at once.
        assertTrue(AndroidHost.runUntil(() -> genaHas(258, "PLAYING"), 5_000));
        // The reported duration is 180,000 ms as HH:MM:SS.
        assertTrue(genaHas(256, "00:03:00"));
    }

}
