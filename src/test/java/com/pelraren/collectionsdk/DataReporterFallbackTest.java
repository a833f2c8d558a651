/*
 * Installs ReporterAppStandIn at version 3030000 and registers DataReporter, then checks that one
 * launcher navigation event reaches it through a started-service intent, carrying the NaviAction
 * category and the action in its JSON data.
 */
package com.pelraren.collectionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraren.commondr.category.ICategory;
import com.pelraren.stubs.ReporterAppStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reporter app too old to be bound gets the events as started-service intents. */
@RunWith(RobolectricTestRunner.class)
public class DataReporterFallbackTest {

    @Test
    public void anOldReporterGetsTheEventsThroughItsStartedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReporterAppStandIn reporter = ReporterAppStandIn.install(app, 3030000);
        DataReporter.INSTANCE.register(app);
        // Idling lets registration finish; clearing started services afterwards means only the
        // event's intent is counted below.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();

        DataReporter.INSTANCE.getLauncher().naviAction("settings");
        // The single event must produce exactly one started-service intent.
        assertEquals(1, reporter.deliverStarted(app));
        // Delivery is asynchronous, so runUntil polls until an event has been recorded.
        assertTrue(DataReporterTest.runUntil(() -> !reporter.events.isEmpty()));
        ReporterAppStandIn.Event event = reporter.events.get(0);
        assertEquals(ICategory.LauncherEnum.NaviAction.getCategory(), event.category);
        assertEquals("settings", new JSONObject(event.data).getString("action"));
    }
}
