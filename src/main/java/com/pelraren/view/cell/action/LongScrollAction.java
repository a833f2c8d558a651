/*
 * Scrolls a cell continuously in one direction until the scroll reaches its limit or the speed
 * falls to 0. The speed grows by a on each update and stays between 0 and 10. A dir of 1 or -1
 * scrolls horizontally and 2 or -2 scrolls vertically, with the sign giving the direction.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Action;
import com.pelraren.view.cell.Cell;

public class LongScrollAction extends Action {
    public float v = 2F;
    public float a = 0.008F;
    public float distance = 0F;// total scroll distance, signed by direction

    public final int dir;
    private boolean stopping = false;
    public volatile boolean isPlaying = false;

    public LongScrollAction(int dir) {
        super();

        if(1 != Math.abs(dir) && 2 != Math.abs(dir)) {
            throw new IllegalArgumentException("dir unknown");
        }
        this.dir = dir;
    }

    public void stop(boolean immediate) {
        stopping = immediate;
        // A negative acceleration makes v drop on each update, so update ends once v reaches 0;
        // from the default v of 2 with frame 1, that takes 200 updates.
        a = -0.01F;
    }

    @Override
    public void run() {
        isPlaying = false;
    }

    @Override
    protected boolean update(Cell cell, float frame) {
        isPlaying = true;

        // if is stopping, abort
        if(stopping) return true;

        // set frame infomation and speed
        float dLen = 0;
        v = Math.max(Math.min(v + a * frame, 10), 0);

        // action
        switch (dir) {
            case -2:
                // Negative directions stop once the scroll has reached the max value, and positive
                // ones stop once it is at or above 0.
                if (cell.getScrollY() <= cell.getMaxScrollY()) return true;

                dLen = -v * frame;
                cell.scroll(0, dLen);
                break;

            case -1:
                if (cell.getScrollX() <= cell.getMaxScrollX()) return true;

                dLen = -v * frame;
                cell.scroll(dLen, 0);
                break;

            case 1:
                if (cell.getScrollX() >= 0) return true;

                dLen = v * frame;
                cell.scroll(dLen, 0);
                break;

            case 2:
                if (cell.getScrollY() >= 0) return true;

                dLen = v * frame;
                cell.scroll(0, dLen);
                break;

            default:
                throw new IllegalArgumentException();
        }
        distance += dLen;

        // decelerated to a stop
        return v <= 0;
    }

}
