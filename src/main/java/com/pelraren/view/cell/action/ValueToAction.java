package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * An easing animator for easing value, parameterized by a start value and a
 * stop value.
 */
public abstract class ValueToAction extends Animator {

    public float from;
    public float to;
    /**
     * Computed once in the constructor. Changing from or to afterwards does not update it.
     */
    public float delta;

    public ValueToAction(float from, float to) {
        this.from = from;
        this.to = to;
        delta = to - from;
    }

    protected abstract void onValue(Cell target, float value);

    /**
     * onValue receives the absolute eased value, from at progress 0 and to at progress 1.
     */
    @Override
    protected void onUpdate(Cell target, float percent) {
        final float progress = getProgress();
        onValue(target, from + delta * progress);
    }

}
