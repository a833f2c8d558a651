/*
 * Runnable that stops its target by casting it to Animatable; the cast throws ClassCastException
 * for any other type.
 */
package com.pelraren.view.cell.component;

import android.graphics.drawable.Animatable;

final class StopAnimationTask implements Runnable {

    final ImageEntry owner;
    final Object target;

    StopAnimationTask(ImageEntry owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        ((Animatable) this.target).stop();
    }
}
