/*
 * Robolectric test of the agreement check applied before launching Tencent Video. A launch whose
 * URI carries the checkAgreement extra first broadcasts a query to the Tencent package and holds
 * the launch until an answer arrives. With no answer, after the 5 s wait the launch is dropped
 * with a failure toast. When an answer arrives saying the agreement is accepted, the held launch
 * goes ahead.
 */
package com.pelraren.lib.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tencent Video opens only once it answers that its privacy agreement is accepted; no answer in 5 s refuses. */
@RunWith(RobolectricTestRunner.class)
public class TencentGateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intent URI targets Tencent's play activity and carries the checkAgreement=tencent string
     * extra that triggers the query.
     */
    private static final String PLAY = "intent:#Intent;action=com.ktcp.tvvideo.PLAY;component=com.ktcp.tvvideo/.PlayActivity;S.checkAgreement=tencent;end";

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGateWaitsForTheAgreementAndTimesOut() throws Exception {
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = PConstant.PKG_TENCENT;
        // The installed Tencent package is given this version code.
        tencent.versionCode = 9000;
        shadowOf(app.getPackageManager()).installPackage(tencent);
        ComponentName play = new ComponentName(PConstant.PKG_TENCENT, PConstant.PKG_TENCENT + ".PlayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(play, new IntentFilter("com.ktcp.tvvideo.PLAY"));

        RManager.INSTANCE.toLaunch(app, PConstant.TYPE_ACTIVITY, PLAY, PConstant.PKG_TENCENT, 0L);
        idle();
        // The first broadcast must be the query, addressed to the Tencent package with type 3.
        Intent query = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tencent.qqlivetv.open.query", query.getAction());
        assertEquals(PConstant.PKG_TENCENT, query.getPackage());
        assertEquals(3, query.getIntExtra("type", -1));
        // no answer: after 5 s the launch gives up
        Thread.sleep(5500);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.response_open_fail), ShadowToast.getTextOfLatestToast());

        // Tencent Video answers that the agreement is accepted: the launch goes on
        RManager.INSTANCE.toLaunch(app, PConstant.TYPE_ACTIVITY, PLAY, PConstant.PKG_TENCENT, 0L);
        idle();
        // The answer carries the same type 3 and agreement 1. After it is handled, an activity in
        // the Tencent package is started.
        app.sendBroadcast(new Intent("com.tencent.qqlivetv.open.result").putExtra("type", 3).putExtra("agreement", 1));
        idle();
        assertEquals(PConstant.PKG_TENCENT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
