/*
 * Animates one component's alpha from whatever value it holds when the animation starts to
 * endAlpha.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.Animator;

final class AlphaAnimator extends Animator {
    final Component target;
    final int endAlpha;

    int startAlpha;
    int alphaDelta;

    AlphaAnimator(Component target, int endAlpha) {
        this.target = target;
        this.endAlpha = endAlpha;
    }

    @Override
    protected final void onStart(Cell cell) {
        this.startAlpha = target.alpha;
        this.alphaDelta = endAlpha - this.startAlpha;
    }

    @Override
    protected final void onUpdate(Cell cell, float interpolation) {
        // Start plus delta scaled by progress, truncated to int: from 255 to 0 at progress 0.5
        // gives 255 + (int)(-127.5) = 128.
        target.setAlpha(startAlpha + (int)(alphaDelta * getProgress()));
    }
}
