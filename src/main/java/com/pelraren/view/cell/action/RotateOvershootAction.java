/*
 * Rotates a cell by up to dx, dy and dz degrees and back, following the sine-shaped overshoot
 * progress. Each update fetches the effects and adds only the change since the last one, so the
 * rotation is undone as progress falls back toward 0.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class RotateOvershootAction extends OvershootAction {
    public float dx;
    public float dy;
    public float dz;
    public float nowDx;
    public float nowDy;
    public float nowDz;

    /**
     * @param dx target rotate x
     * @param dy target rotate y
     * @param dz target rotate z
     */
    public RotateOvershootAction(float dx, float dy, float dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    @Override
    protected void onUpdate(Cell cell, float frame) {
        float update = getProgress();
        Cell.Effects effects = cell.getEffects();

        float dx =  update * this.dx;
        effects.degX += dx - nowDx;
        nowDx = dx;

        float dy =  update * this.dy;
        effects.degY += dy - nowDy;
        nowDy = dy;

        float dz =  update * this.dz;
        effects.degZ += dz - nowDz;
        nowDz = dz;
    }
}
