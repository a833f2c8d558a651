/*
 * Tilts a cell while moving it: over the animation it adds up to dDeg degrees of rotation on one
 * axis and up to dOff of offset along one direction, both chosen by dir. Each update applies only
 * the change since the previous one, tracked in lastDeg and lastOffset, so existing angles and
 * positions are added to.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * <p>Tilt animator.</p>
 */
public class TiltAction extends Animator {

    public final int dir;
    public final float dOff;
    public final float dDeg;

    private Cell.Effects cellEffects = null;
    private float lastDeg;
    private float lastOffset;

    public TiltAction(int dir, float offset, float degree) {
        this.dir = dir;
        dOff = offset;
        dDeg = degree;
    }

    @Override protected void onStart(Cell target) {
        cellEffects = target.getEffects();
    }

    @Override
    public void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        float deg = 0;
        float offset = 0;
        // +-2 tilt around X and move vertically, +-1 tilt around Y and move horizontally
        switch (dir) {
            case -2:
                offset = -(dOff * p);
                deg = -(dDeg * p);
                // Example: dDeg 20 at progress 0.5 and then 1 adds -10 and then another -10 to
                // degX.
                cellEffects.degX += deg - lastDeg;
                target.offset(0, offset - lastOffset);
                break;
            case 2:
                offset = dOff * p;
                deg = dDeg * p;
                cellEffects.degX += deg - lastDeg;
                target.offset(0, offset - lastOffset);
                break;
            case -1:
                offset = -(dOff * p);
                deg = dDeg * p;
                cellEffects.degY += deg - lastDeg;
                target.offset(offset - lastOffset, 0);
                break;
            case 1:
                offset = dOff * p;
                deg = -(dDeg * p);
                cellEffects.degY += deg - lastDeg;
                target.offset(offset - lastOffset, 0);
                break;
        }
        lastDeg = deg;
        lastOffset = offset;
    }

}
