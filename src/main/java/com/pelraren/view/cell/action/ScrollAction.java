/*
 * Scrolls a cell by dx and dy over the animation, passing scroll() only the step since the
 * previous update, tracked in nowDx and nowDy.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * Scrolling action.
 */
public class ScrollAction extends Animator {

    public float dx;
    public float dy;
    public float nowDx;
    public float nowDy;

    public ScrollAction(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    protected void onStop(Cell target) {
        // When cancelFlag is 1, the unscrolled rest is applied so the total equals dx and dy.
        if (1 == cancelFlag) {
            target.scroll(dx - nowDx, dy - nowDy);
        }
    }

    @Override
    public void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        final float dx = this.dx * p;
        final float dy = this.dy * p;
        target.scroll(dx - nowDx, dy - nowDy);
        nowDx = dx;
        nowDy = dy;
    }

}
