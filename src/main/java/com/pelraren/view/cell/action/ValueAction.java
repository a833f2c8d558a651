/*
 * Eases a relative change of delta, handing onValue only the increment since the last update, so
 * subclasses add each value instead of setting it.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * A one-shot action for easing values.
 */
public abstract class ValueAction extends Animator {

    public float delta;

    private float appliedValue;

    public ValueAction(float delta) {
        this.delta = delta;
    }

    protected abstract void onValue(Cell target, float value);

    @Override
    protected void onStop(Cell target) {
        // When cancelFlag is 1, the unapplied rest is passed so the increments sum to delta.
        if (1 == cancelFlag) {
            onValue(target, delta - appliedValue);
        }
    }

    @Override
    protected void onUpdate(Cell target, float percent) {
        final float value = getProgress() * delta;
        onValue(target, value - appliedValue);
        appliedValue = value;
    }

}
