/*
 * Holds the arguments of one Cell render call so it can run later as a pending task of the
 * platform renderer; flush replays them on the target cell with the stored time, canvas proxy,
 * bounds, states and flags, and returns the boolean that render gives back.
 */
package com.pelraren.view.cell;

import android.util.SparseArray;

final class CellDrawTask implements PlatformRender.PendingTask {

    final Cell owner;
    final Cell target;
    final long time;
    final CanvasProxy canvas;
    final float left, top, right, bottom;
    final SparseArray states;
    final int flags;

    CellDrawTask(Cell owner, Cell target, long time, CanvasProxy canvas, float left, float top, float right, float bottom, SparseArray states, int flags) {
        this.owner = owner;
        this.target = target;
        this.time = time;
        this.canvas = canvas;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.states = states;
        this.flags = flags;
    }

    @Override
    public final boolean flush() {
        return target.render(time, canvas, left, top, right, bottom, states, flags);
    }

}
