/*
 * Moves an ImageComponent by (targetX, targetY) in step with the animator's progress, passing only
 * the change since the last update to offset; e.g. targetX 100 with progress 0.3 and then 0.5
 * moves it by 30 and then by 20.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.Animator;

final class ImageOffsetAnimator extends Animator {
    final ImageComponent target;
    final float targetX;
    final float targetY;

    float lastX;
    float lastY;

    ImageOffsetAnimator(ImageComponent component, float x, float y) {
        this.target = component;
        this.targetX = x;
        this.targetY = y;
    }

    @Override
    public final void onUpdate(Cell cell, float interpolation) {
        float progress = this.getProgress();
        float currX = this.targetX * progress;
        float currY = this.targetY * progress;
        this.target.offset(currX - this.lastX, currY - this.lastY);
        this.lastX = currX;
        this.lastY = currY;
    }
}
