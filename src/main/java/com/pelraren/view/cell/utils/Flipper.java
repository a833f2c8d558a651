/*
 * Shows one child card at a time and switches between them with an animation. select sets the new
 * current index at once. It then either snaps the target into place or starts a FlipAnimator that
 * slides both cards sideways and crossfades them. FlipLayout gives every child the full container
 * area and shows only the current one. The animator moves cells through the layout's force
 * methods. runningAnimator tracks one flip at a time, and starting a new flip cancels the one in
 * progress.
 */
package com.pelraren.view.cell.utils;

import android.view.animation.Interpolator;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.EaseCubicInterpolator2;

/**
 * 卡片滚动容器.
 */
public final class Flipper extends Cell {
    /**
     * 卡片滚动布局.
     */
    final class FlipLayout extends Layout {

        FlipLayout() {
            super(null);
        }

        /**
         * Exposes Layout's protected setLocation, which lives in another package, so the enclosing
         * Flipper and its animator can place cells directly.
         */
        final void forceLocation(Cell cell, float x, float y) {
            super.setLocation(cell, x, y);
        }

        final void forceVisible(Cell except, byte visible) {
            forceVisibility(except, visible);
        }

        @Override
        protected final void layoutChildren(Cell parent, float x, float y, int measuredWidth,
                                            int measuredHeight, boolean changed) {
            // -2 marks a WRAP size spec
            if (-2 == measuredWidth || -2 == measuredHeight) {
                throw new IllegalArgumentException("Flip root layout params can't WRAP");
            }
            // Every child gets the full container area at the origin. Visibility value 0 goes to
            // the child at currentIndex and 4 to all others, so any layout pass shows only the
            // current card.
            final int size = parent.getChildrenSize();
            for (int i = 0; i < size; i++) {
                final Cell child = parent.getCell(i);
                layout(child, 0, 0, measuredWidth, measuredHeight, changed);
                forceVisibility(child, i == currentIndex ? (byte) 0 : (byte) 4);
            }
        }

        /**
         * Gives value 0 to the two animated cells and 4 to the rest. Passing null for from leaves
         * only the to cell at 0, because no child equals null.
         */
        final void selectVisible(Cell from, Cell to) {
            final int size = Flipper.this.getChildrenSize();
            for (int i = 0; i < size; i++) {
                final Cell child = Flipper.this.getCell(i);
                final boolean visible = child.equals(from) || child.equals(to);
                forceVisibility(child, visible ? (byte) 0 : (byte) 4);
            }
        }
    }

    /**
     * 卡片滚动动画.
     */
    final class FlipAnimator extends Animator {
        final Cell fromCell;
        final Cell toCell;
        final float offset;
        private Effects fromEffects = null;
        private Effects toEffects = null;

        /**
         * The offset is 40% of the width, signed by direction. For a width of 1000 moving forward,
         * sign is -1 and offset is -400.
         */
        FlipAnimator(Cell from, Cell to, int sign) {
            offset = sign * Flipper.this.getWidth() * 0.4f;
            fromCell = from;
            toCell = to;
        }

        @Override
        protected final void onStart(Cell host) {
            if (null != runningAnimator) {
                runningAnimator.cancel(false);
            }
            runningAnimator = this;

            // Only the two cards stay visible. The incoming card starts one offset away on the
            // opposite side, at x = 400 in the example above.
            layout2.selectVisible(fromCell, toCell);
            layout2.forceLocation(fromCell, 0f, 0f);
            layout2.forceLocation(toCell, -offset, 0f);

            // Effects are captured only when a cell has them. A null reference later skips that
            // card's fade.
            if (fromCell.isEffects()) {
                (fromEffects = fromCell.getEffects()).alpha = 255;
            }

            if (toCell.isEffects()) {
                (toEffects = toCell.getEffects()).alpha = 0;
            }
        }

        @Override
        protected final void onStop(Cell host) {
            // Final positions: the outgoing card rests at the full offset and the incoming one at
            // the origin. Only the incoming card's alpha is reset to 255.
            layout2.forceLocation(fromCell, offset, 0f);
            layout2.forceLocation(toCell, 0f, 0f);
            layout2.forceVisible(fromCell, (byte) 4);
            if (null != toEffects) {
                toEffects.alpha = 255;
            }
            runningAnimator = null;
        }

        @Override
        protected final void onUpdate(Cell host, float factor) {
            // Both cards shift by the same amount, so they stay one offset apart. At progress 0.5
            // with offset -400, from sits at -200 and to at 200; alpha is 127, which gives the
            // from card 128.
            final float progress = getProgress();
            final float xOffset = offset * progress;
            layout2.forceLocation(fromCell, xOffset, 0f);
            layout2.forceLocation(toCell, -offset + xOffset, 0f);

            final int alpha = (int) (progress * 255f);
            if (null != fromEffects) {
                fromEffects.alpha = 255 - alpha;
            }
            if (null != toEffects) {
                toEffects.alpha = alpha;
            }

        }
    }

    private final FlipLayout layout2 = new FlipLayout();

    private int currentIndex = 0;

    private Animator runningAnimator = null;

    public Flipper() {
        super();
        setLayout(layout2);
    }

    /**
     * @return 当前显示的卡片索引
     */
    public final int getCurrent() {
        return currentIndex;
    }

    /**
     * @return 当前显示的卡片
     */
    public final Cell getCurrentCell() {
        return getCellSafety(currentIndex);
    }

    /**
     * @return 是否正在滚动
     */
    public final boolean isScrolling() {
        // onStop clears runningAnimator, so this turns false once a flip finishes.
        return null != runningAnimator && runningAnimator.isPlaying();
    }

    /**
     * 滚动到下一张卡片.
     */
    public final Animator next() {
        return select(currentIndex + 1);
    }

    /**
     * 滚动到前一张卡片.
     */
    public final Animator previous() {
        return select(currentIndex - 1);
    }

    /**
     * 滚动到指定卡片.
     */
    public final Animator select(int index) {
        return select(index, 300);
    }

    /**
     * 滚动到指定卡片.
     */
    public final Animator select(int index, int duration) {
        return select(index, duration, EaseCubicInterpolator2.EASE);
    }

    /**
     * 滚动到指定卡片.
     */
    public final Animator select(int index, int duration, Interpolator interpolator) {
        // A same, negative or out-of-range index does nothing and returns the shared empty
        // animator.
        if (currentIndex == index || index < 0 || index >= getChildrenSize()) {
            return Animator.EMPTY;
        }

        final int sign = currentIndex < index ? -1 : 1;

        final Cell fromCell = getCell(currentIndex);
        final Cell toCell = getCell(index);
        // currentIndex changes before any animation runs, so getCurrent reports the target right
        // away.
        currentIndex = index;
        // A duration of zero or less cancels any running flip and shows only the target, at the
        // origin with full alpha. It then returns without animating.
        if (duration <= 0) {
            if (null != runningAnimator) {
                runningAnimator.cancel(false);
                runningAnimator = null;
            }
            layout2.selectVisible(null, toCell);
            layout2.forceLocation(toCell, 0f, 0f);
            final Effects effects = toCell.getEffects();
            if (null != effects) {
                effects.alpha = 255;
            }
            reSync();
            return Animator.EMPTY;
        }
        return (Animator) new FlipAnimator(fromCell, toCell, sign).interpolator(interpolator).duration(duration).start(this);
    }

}
