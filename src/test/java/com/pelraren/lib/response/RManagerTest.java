/*
 * Robolectric tests that call the launch manager with a launch type, an intent URI or text, and a
 * caller package, then inspect what the shadow application recorded: started activities,
 * broadcasts and toasts. Packages, activities, receivers and their intent filters are registered
 * on the shadow package manager first, so the launches can resolve against them. A second test
 * fakes a running upgrade process and an upgrade system property, and uses an iQiyi launch type
 * with this caller, to check that both are refused.
 */
package com.pelraren.lib.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemProperties;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Activity, receiver and toast entries are launched; an upgrade in progress and a caller off the allow-list are refused. */
@RunWith(RobolectricTestRunner.class)
public class RManagerTest {
    private static final String VIDEO = "com.example.video";
    private static final String PLAY = VIDEO + ".PLAY";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare PackageInfo carrying only the package name, which makes the package appear
     * installed to the shadow package manager.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Launches as the video package with a last argument of 0, drains the main looper, and returns
     * the next started activity, or null when nothing was started.
     */
    private Intent launch(int type, String uri) throws Exception {
        RManager.INSTANCE.toLaunch(app, type, uri, VIDEO, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void activityReceiverAndToastEntriesAreLaunched() throws Exception {
        install(VIDEO);
        ComponentName play = new ComponentName(VIDEO, VIDEO + ".PlayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(play, new IntentFilter(PLAY));
        // The URI uses the intent-URI form: the action, a component whose leading dot is resolved
        // against the package, and a string extra id with the value 42.
        Intent started = launch(PConstant.TYPE_ACTIVITY, "intent:#Intent;action=" + PLAY + ";component=" + VIDEO + "/.PlayActivity;S.id=42;end");
        assertEquals(play, started.getComponent());
        assertEquals("42", started.getStringExtra("id"));
        // the launcher hears which app was opened
        Intent opened = last(shadowOf(app).getBroadcastIntents());
        assertEquals(PConstant.ACTION_RESPONSE_RECEIVER, opened.getAction());
        assertEquals(VIDEO, opened.getStringExtra(PConstant.PARAM_PACKAGE_NAME));

        ComponentName refresh = new ComponentName(VIDEO, VIDEO + ".RefreshReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(refresh);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(refresh, new IntentFilter(VIDEO + ".REFRESH"));
        // A receiver-type launch sends a broadcast instead of starting an activity, so the last
        // broadcast must carry the receiver's action.
        launch(PConstant.TYPE_RECEIVER, "intent:#Intent;action=" + VIDEO + ".REFRESH;package=" + VIDEO + ";end");
        assertEquals(VIDEO + ".REFRESH", last(shadowOf(app).getBroadcastIntents()).getAction());

        // For the toast type, the URI argument itself is shown as the toast text.
        launch(PConstant.TYPE_TOAST, "Recording starts in 5 minutes");
        assertEquals("Recording starts in 5 minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpgradeInProgressAndACallerOffTheAllowListAreRefused() throws Exception {
        install(VIDEO);
        install(PConstant.PKG_IQIYI);
        ComponentName play = new ComponentName(VIDEO, VIDEO + ".PlayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(play, new IntentFilter(PLAY));
        // A running process named after the upgrade package, together with the system property
        // naming the video package, makes the launch count as an upgrade in progress. No activity
        // starts and the open-app failure toast is shown.
        ActivityManager.RunningAppProcessInfo upgrade = new ActivityManager.RunningAppProcessInfo();
        upgrade.processName = PConstant.PKG_UPGRADE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(upgrade));
        SystemProperties.set("pelraren.upgrade.install", VIDEO);
        assertNull(launch(PConstant.TYPE_ACTIVITY, "intent:#Intent;action=" + PLAY + ";component=" + VIDEO + "/.PlayActivity;end"));
        assertEquals(app.getString(R.string.response_open_app_fail), ShadowToast.getTextOfLatestToast());

        // iQiyi's types are only for the launcher and its kin, not for this app
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(PConstant.PKG_IQIYI, PConstant.PKG_IQIYI + ".Detail"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(PConstant.PKG_IQIYI, PConstant.PKG_IQIYI + ".Detail"),
                new IntentFilter(PConstant.ACTION_TO_IQIYI_DETAIL));
        // An iQiyi-type launch from this caller neither starts an activity nor sends any
        // broadcast.
        assertNull(launch(PConstant.TYPE_IQIYI, "intent:#Intent;S.albumId=7;end"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    /**
     * Returns the last element. An empty list throws IndexOutOfBoundsException rather than
     * returning null.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }
}
