/*
 * Offsets a cell out to at most maxDx and maxDy and back again, because the sine-shaped progress
 * rises to 1 and then returns toward 0.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class MoveOvershootAction extends OvershootAction {
    public float maxDx;
    public float maxDy;
    public float nowDx;
    public float nowDy;

    /** @param maxDx max delta x */
    /** @param maxDy max delta y */
    public MoveOvershootAction(float maxDx, float maxDy) {
        this.maxDx = maxDx;
        this.maxDy = maxDy;
    }

    @Override
    protected void onUpdate(Cell cell, float frame) {
        float update = getProgress();

        float moveX =  update * maxDx,
                moveY =  update * maxDy;
        // Only the change since the previous update is applied, using nowDx and nowDy.
        cell.offset(moveX - nowDx, moveY - nowDy);

        nowDx = moveX;
        nowDy = moveY;
    }
}
