/*
 * Progress follows a sine arc: 0 at start, 1 halfway, 0 at end.
 */
package com.pelraren.view.cell.action;

public abstract class OvershootAction extends Animator {

    @Override
    protected final float getProgress() {
        return (float) Math.sin(cost/duration * Math.PI);
    }
}
