/*
 * Moves and resizes a cell toward a target, either another Cell or a fixed Rect, a little on each
 * update until their position and size match. clampStep turns each gap into a per-update step, so
 * large gaps close over a fixed number of frames and small gaps close at a capped speed. update
 * and the cancel and changeTo calls share the volatile state field: 0 and 1 mean playing, negative
 * values mean cancelled, and changeTo resets it to 0.
 */
package com.pelraren.view.cell.action;

import android.graphics.Rect;
import android.view.View;

import com.pelraren.view.cell.Action;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.Supports;

/** 跟随目标一起变化 */
@Deprecated
public class FollowAction extends Action {

    /**
     * Must be a Cell or a Rect; update casts anything that is not a Cell to Rect.
     */
    public Object target;// [Cell|Rect]
    private final int frames;
    private boolean syncLocation;// target:Cell is effective
    private final float threshold;
    private boolean locked = false;

    private static final float maxStepPx = Supports.design2px(6);

    /**
     * Gaps wider than threshold (frames * maxStepPx) move by delta / frames, and smaller gaps move
     * by at most maxStepPx per update. With frames 4, a gap of 10 maxStepPx steps by 2.5
     * maxStepPx, a gap of 2 maxStepPx steps by maxStepPx, and a gap of half maxStepPx closes in
     * one step.
     */
    private float clampStep(float delta) {
        return (delta < -threshold || delta > threshold)
                ? delta / frames : (
                delta < 0
                    ? (delta > -maxStepPx? delta: -maxStepPx)
                    : (delta > 0
                        ? (delta < maxStepPx? delta: maxStepPx)
                        : 0));
    }

    /* create */
    public FollowAction(Rect target) {
        this(target, 4);
    }

    public FollowAction(Rect target, int frame) {
        this(target, frame, false);
    }

    public FollowAction(Cell target) {
        this(target, 4);
    }

    public FollowAction(Cell target, int frame) {
        this(target, frame, false);
    }

    public FollowAction(Object target, int frame, boolean syncLocation) {
        if(null == target) throw new NullPointerException("target is null");
        // frame is the divisor in clampStep, so zero or negative values are rejected.
        if(frame <= 0) throw new IllegalArgumentException("frame must be more than 0");

        this.target = target;
        this.frames = frame;
        this.syncLocation = syncLocation;
        this.threshold = frame * maxStepPx;
    }

    public FollowAction withLock() {
        locked = true;
        return this;
    }

    /* public methods */
    private static final int CANCEL = -1;
    private static final int CANCEL_IMMEDIATE = -2;

    private volatile int state = 0;

    public void cancel(boolean immediate) {
        state = immediate? CANCEL_IMMEDIATE: CANCEL;
    }

    public void cancel() {
        cancel(false);
    }

    public FollowAction changeTo(Rect target) {
        this.target = target;
        state = 0;
        return this;
    }

    public FollowAction changeTo(Cell target) {
        this.target = target;
        state = 0;
        return this;
    }

    @Override
    public boolean isPlaying() {
        return 0 == state || 1 == state;
    }

    /* override */
    @Override
    protected boolean update(Cell cell, float frame) {
        // visibility test
        if(View.VISIBLE != cell.getVisibility()) {
            // A cell that is not visible ends the follow without snapping to the target.
            state = CANCEL;
            return true;
        }

        // sync location of the target
        if(syncLocation) {
            // When enabled, both locations are refreshed first so the gaps below use current
            // positions.
            if(target instanceof Cell) {
                ((Cell)target).updateLocation(true);
            }
            cell.updateLocation(true);
        }

        // offset to target
        final float dx, dy, dw, dh;
        if(target instanceof Cell) {
            Cell targetCell = (Cell)target;
            dx = targetCell.getLeft() - cell.getLeft();
            dy = targetCell.getTop() - cell.getTop();
            dw = targetCell.getWidth() - cell.getWidth();
            dh = targetCell.getHeight() - cell.getHeight();
        } else {
            Rect rect = (Rect)target;
            dx = rect.left - cell.getLeft();
            dy = rect.top - cell.getTop();
            dw = rect.width() - cell.getWidth();
            dh = rect.height() - cell.getHeight();
        }

        // abort
        if(state < 0) {
            // An immediate cancel snaps position and size straight to the target, while a plain
            // cancel leaves the cell where it is.
            if(CANCEL_IMMEDIATE == state) {
                cell.offset(dx, dy);

                Layout.Params lParams = cell.getLayoutParams();
                if(target instanceof Cell) {
                    Cell targetCell = (Cell)target;
                    lParams.width = targetCell.getWidth();
                    lParams.height = targetCell.getHeight();
                } else {
                    Rect rect = (Rect)target;
                    lParams.width = rect.width();
                    lParams.height = rect.height();
                }
                cell.markLayoutChanged();
            }
            return true;
        }

        // run out
        if(0 == dx && 0 == dy && 0 == dw && 0 == dh) {
            // The first update with no gap moves state from 0 to 1 and keeps playing. The next
            // update that finds no gap reaches 2 and ends, which also makes isPlaying false.
            return ++state > 1;
        }

        // move
        if(0 != dx || 0 != dy) {
            cell.offset(clampStep(dx), clampStep(dy));
        }

        // relayout to target size
        if(0 != dw || 0 != dh) {
            Layout.Params lParams = cell.getLayoutParams();
            // Width and height change by their own clamped steps through the layout params, and
            // then a relayout is requested.
            lParams.width += clampStep(dw);
            lParams.height += clampStep(dh);
            cell.markLayoutChanged();
        }

        // keep going
        return false;
    }
}
