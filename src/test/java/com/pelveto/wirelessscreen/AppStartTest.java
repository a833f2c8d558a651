/*
 * Robolectric tests that launch the app in a 1920x1080 dp landscape configuration. Each test first
 * seeds the device name and gives the activity's bindService calls a binder for the cast service,
 * so MainActivity can reach the service while it starts. The first test launches the activity from
 * the launcher intent, checks both name views and the numbered tips with a hanging indent, then
 * hands the start request the activity made to the service and checks that the service runs in the
 * foreground. The second test clears the stored name and expects the model name in its place.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelveto.wirelessscreen.controller.APSController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The program starts, shows the receiver's name and tips, and runs the cast service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AppStartTest {

    @Test
    public void mainScreenShowsNameAndTipsAndCastServiceRunsInForeground() {
        // The manifest must name App as the application class, or nothing the activity does below
        // comes from the app's own setup.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        AndroidHost.seedDevice(app);
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent has to resolve to MainActivity, the screen a user opens from the
        // home screen.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Moves the main looper's clock on by 700 ms, so work the activity posts with a delay has
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertEquals(AndroidHost.DEVICE_NAME, ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(AndroidHost.DEVICE_NAME, ((TextView) activity.findViewById(R.id.tv_device_name_phone_searched)).getText().toString());
        // Tips carry a "1. " or "2. " prefix before the string resource; assertTip also checks how
        // the lines wrap.
        assertTip(activity.findViewById(R.id.tv_tips1), "1. " + activity.getString(R.string.tips_compatible));
        assertTip(activity.findViewById(R.id.tv_tips2), "2. " + activity.getString(R.string.tips_local_network));

        // Takes the start request that launching the activity queued; a null here would fail on
        // the next line.
        Intent started = AndroidHost.deliverStart(app, service);
        assertEquals(AirPlayInitService.class.getName(), started.getComponent().getClassName());
        // The activity asks for AirPlay to be enabled in its start request.
        assertTrue(started.getBooleanExtra(AirPlayInitService.INTENT_PARAM_ENABLE_AIRPLAY, false));
        // Only set once the service has called startForeground while handling the delivered start.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("CHAirPlayInitService", notification.getChannelId());
        // Compared by identity: the API the controller holds is the service object itself, reached
        // through the binder that castService registered.
        assertTrue(APSController.INSTANCE.getApsAPI() == service.get());
    }

    @Test
    public void aDeviceWithoutANameShowsItsModel() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        // Writing null leaves no device name, so the activity has to fall back to something else.
        Settings.Global.putString(app.getContentResolver(), "device_name", null);
        // The service is still created so the activity's bind call is answered, even though this
        // test never starts it.
        AndroidHost.castService(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Build.MODEL, ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /**
     * Checks the text and its first LeadingMarginSpan, and throws if there is no span: the first
     * line has no indent, and wrapped lines are indented by the width of the three-character
     * prefix as drawn with the view's own paint, cut to an int. For example, if "1. " measures
     * 18.7 px the rest margin must be 18.
     */
    private static void assertTip(TextView view, String text) {
        assertEquals(text, view.getText().toString());
        LeadingMarginSpan[] spans = ((Spanned) view.getText()).getSpans(0, text.length(), LeadingMarginSpan.class);
        assertEquals(0, spans[0].getLeadingMargin(true));
        assertEquals((int) view.getPaint().measureText(text.substring(0, 3)), spans[0].getLeadingMargin(false));
    }
}
