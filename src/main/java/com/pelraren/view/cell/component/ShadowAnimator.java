/*
 * Animates a ColorComponent's shadow linearly by progress, calling setShadow with shadowRadius
 * moving toward targetDx and shadowDegree moving toward targetDy. Start values are read in the
 * constructor, not when the animator starts, so changes made in between are overwritten.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.Animator;

final class ShadowAnimator extends Animator {
    final ColorComponent component;
    final float targetDx;
    final float targetDy;
    final float startDx;
    final float deltaDx;
    final float startDy;
    final float deltaDy;

    ShadowAnimator(ColorComponent component, float targetDx, float targetDy) {
        this.component = component;
        this.targetDx = targetDx;
        this.targetDy = targetDy;
        this.startDx = component.shadowRadius;
        this.deltaDx = targetDx - this.startDx;

        this.startDy = component.shadowDegree;
        this.deltaDy = targetDy - this.startDy;
    }

    @Override
    protected final void onUpdate(Cell cell, float interpolation) {
        float progress = this.getProgress();
        this.component.setShadow(this.startDx + this.deltaDx * progress, this.startDy + this.deltaDy * progress);
    }

}
