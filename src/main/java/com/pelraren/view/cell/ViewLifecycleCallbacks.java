/*
 * Ties the cell view's rendering to the lifecycle of the activity that is its context; callbacks
 * for any other activity are ignored. Pause and resume pause and resume the surface view, and
 * resume also requests a redraw. Stop sets renderer flag 8 and draws a frame, and the next start
 * clears the flag and redraws, but only if a stop was seen.
 */
package com.pelraren.view.cell;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ViewLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final CellView view;
    private boolean stopped;

    ViewLifecycleCallbacks(final CellView view) {
        this.view = view;
        stopped = false;
    }

    @Override
    public final void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Activity lifecycle callbacks are application-wide, so this identity check filters out
        // every other activity.
        if (activity != view.getContext()) {
            return;
        }
        if (view.surfaceView != null) {
            view.surfaceView.pause();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity != view.getContext()) {
            return;
        }
        if (view.surfaceView != null) {
            view.surfaceView.resume();
        }
        view.renderer.reSync();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity != view.getContext()) {
            return;
        }
        // The stopped field keeps a start that follows no stop from clearing the flag or
        // redrawing.
        if (stopped) {
            view.renderer.clearFlag(8);
            view.renderer.reSync();
        }
        stopped = false;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity != view.getContext()) {
            return;
        }

        stopped = true;
        view.renderer.addFlag(8);
        view.renderer.drawFrame(null, 0);
    }
}
