/*
 * Animates a cell's X and Y scale from absolute start values to absolute target values, optionally
 * setting the scale pivot first. Fields left at 0x7FFF are unset: onStart fills them from the
 * cell's Effects and caches the deltas, onUpdate writes start plus delta times progress, and
 * onStop writes the targets. onStart must run before onUpdate, which uses the Effects cached
 * there.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class ScaleToAction extends Animator {

    public float fromSX = 0x7FFF;
    public float toSX = 0x7FFF;
    public float fromSY = 0x7FFF;
    public float toSY = 0x7FFF;
    public float px = 0x7FFF;
    public float py = 0x7FFF;
    private float deltaSX;
    private float deltaSY;
    private Cell.Effects cellEffects = null;

    public final ScaleToAction from(float sxy) {
        return from(sxy, sxy);
    }

    public final ScaleToAction from(float sx, float sy) {
        fromSX = sx;
        fromSY = sy;
        return this;
    }

    @Override protected void onStart(Cell target) {
        cellEffects = target.getEffects();

        if (0x7FFF != px) cellEffects.scalePivotX = px;
        if (0x7FFF != py) cellEffects.scalePivotY = py;
        // An unset start keeps the current scale; a given one is applied to the cell at once.
        if (0x7FFF == fromSX) fromSX = cellEffects.scaleX;
        else cellEffects.scaleX = fromSX;
        if (0x7FFF == fromSY) fromSY = cellEffects.scaleY;
        else cellEffects.scaleY = fromSY;
        // An unset target equals the resolved start, giving a zero delta and a constant scale on
        // that axis.
        if (0x7FFF == toSX) toSX = cellEffects.scaleX;
        if (0x7FFF == toSY) toSY = cellEffects.scaleY;

        deltaSX = toSX - fromSX;
        deltaSY = toSY - fromSY;
    }

    @Override protected void onStop(Cell target) {
        cellEffects = target.getEffects();
        // Both axes are set to their targets however far the animation got.
        cellEffects.scaleX = toSX;
        cellEffects.scaleY = toSY;
    }

    @Override
    public void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        // Both axes are always written, overwriting scale set elsewhere; example: from 1 to 2 at
        // progress 0.25 gives 1.25.
        cellEffects.scaleX = fromSX + deltaSX * p;
        cellEffects.scaleY = fromSY + deltaSY * p;
    }

    /**
     * Sets the pivot point of the scaling.
     */
    public final ScaleToAction pivot(float x, float y) {
        px = x;
        py = y;
        return this;
    }

    public final ScaleToAction to(float sxy) {
        return to(sxy, sxy);
    }

    public final ScaleToAction to(float sx, float sy) {
        toSX = sx;
        toSY = sy;
        return this;
    }

}
