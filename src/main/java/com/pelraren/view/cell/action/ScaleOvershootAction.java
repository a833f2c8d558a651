package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * An {@link OvershootAction} for scaling operations.
 */
public class ScaleOvershootAction extends OvershootAction {

    /**
     * Maximum scale offsets added at full progress.
     */
    public float maxDSx;
    public float maxDSy;

    public float nowDSx;
    public float nowDSy;

    /**
     * Constructor.
     * @param overshootScale The maximum overshoot relative scale in factor.
     */
    public ScaleOvershootAction(float overshootScale) {
        this(overshootScale, overshootScale);
    }

    /**
     * Constructor. Specifying custom scale factors for X and Y dimensions.
     * @param overshootScaleX Maximum overshoot relative scale in factor on X.
     * @param overshootScaleY Maximum overshoot relative scale in factor on Y.
     */
    public ScaleOvershootAction(float overshootScaleX, float overshootScaleY) {
        maxDSx = overshootScaleX;
        maxDSy = overshootScaleY;
    }

    /**
     * Adds only the change since the last update, so scaling from other sources is kept. With
     * maxDSx 0.1, progress 0.5 adds 0.05. There is no onStop, so the last offset applied is what
     * remains.
     */
    @Override
    protected void onUpdate(Cell target, float percent) {
        final Cell.Effects cellEffects = target.getEffects();
        final float interpolation = getProgress();
        final float deltaSX = maxDSx * interpolation;
        cellEffects.scaleX += deltaSX - nowDSx;
        nowDSx = deltaSX;
        final float deltaSY = maxDSy * interpolation;
        cellEffects.scaleY += deltaSY - nowDSy;
        nowDSy = deltaSY;
    }
}
