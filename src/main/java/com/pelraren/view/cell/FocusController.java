/*
 * Drives focus feedback and auto-scrolling for cells: a shrink on focus and a matching grow on
 * unfocus, a tilt and enlarge on focus change, a shake when focus cannot move, long scrolls, and
 * scrolling the focused cell into view. focusedId pairs onFocus with onUnfocus, so onUnfocus must
 * run before the next onFocus can record a cell. The animation fields hold in-flight actions; the
 * scroll actions cancel the one they replace and clear their field on stop, and end listeners
 * clear feedbackAnim and longScrollAction. Each effect is gated by GlobalConfig flags and by
 * behavior bits checked through hasBehavior and hasBehaviorWithParent.
 */
package com.pelraren.view.cell;

import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.EaseCubicInterpolator2;
import com.pelraren.view.cell.action.LongScrollAction;
import com.pelraren.view.cell.action.MoveAction;
import com.pelraren.view.cell.action.ScaleAction;
import com.pelraren.view.cell.action.ScaleToAction;
import com.pelraren.view.cell.action.TiltAction;
import com.pelraren.view.cell.layout.ScrollLayout;

final class FocusController {
    /**
     * Uptime of the last smooth x and y scroll; a gap over 300 ms selects EASE, a shorter one
     * DecelerateInterpolator(1.5f).
     */
    private long lastScrollTimeX, lastScrollTimeY;
    Animator horizontalScrollAnim;
    Animator verticalScrollAnim;
    LongScrollAction longScrollAction;

    private final float[] scratchPos = new float[2]; // 计算滚动距离时的坐标缓存
    Animator feedbackAnim = null;
    /**
     * Id of the cell whose focus shrink was played; Integer.MIN_VALUE means none is recorded.
     */
    private int focusedId = Integer.MIN_VALUE;

    final void onFocus(Cell focusable) {
        // Returns until onUnfocus resets the id, so two shrinks cannot be played without an
        // onUnfocus between them.
        if (Integer.MIN_VALUE != focusedId) { return; }
        focusedId = focusable == null ? Integer.MIN_VALUE : focusable.id;
        if (focusable != null && focusable.isEffects()) {
            boolean ignore = GlobalConfig.hasBehaviorWithParent(focusable, 4);
            if (!ignore) {
                // Paired with ScaleAction(0.08f, 0.08f) in onUnfocus.
                new ScaleAction(-0.08f, -0.08f)
                        .duration(200)
                        .interpolator(new DecelerateInterpolator())
                        .start(focusable);
            }
        }
    }

    final void playBounce(Cell focusable, int dir) {
        if (focusable == null) { return; }
        if (!GlobalConfig.FOCUS_NONE_FEEDBACK) { return; }
        // Behavior 64 blocks the shake for |dir| 1 and behavior 32 for |dir| 2; other dir values
        // pass unchecked.
        if (1 == Math.abs(dir)) {
            if (GlobalConfig.hasBehaviorWithParent(focusable, 64)) {
                return;
            }
        } else if (2 == Math.abs(dir)) {
            if (GlobalConfig.hasBehaviorWithParent(focusable, 32)) {
                return;
            }
        }
        // A shake still playing is left to finish instead of starting a second one on top of it.
        if (feedbackAnim != null && feedbackAnim.isPlaying()) {
            return;
        }
        // |dir| 1 moves along x, any other value along y.
        feedbackAnim = 1 == Math.abs(dir) ? new MoveAction(8, 0) : new MoveAction(0, 8);
        // CycleInterpolator(1.5f) swings the 8-unit move back and forth one and a half cycles over
        // 200 ms.
        feedbackAnim.duration(200)
                .interpolator(new CycleInterpolator(1.5f))
                .start(focusable)
                .setLifeCycleListener(new FeedbackEndListener(this));
    }

    final void stopLongScroll(boolean immediate) {
        if (isLongScrolling()) {
            longScrollAction.stop(immediate);
        }
    }

    final boolean isLongScrolling() {
        return longScrollAction != null && longScrollAction.isPlaying;
    }

