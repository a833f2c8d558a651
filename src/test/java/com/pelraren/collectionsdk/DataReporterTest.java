package com.pelraren.collectionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.pelraren.commondr.category.ICategory;
import com.pelraren.commondr.strategy.IStrategy;
import com.pelraren.stubs.ReporterAppStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

/** Events from the collectors and page time reach the reporter app over its bound service. */
@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {
    private Application app;
    private ReporterAppStandIn reporter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reporter = ReporterAppStandIn.install(app, ReporterAppStandIn.VERSION_CODE);
        DataReporter.INSTANCE.register(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 rounds, each draining the main looper and then sleeping 10 ms, which gives
     * roughly 3 s of wall time. The sleep lets work on other threads move on between rounds. The
     * final check is returned so a timeout surfaces as a failed assertTrue.
     */
    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * Returns the first received event whose category and type both match the given category's
     * getters, or null when none has arrived yet, so callers wait with runUntil before reading it.
     */
    private ReporterAppStandIn.Event event(ICategory category) {
        return reporter.events.stream().filter(e -> e.category == category.getCategory() && e.type == category.getType())
                .findFirst().orElse(null);
    }

    @Test
    public void eventsFromTwoCollectorsReachTheReporter() throws Exception {
        DataReporter.INSTANCE.getLauncher().naviAction("home");
        DataReporter.INSTANCE.getGlobalEvent().performance("{\"fps\":60}", 1_000L);
        // The two events come from different collectors and may arrive in either order, which is
        // why they are then fetched by category instead of by index.
        assertTrue(runUntil(() -> reporter.events.size() >= 2));

        ReporterAppStandIn.Event navi = event(ICategory.LauncherEnum.NaviAction);
        assertEquals("home", new JSONObject(navi.data).getString("action"));
        // The launcher's navigation event must carry the batch strategy code.
        assertEquals(IStrategy.Strategy.Batch.getStrategy(), navi.strategy);
        ReporterAppStandIn.Event performance = event(ICategory.GlobalEvent.Performance);
        assertEquals(60, new JSONObject(performance.data).getInt("fps"));
    }

    @Test
    public void overseasDevicesSendOnlyTheOverseasCategories() throws Exception {
        ShadowSystemProperties.override("ro.oem.key1", "eu");
        DataReporter.INSTANCE.getLauncher().naviAction("home");
        Thread.sleep(300);
        assertTrue(reporter.events.isEmpty());
    }

    @Test
    public void aPageShownThenLeftReportsItsUsageTime() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Advancing the looper clock 5 s while the page is shown makes the reported duration 5000
        // ms, accepted within ±100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.pause().stop().destroy();
        assertTrue(runUntil(() -> event(ICategory.GlobalEvent.AppUsage) != null));
        JSONObject usage = new JSONObject(event(ICategory.GlobalEvent.AppUsage).data);
        assertEquals(5_000, usage.getLong("duration"), 100);
    }
}
