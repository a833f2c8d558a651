/*
 * Checks the overlay-permission prompt that MainActivity shows in its own full-screen window when
 * it opens. Each test opens the activity through Robolectric and finds that window among the views
 * held by the shadow window manager. It then presses one of the window's controls and runs the
 * main looper so the dismissal lands before the checks. Whether the prompt shows again depends on
 * state in the app's package-named shared preferences, which the second test clears to get a fresh
 * prompt.
 */
package com.pelveto.wirelessscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The first open without overlay permission asks for it once. */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionDialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device is seeded before any activity is built, because setup() runs create, start
        // and resume at once.
        AndroidHost.seedDevice(app);
    }

    @Test
    public void firstOpenAsksForOverlayPermissionOnce() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        View window = permissionWindow(first.get());
        assertNotNull(window);

        window.findViewById(R.id.btn_settings).performClick();
        // Idling the main looper lets the work the click posted run before the checks, such as
        // removing the window and starting the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(first.get()).getNextStartedActivityForResult().intent.getAction());
        assertFalse(window.isAttachedToWindow());
        // The first activity is fully torn down so the second open starts fresh; only saved state
        // survives it, and the prompt must not come back.
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, permissionWindow(second.get()));
    }

    @Test
    public void denyAndBackCloseTheDialogWithoutAsking() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = permissionWindow(activity);
        window.findViewById(R.id.btn_deny).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // Clearing the package-named preferences lets a new activity show the prompt again, so
        // Back can be checked on a fresh window.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        window = permissionWindow(activity);
        // Back as the window's unhandled-key dispatch delivers it when no view took it
        ReflectionHelpers.callInstanceMethod(window, "dispatchUnhandledKeyEvent",
                ClassParameter.from(KeyEvent.class, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The full-screen window FloatPermissionDialog added, or null. */
    private static View permissionWindow(MainActivity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's shadow window manager keeps the views added through it; the prompt is told
        // apart from others by its root id R.id.parent.
        List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        for (View view : views) {
            // Requiring attachment makes a removed window count as absent, so callers get null
            // after a dismissal.
            if (view.getId() == R.id.parent && view.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }
}