    /**
     * Needs behavior 256 on the scroller returned by Supports.findScroller for |direction|;
     * returns whether a long scroll started. The action gets the negated direction, and its end
     * listener later moves focus starting from focusedChild.
     */
    final boolean startLongScroll(Cell focusedChild, int direction, DefaultFocusManager callback) {
        int i = Math.abs(direction);
        Cell scrollable = Supports.findScroller(focusedChild, i, 0);
        if (scrollable != null && GlobalConfig.hasBehavior(scrollable, 256)) {
            longScrollAction = (LongScrollAction) new LongScrollAction(-direction)
                    .setLifeCycleListener(new LongScrollEndListener(this, scrollable, focusedChild, callback))
                    .start(scrollable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0 when no long scroll is playing, otherwise the playing action's dir.
     */
    final int getLongScrollDir() {
        return longScrollAction != null && longScrollAction.isPlaying ? longScrollAction.dir : 0;
    }

    private static final int AUTO_SCROLL_DELTA = 50;

    // 返回 true 表示启动了平滑滚动动画
    final boolean scrollToCenter(Cell fromCell, Cell toCell, boolean smooth) {
        boolean invalidated = false;
        Cell verticalScroller = null;
        boolean valid = true;
        long curTime = SystemClock.uptimeMillis();
        // The axis-1 scroller is moved along x. Skipped for a null or empty target,
        // FOCUS_KEEP_CENTER off, behavior 16 on the target per hasBehaviorWithParent, no scroller,
        // or behavior 16 on the scroller.
        if (toCell == null
                || toCell.isEmpty()
                || !GlobalConfig.FOCUS_KEEP_CENTER
                || GlobalConfig.hasBehaviorWithParent(toCell, 16)
                || (verticalScroller = Supports.findScroller(toCell, 1, 0)) == null
                || GlobalConfig.hasBehavior(verticalScroller, 16)) {
            valid = false;
        } else if (GlobalConfig.hasBehavior(verticalScroller, 128)) {
            // With behavior 128 it recentres only when left changes; a null fromCell counts as a
            // change.
            valid = fromCell == null || fromCell.left != toCell.left;
        }

        if (valid) {
            Animator prev = horizontalScrollAnim;
            if (smooth) {
                // The new action receives the previous one and cancels it in its own onStart, so
                // the old scroll stops when the new one begins.
                horizontalScrollAnim = (Animator) new HorizontalScrollAction(this, verticalScroller, toCell, prev)
                        .duration(500)
                        .interpolator(curTime - lastScrollTimeX > 300 ? EaseCubicInterpolator2.EASE : new DecelerateInterpolator(1.5f))
                        .start(verticalScroller);
                invalidated = true;
                lastScrollTimeX = curTime;
            } else {
                // The jump path cancels any smooth scroll still held before applying the computed
                // delta at once.
                if (prev != null) {
                    prev.cancel(false);
                }
                verticalScroller.scroll(computeScrollX(verticalScroller, toCell), 0);
            }
        }

        Cell horizontalScroller = null;

        valid = true;
        // Same checks for the axis-2 scroller moved along y, with behavior 8 in place of 16 and
        // top compared under behavior 128.
        if (toCell == null
                || toCell.isEmpty()
                || !GlobalConfig.FOCUS_KEEP_CENTER
                || GlobalConfig.hasBehaviorWithParent(toCell, 8)
                || (horizontalScroller = Supports.findScroller(toCell, 2, 0)) == null
                || GlobalConfig.hasBehavior(horizontalScroller, 8)) {
            valid = false;
        } else if (GlobalConfig.hasBehavior(horizontalScroller, 128)) {
            valid = fromCell == null || fromCell.top != toCell.top;
        }

        if (valid) {
            Animator prev = verticalScrollAnim;
            if (smooth) {
                verticalScrollAnim = (Animator) new VerticalScrollAction(this, horizontalScroller, toCell, prev)
                        .duration(500)
                        .interpolator(curTime - lastScrollTimeY > 300 ? EaseCubicInterpolator2.EASE : new DecelerateInterpolator(1.5f))
                        .start(horizontalScroller);
                invalidated = true;
                lastScrollTimeY = curTime;
            } else {
                if (prev != null) {
                    prev.cancel(false);
                }
                horizontalScroller.scroll(0, computeScrollY(horizontalScroller, toCell));
            }
        }
        // True only if a smooth animation started on either axis; instant jumps return false.
        return invalidated;
    }

    float computeScrollX(Cell scrollable, Cell toCell) {
        float contentLeft = 0, contentRight;
        // off is half the spare width less AUTO_SCROLL_DELTA: width 1000 and cell 200 give (800 >>
        // 1) - 50 = 350; a cell wider than the scroller gives -50.
        int off = (Math.max(0, scrollable.getWidth() - toCell.getWidth()) >> 1) - AUTO_SCROLL_DELTA;

        ScrollLayout layout = ((ScrollLayout) scrollable.layout);
        // With split positions, the content range is the section holding toCell's x after
        // conversion into scrollable's coordinates; findSplitRange overwrites scratchPos with its
        // start and end.
        if (layout.getSplitPosSize() > 0) {
            Supports.convertXY(scrollable, toCell, scratchPos);
            layout.findSplitRange(scratchPos[0], scratchPos);
            contentLeft = scratchPos[0]; contentRight = scratchPos[1];
        } else {
            contentRight = layout.contentWidth;
        }

        float dx = 0;
        float scrollX = scrollable.getScrollX();
        float leftOff = scrollable.getWidth() - (contentRight - contentLeft);

        boolean isCenter = leftOff >= 0; // 内容宽度不超过可视宽度
        if (isCenter) {
            // Content fits, so the returned delta brings scrollX to -contentLeft.
            dx = -scrollX - contentLeft;
        } else {
            float curOff = 0;
            // curOff moves toCell so its left lands at scrollable.left + off or its right at
            // scrollable.right - off; it stays 0 when the cell already sits inside both margins.
            if (scrollable.left + off > toCell.left) {
                curOff = scrollable.left - toCell.left + off;
            } else if (scrollable.right - off < toCell.right) {
                curOff = scrollable.right - toCell.right - off;
            }
            // dx first holds the target scroll value, clamped to [leftOff - contentLeft,
            // -contentLeft]. Content 0..3000 in width 1000 gives leftOff -2000; with scrollX -100
            // and curOff 250 the target 150 exceeds 0, so the delta becomes 100.
            dx = scrollX + curOff;
            if (dx > -contentLeft) { // 超出左边界
                dx = -contentLeft - scrollX;
            } else if (dx <  leftOff - contentLeft) { // 超出右边界
                dx = leftOff - contentLeft - scrollX;
            } else {
                dx = curOff;
            }
        }
        return dx;
    }

    /**
     * Vertical twin of computeScrollX, using heights, top and bottom, and scratchPos[1] as the
     * split lookup coordinate.
     */
    final float computeScrollY(Cell scrollable, Cell toCell) {
        float contentTop = 0, contentBottom;
        int off = (Math.max(0, scrollable.getHeight() - toCell.getHeight()) >> 1) - AUTO_SCROLL_DELTA;

        ScrollLayout layout = ((ScrollLayout) scrollable.layout);
        if (layout.getSplitPosSize() > 0) {
            Supports.convertXY(scrollable, toCell, scratchPos);
            layout.findSplitRange(scratchPos[1], scratchPos);
            contentTop = scratchPos[0]; contentBottom = scratchPos[1];
        } else {
            contentBottom = ((ScrollLayout) scrollable.layout).contentHeight;
        }

        float dy = 0;
        float scrollY = scrollable.getScrollY();
        float topOff = scrollable.getHeight() - (contentBottom - contentTop);

        boolean isCenter = topOff >= 0; // 内容高度不超过可视高度
        if (isCenter) {
            dy = -scrollY - contentTop;
        } else {
            float curOff = 0;
            if (scrollable.top + off > toCell.top) {
                curOff = scrollable.top - toCell.top + off;
            } else if (scrollable.bottom - off < toCell.bottom) {
                curOff = scrollable.bottom - toCell.bottom - off;
            }
            dy = scrollY + curOff;
            if (dy > -contentTop) { // 超出上边界
                dy = -contentTop - scrollY;
            } else if (dy <  topOff - contentTop) { // 超出下边界
                dy = topOff - contentTop - scrollY;
            } else {
                dy = curOff;
            }
        }
        return dy;
    }

    /**
     * Scales fromCell back to 1, tilts toCell and enlarges it; returns true if any animation
     * started.
     */
    static boolean applyFocus(int direction, Cell fromCell, Cell toCell, boolean backward) {
        boolean invalidated = false;
        if (fromCell != null && fromCell.isEffects() && fromCell.isNotEmpty() && GlobalConfig.FOCUS_SCALE) {
            boolean ignore = GlobalConfig.hasBehaviorWithParent(fromCell, 1);
            if (!ignore) {
                new ScaleToAction()
                        .to(1)
                        .duration(300)
                        .interpolator(new DecelerateInterpolator())
                        .start(fromCell);
                invalidated = true;
            }
        }
        if (toCell != null && toCell.isEffects() && toCell.isNotEmpty()) {
            // Tilts only on forward moves with a non-zero direction.
            if (!backward && 0 != direction && GlobalConfig.FOCUS_CHANGE_3D
                    && !GlobalConfig.hasBehaviorWithParent(toCell, 2)) {
                float max3D = 0;
                if (1 == Math.abs(direction)) {
                    // A wider cell gets a smaller angle: width 480 gives 1920 / 480 = 4 before the
                    // FOCUS_MAX_3D_ROTATE cap; a zero width gives infinity, which the cap
                    // replaces.
                    max3D = 1920f / toCell.getWidth();
                } else {
                    max3D = 1080f / toCell.getHeight();
                }
                max3D = Math.min(max3D, GlobalConfig.FOCUS_MAX_3D_ROTATE);
                // TiltResetListener plays the opposite tilt when this one ends.
                new TiltAction(direction, GlobalConfig.FOCUS_MAX_3D_OFF, max3D)
                        .duration(200)
                        .interpolator(new AccelerateInterpolator())
                        .start(toCell)
                        .setLifeCycleListener(new TiltResetListener(direction, max3D, toCell));
                invalidated = true;
            }
            float factor = 0;
            boolean ignore = false;
            if (0 != GlobalConfig.FOCUS_SCALE_DELTA && GlobalConfig.FOCUS_SCALE) {
                ignore = GlobalConfig.hasBehaviorWithParent(toCell, 1);
                if (!ignore) {
                    // The longer side grows by FOCUS_SCALE_DELTA, capped at 1.1: 400x200 with
                    // delta 20 gives 420 / 400 = 1.05, while a 100-wide cell would give 1.2 and is
                    // capped.
                    factor = Math.max(toCell.getWidth(), toCell.getHeight());
                    factor = Math.min(1.1f, (float)(factor + GlobalConfig.FOCUS_SCALE_DELTA) / factor);
                }
            } else {
                ignore = true;
            }
            if (!ignore) {
                new ScaleToAction()
                        .to(factor)
                        .duration(300)
                        .interpolator(new OvershootInterpolator())
                        .start(toCell);
                invalidated = true;
            }
        }
        return invalidated;
    }

    /**
     * Grows the cell back only if onFocus recorded its id and behavior 4 is absent; the id is
     * cleared either way so the next onFocus can record.
     */
    final void onUnfocus(Cell focusable) {
        if (focusable != null && focusable.isEffects()) {
            boolean ignore = GlobalConfig.hasBehaviorWithParent(focusable, 4) || focusable.id != focusedId;
            if (!ignore) {
                new ScaleAction(0.08f, 0.08f)
                        .duration(200)
                        .interpolator(EaseCubicInterpolator2.EASE)
                        .start(focusable);
            }
        }
        focusedId = Integer.MIN_VALUE;
    }
}
