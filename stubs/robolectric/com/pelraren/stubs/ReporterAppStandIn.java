package com.pelraren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pelraren.commondr.allocation.DataAllocation;
import com.pelraren.commondr.allocation.ICollectionListener;
import com.pelraren.commondr.allocation.ReportService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Stand-in for the reporter app com.pelraren.datareporter, which cannot be had. Installed as that
 * package (a version new enough to be bound), its "Action.DataReporter" service is the project's
 * own receiving half, ReportService, reached both bound and started; what reaches it through
 * DataAllocation.listener is kept here, so a run can read it back.
 */
public final class ReporterAppStandIn implements ICollectionListener {
    public static final String PACKAGE = "com.pelraren.datareporter";
    public static final int VERSION_CODE = 3030008;

    /** One event as the reporter app received it. */
    public static final class Event {
        public final int strategy;
        public final int category;
        public final int type;
        public final String data;
        public final int sendDataStrategy;

        Event(int strategy, int category, int type, String data, int sendDataStrategy) {
            this.strategy = strategy;
            this.category = category;
            this.type = type;
            this.data = data;
            this.sendDataStrategy = sendDataStrategy;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();
    private final ServiceController<ReportService> service;

    private ReporterAppStandIn(ServiceController<ReportService> service) {
        this.service = service;
    }

    /** Installs the reporter app with the given version and binds its service. */
    public static ReporterAppStandIn install(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        ReporterAppStandIn standIn = new ReporterAppStandIn(Robolectric.buildService(ReportService.class).create());
        DataAllocation.INSTANCE.setListener(standIn);
        Intent intent = new Intent(ReportService.ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, ReportService.class.getName()), standIn.service.get().onBind(intent));
        return standIn;
    }

    /** Delivers the app's startService requests for the reporter to its service; how many. */
    public int deliverStarted(Application app) {
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (ReportService.ACTION.equals(intent.getAction()) && PACKAGE.equals(intent.getPackage())) {
                service.withIntent(intent).startCommand(0, ++count);
            }
        }
        return count;
    }

    @Override
    public void assignStrategy(int strategy, int category, int type, int version, String from, String values,
                               int sendDataStrategy, long st) {
        events.add(new Event(strategy, category, type, values, sendDataStrategy));
    }
}
