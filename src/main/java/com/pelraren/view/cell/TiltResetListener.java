/*
 * Undoes a focus tilt: when the tilt started in applyFocus ends, plays a TiltAction with the
 * opposite dir and the same max angle over 300 ms. FOCUS_MAX_3D_OFF is read at that moment.
 */
package com.pelraren.view.cell;

import android.view.animation.DecelerateInterpolator;

import com.pelraren.view.cell.action.TiltAction;

final class TiltResetListener implements Action.LifeCycleListener {
    final int dir;
    final float maxAngle;
    final Cell cell;
    TiltResetListener(int dir, float maxAngle, Cell cell) {
        this.dir = dir;
        this.maxAngle = maxAngle;
        this.cell = cell;
    }

    @Override
    public final void onEnd(Action animation) {
        new TiltAction(-dir, GlobalConfig.FOCUS_MAX_3D_OFF, maxAngle)
            .duration(300)
            .interpolator(new DecelerateInterpolator())
            .start(cell);
    }
}
