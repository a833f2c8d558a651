/*
 * Offsets a cell by dx and dy in steps that follow the animator's progress. nowDx and nowDy hold
 * the offset already applied, so each update adds only the difference.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class MoveAction extends Animator {
    public float dx;
    public float dy;
    public float nowDx;
    public float nowDy;

    /** @param dx delta x */
    /** @param dy delta y */
    public MoveAction(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void onUpdate(Cell cell, float frame) {
        float update = getProgress();

        float moveX =  update * dx;
        float moveY =  update * dy;
        cell.offset(moveX - nowDx, moveY - nowDy);

        nowDx = moveX;
        nowDy = moveY;
    }

    @Override
    protected void onStop(Cell cell) {
        // When cancelFlag is 1, the remaining distance is added at once.
        if(1 == cancelFlag) {
            cell.offset(dx - nowDx, dy - nowDy);
        }
    }
}
