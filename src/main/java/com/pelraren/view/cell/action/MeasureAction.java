/*
 * Grows or shrinks a cell's layout width and height by a fixed amount as the animator's progress
 * advances. nowDw and nowDh hold the part already applied, so each update adds only the
 * difference.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;

/** resize */
public class MeasureAction extends Animator {
    public int dw;
    public int dh;
    public int nowDw;
    public int nowDh;
    private boolean locked = false;

    public MeasureAction(int width, int height) {
        this.dw = width;
        this.dh = height;
    }

    public MeasureAction withLock() {
        locked = true;
        return this;
    }

    @Override
    public void onUpdate(Cell cell, float frame) {
        float update = getProgress();

        Layout.Params params = cell.getLayoutParams();
        int moveY = (int)(update * dh);
        int moveX = (int)(update * dw);
        // With dw 10 and progress 0.35, moveX is 3 after truncation, and the width grows by 3
        // minus what was already added.
        params.width += moveX - nowDw;
        params.height += moveY - nowDh;
        cell.markLayoutChanged();

        nowDw = moveX;
        nowDh = moveY;
    }

    @Override
    protected void onStop(Cell cell) {
        // When cancelFlag is 1, the rest of the change is applied at once so the full amount
        // lands.
        if(1 == cancelFlag) {
            Layout.Params params = cell.getLayoutParams();
            params.width += dw - nowDw;
            params.height += dh - nowDh;
            cell.markLayoutChanged();
        }
    }
}
