/*
 * Animates the component's drawer scale linearly from its value at start to endValue. The start
 * value is read in onStart, so going from scale 1 to 2 gives 1.25 at progress 0.25.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.Animator;

final class ImageScaleAnimator extends Animator {
    final ImageComponent target;
    final float endValue;
    float delta;
    float startValue;

    ImageScaleAnimator(ImageComponent component, float scale) {
        this.target = component;
        this.endValue = scale;
    }

    @Override
    protected final void onStart(Cell cell) {
        this.startValue = this.target.drawer.scale;
        this.delta = this.endValue - this.startValue;
    }

    @Override
    protected final void onUpdate(Cell cell, float interpolation) {
        this.target.drawer.scale = this.startValue + this.delta * this.getProgress();
    }
}
