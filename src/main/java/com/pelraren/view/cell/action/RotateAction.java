/*
 * Adds dx, dy and dz degrees to a cell's rotation over the animation. Each update applies only the
 * change since the last one, tracked in nowDx, nowDy and nowDz, and axes with a zero delta are
 * skipped.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class RotateAction extends Animator {
    public float dx;
    public float dy;
    public float dz;
    public float nowDx;
    public float nowDy;
    public float nowDz;
    private Cell.Effects effects = null;

    /** @param dx delta x */
    /** @param dy delta y */
    /** @param dz delta z */
    public RotateAction(float dx, float dy, float dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    @Override
    protected void onStart(Cell cell) {
        // The effects object is taken once here and reused by every update.
        effects = cell.getEffects();
    }

    @Override
    protected void onUpdate(Cell cell, float frame) {
        float update = getProgress();

        if(0 != dx) {
            float movex = update * dx;
            effects.degX += movex - nowDx;
            nowDx = movex;
        }
        if(0 != dy) {
            float movey = update * dy;
            effects.degY += movey - nowDy;
            nowDy = movey;
        }
        if(0 != dz) {
            float movez = update * dz;
            effects.degZ += movez - nowDz;
            nowDz = movez;
        }
    }

    @Override
    protected void onStop(Cell cell) {
        // When cancelFlag is 1, the effects are fetched again and each axis's remaining degrees
        // are added at once.
        if(1 == cancelFlag) {
            effects = cell.getEffects();
            if(0 != dx) {
                effects.degX += dx - nowDx;
            }
            if(0 != dy) {
                effects.degY += dy - nowDy;
            }
            if(0 != dz) {
                effects.degZ += dz - nowDz;
            }
        }
    }
}
