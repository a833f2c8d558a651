/*
 * Adds dx and dy to a cell's scale factors over the animation, relative to whatever scale the cell
 * already has. Each update applies only the change since the previous update, tracked in nowDx and
 * nowDy, so the scale is added to rather than overwritten.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * Scale action.
 */
public class ScaleAction extends Animator {
    public float dx;
    public float dy;
    public float px = 0x7FFF;
    public float py = 0x7FFF;
    public float nowDx;
    public float nowDy;
    private Cell.Effects cellEffects = null;

    public ScaleAction(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    protected void onStart(Cell target) {
        cellEffects = target.getEffects();
        if (0x7FFF != px) cellEffects.scalePivotX = px;
        if (0x7FFF != py) cellEffects.scalePivotY = py;
    }

    @Override
    protected void onStop(Cell target) {
        // When cancelFlag is 1 the remainder dx - nowDx is added so the total still reaches dx;
        // otherwise the scale stays where the last update left it.
        if (1 == cancelFlag) {
            cellEffects = target.getEffects();
            if (0 != dx) cellEffects.scaleX += dx - nowDx;
            if (0 != dy) cellEffects.scaleY += dy - nowDy;
        }
    }

    @Override
    public void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        // Example: dx 0.4 at progress 0.5 adds 0.2, and at progress 1 adds 0.4 - 0.2 = 0.2 more.
        if (0 != dx) {
            final float dx = this.dx * p;
            cellEffects.scaleX += dx - nowDx;
            nowDx = dx;
        }
        if (0 != dy) {
            final float dy = this.dy * p;
            cellEffects.scaleY += dy - nowDy;
            nowDy = dy;
        }
    }

    /**
     * Sets the pivot point of the scaling.
     */
    public final ScaleAction pivot(float x, float y) {
        px = x;
        py = y;
        return this;
    }

}
