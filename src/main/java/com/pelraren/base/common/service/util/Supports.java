/*
 * Returns the process Application: first the one passed to setContext, then a weakly cached one,
 * and otherwise one fetched by reflection through the framework's ActivityThread. The reflected
 * Method handles are looked up once and kept in static fields. Any exception during the reflective
 * lookup makes getContext return null.
 */
package com.pelraren.base.common.service.util;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class Supports {

    private static Method currentActivityThreadMethod, getApplicationMethod;
    private static Application app;
    private static WeakReference<Application> ctx;

    /**
     * A value set here is held strongly and wins over both the cache and the reflective lookup.
     */
    public static void setContext(Application app) {
        Supports.app = app;
    }

    public static Application getContext() {
        if (app != null) {
            return app;
        }
        if (ctx != null) {
            Application app = ctx.get();
            if (app != null) {
                return app;
            }
        }
        try {
            if (currentActivityThreadMethod == null || getApplicationMethod == null) {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
                getApplicationMethod = activityThreadClass.getMethod("getApplication");
            }
            // The reflected result is kept only weakly in ctx, so reflection runs again once it is
            // cleared.
            Application app = (Application) getApplicationMethod.invoke(currentActivityThreadMethod.invoke(null));
            ctx = new WeakReference<>(app);
            return app;
        } catch (Exception e) {
            // ignored
        }
        return null;
    }
    

}
