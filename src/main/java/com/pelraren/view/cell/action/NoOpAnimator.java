/*
 * An Animator that does nothing: updates change no cell, it never reports playing, and start and
 * listener setting return itself without acting.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Action;
import com.pelraren.view.cell.Cell;

final class NoOpAnimator extends Animator {
    @Override protected final void onUpdate(Cell target, float percent) {
    }
    @Override public final boolean isPlaying() {
        return false;
    }
    @Override public final Action start(Cell target) {
        return this;
    }
    @Override public final Action setLifeCycleListener(Action.LifeCycleListener l) {
        return this;
    }
}
