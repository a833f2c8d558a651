/*
 * Animates a cell's scroll position from a start point to a target point. Fields still at 0x7FFF
 * are unset and take the cell's current scroll in onStart, which then scrolls to the start and
 * caches the deltas. Each update sets the absolute position start plus delta times progress, and
 * onStop scrolls to the target.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * Scrolls to the target position. The animation can be from anywhere to anywhere.
 */
public class ScrollToAction extends Animator {

    public float fromX = 0x7FFF;
    public float toX = 0x7FFF;
    public float fromY = 0x7FFF;
    public float toY = 0x7FFF;
    public boolean noLimit = false;
    private float deltaX;
    private float deltaY;

    public ScrollToAction from(float x, float y) {
        fromX = x;
        fromY = y;
        return this;
    }

    public ScrollToAction fromX(float x) {
        fromX = x;
        return this;
    }

    public ScrollToAction fromY(float y) {
        fromY = y;
        return this;
    }

    public ScrollToAction noLimit(boolean enable) {
        noLimit = enable;
        return this;
    }

    @Override protected void onStart(Cell target) {
        if (0x7FFF == fromX) fromX = target.getScrollX();
        if (0x7FFF == fromY) fromY = target.getScrollY();
        if (0x7FFF == toX) toX = target.getScrollX();
        if (0x7FFF == toY) toY = target.getScrollY();

        // Scrolling to the start first makes a given from point take effect before the first
        // update.
        target.scrollTo(fromX, fromY);

        deltaX = toX - fromX;
        deltaY = toY - fromY;
    }
    @Override protected void onStop(Cell target) {
        target.scrollTo(toX, toY);
    }
    @Override
    public void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        // noLimit selects setScroll for updates only; onStop still uses scrollTo for the final
        // position.
        if (noLimit) {
            target.setScroll(fromX + deltaX * p, fromY + deltaY * p);
        }
        else {
            // Example: fromX 0 and toX 300 at progress 0.5 scroll to x 150.
            target.scrollTo(fromX + deltaX * p, fromY + deltaY * p);
        }
    }

    public ScrollToAction to(float x, float y) {
        toX = x;
        toY = y;
        return this;
    }

    public ScrollToAction toX(float x) {
        toX = x;
        return this;
    }

    public ScrollToAction toY(float y) {
        toY = y;
        return this;
    }

}
