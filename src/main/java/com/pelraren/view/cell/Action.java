/*
 * Base class for actions that run on a cell. start hands the action to an attached Cell through
 * startAction, subclasses work out each frame in update from a progress value, and the chained
 * setter stores a listener for onEnd.
 */
package com.pelraren.view.cell;

import android.util.Log;

public abstract class Action implements Runnable {

    Cell targetCell = null;
    LifeCycleListener lifeCycleListener;

    @Override
    public void run() {
    }

    protected abstract boolean update(Cell cell, float progress);


    public boolean isPlaying() {
        return false;
    }

    public Action setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
        return this;
    }


    public Action start(Cell cell) {
        // A null or detached cell only logs an error and the action is not started. this is
        // returned either way, so calls can still chain.
        if (cell == null || !cell.isAttached()) {
            Log.e("CellTrace", "can't run action, cause the special cell not attached");
        } else {
            cell.startAction(this);
        }
        return this;
    }


    public interface LifeCycleListener {
        void onEnd(Action action);
    }
}
