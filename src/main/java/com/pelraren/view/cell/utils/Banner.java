/*
 * Shows a fixed set of child cells under one masked root as a looping strip that pages through an
 * unbounded range of logical indexes. The adapter creates each child once in the constructor and
 * is asked to rebind a child only when the index it holds changes. The cursor names the root child
 * at the centre. select moves the cursor one slot, rebinds that child, then runs either a switch
 * task or SwitchAnimator, which slides every child and wraps those leaving one end to the other.
 * LoopLayout places children around the cursor and raises a boolean flag that is shared with the
 * animator.
 */
package com.pelraren.view.cell.utils;

import android.util.SparseIntArray;
import android.view.animation.Interpolator;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.EaseCubicInterpolator2;

public final class Banner {
    final Adapter adapter;
    private final int count;
    private final int half;

    /**
     * Maps a cell id to the logical index last passed to adapter.onUpdate for that cell, so a cell
     * is rebound only when its index changes.
     */
    private final SparseIntArray indexes;
    private final int startIndex;

    final LoopLayout layout;
    final int orientation;
    final Cell root;

    //游标 下标
    int cursor;

    /**
     * Child i of root is the cell the adapter created for position i, because the cells are added
     * in creation order.
     */
    public Banner(int orientation, int startIndex, int count, Adapter adapter) {
        this.cursor = 0;
        this.changed = new boolean[]{false};
        this.layout = new LoopLayout();
        this.root = new Cell(layout).setMask(true);
        // The layout and root already exist when this throws, but no adapter callback has run yet.
        if (count < 3 || adapter == null) {
            throw new IllegalArgumentException();
        }
        this.orientation = orientation;
        this.startIndex = startIndex;
        this.count = count;
        // half is the number of slots laid out on each side of the cursor: count 3 gives 1 and
        // count 5 gives 2.
        this.half = count / 2;
        this.indexes = new SparseIntArray(count);
        this.adapter = adapter;
        for (int i = 0; i < count; i++) {
            adapter.onCreate(this, i).addTo(root);
        }
    }

    public Banner(int orientation, int startIndex, Adapter adapter) {
        this(orientation, startIndex, 3, adapter);
    }

    public Banner(int count, Adapter adapter) {
        this(1, 0, count, adapter);
    }

    public Banner(Adapter adapter) {
        this(1, 0, 3, adapter);
    }

    /**
     * Folds any int into 0..count-1. With count 3, position 4 gives 1, and position -1 gives (-1 %
     * 3 + 3) % 3 = 2.
     */
    private int wrapIndex(int position) {
        if (position >= count) {
            return position % count;
        } else if (position >= 0) {
            return position;
        } else {
            return (position % count + count) % count;
        }
    }

    /**
     * The MIN_VALUE default makes the first call for a cell always reach onUpdate, unless the
     * index passed is MIN_VALUE itself.
     */
    private void updateCell(Cell cell, int index) {
        if (indexes.get(cell.id, Integer.MIN_VALUE) != index) {
            indexes.put(cell.id, index);
            adapter.onUpdate(this, cell, index);
        }
    }

    /**
     * A cell that was never bound is reported with Integer.MIN_VALUE as its index.
     */
    public final void clear() {
        for (int i = 0; i < count; i++) {
            Cell cell = root.getCell(i);
            adapter.onClear(this, cell, indexes.get(cell.id, Integer.MIN_VALUE));
        }
    }

    // 获取当前游标位置
    public final int getCursor() {
        return cursor;
    }

    // 获取当前下标
    public final int getIndex() {
        // Before any select has bound the cursor cell this is -1, so the first next() selects 0.
        return indexes.get(root.getCell(cursor).id, -1);
    }

    public final Cell getRoot() {
        return root;
    }

    // 切换下一个
    public final Animator next() {
        return next(800);
    }

    public final Animator next(int duration) {
        return select(getIndex() + 1, duration);
    }

    public final Animator previous() {
        return previous(800);
    }

    public final Animator previous(int duration) {
        return select(getIndex() - 1, duration);
    }

    // 选择到下标指点
    public final Animator select(int position) {
        return select(position, 800);
    }

    public final Animator select(int position, int duration) {
        return select(position, duration, EaseCubicInterpolator2.EASE);
    }

    /**
     * Whatever the distance to the target index, the cursor moves by exactly one slot. The cell it
     * lands on is rebound straight to that index, so a jump of several indexes looks like a single
     * step.
     */
    public final synchronized Animator select(int index, int duration, Interpolator interpolator) {
        int direction;
        int currentIndex = getIndex();
        if (index < currentIndex) {
            direction = Adapter.DIR_PREVIOUS;
        } else if (index == currentIndex) {
            direction = Adapter.DIR_NONE;
        } else {
            direction = Adapter.DIR_NEXT;
        }

        // Selecting the current index only rebinds in place, with no movement.
        if (direction == Adapter.DIR_NONE) {
            updateCell(root.getCell(cursor), index);
            return Animator.EMPTY;
        }

        // DIR_NEXT or DIR_PREVIOUS is +1 or -1, so the cursor advances or retreats one child and
        // wraps at either end.
        cursor = wrapIndex(cursor + direction);
        updateCell(root.getCell(cursor), index);

        // With no duration the switch is handed to a task at once. The task gets the current flag,
        // and a fresh flag replaces it for the next layout pass.
        if (duration <= 0) {
            final boolean[] changed = this.changed;
            this.changed = new boolean[]{false};
            new BannerSwitchTask(this, changed, direction).start(root);
            return Animator.EMPTY;
        }

        // The animator shares the current flag, so the next layout pass sets it while the
        // animation runs.
        return (Animator) new SwitchAnimator(direction, changed).interpolator(interpolator).duration(duration).start(root);
    }

    /**
     * A one-element array shared with whatever switch is running, so a layout pass can signal it
     * through changed[0].
     */
    private boolean[] changed;

    final class LoopLayout extends Layout {

        LoopLayout() {
            super(null);
        }

        @Override
        protected final void layoutChildren(Cell cell, float left, float top, int width, int height, boolean isWidthChanged) {
            // -2: WRAP_CONTENT
            if (-2 == width || -2 == height) {
                throw new IllegalArgumentException("Banner root layout params can't WRAP");
            }

            // The current flag is raised for the animator or task holding it, and a new one is
            // installed so later switches are not affected.
            changed[0] = true;
            changed = new boolean[]{false};

            // Children are placed at i cell-sizes from the origin, with the cursor child at 0. For
            // an even count the first and last i map to the same child, and it ends at +half.
            for (int i = -half; i <= half; i++) {
                Cell child = cell.getCell(wrapIndex(cursor + i));
                layout(child,
                    (2 == orientation) ? left : (i * width),
                    (2 == orientation) ? (i * height) : top,
                    width,
                    height,
                    isWidthChanged);
                child.offsetTo(0f, 0f);
            }
        }

        /**
         * Shifts a child by a fixed offset through the base layout. The animator calls it to wrap
         * a child by one full span.
         */
        final void offsetLocation(Cell cell, int xOffset, int yOffset) {
            fixedLocation(cell, xOffset, yOffset);
        }

        /**
         * Puts children back into their slots around the cursor, using the root's current size
         * rather than layout parameters.
         */
        final void resetLocation() {
            for (int i = -half; i <= half; i++) {
                Cell child = root.getCell(wrapIndex(cursor + i));
                if (2 == orientation) {
                    setLocation(child, 0f, root.getHeight() * i);
                } else {
                    setLocation(child, root.getWidth() * i, 0f);
                }
                child.offsetTo(0f, 0f);
            }
        }
    }

    /**
     * Slides every child by one cell size over the animation. A child that passes threshold is
     * moved by span to the other end, so the strip looks endless.
     */
    final class SwitchAnimator extends Animator {
        final int cellSize;
        float lastOffset;
        final int direction;
        final boolean[] changed;
        final int span;
        final int travel;
        final int threshold;

        SwitchAnimator(int direction, boolean[] changed) {
            this.lastOffset = 0;
            this.changed = changed;
            // Orientation 2 stacks children vertically by height. Any other value lines them up
            // horizontally by width.
            this.cellSize = (2 == orientation) ? root.getHeight() : root.getWidth();
            // With count 3 and width 100, half is 1, threshold is 200 and span is 300. Moving
            // next, a child at -100 reaches -200 and jumps to +100.
            this.threshold = (half + 1) * cellSize;
            this.span = count * cellSize;
            this.direction = direction;
            // The travel has the opposite sign to the direction, so next moves content toward
            // negative x or y.
            this.travel = -direction * cellSize;
        }

        @Override
        protected final void onStart(Cell cell) {
            // The cursor was already moved by select, so this is the incoming child.
            adapter.onSwitch(Banner.this, root.getCell(Banner.this.cursor), this.direction < 0 ? Adapter.DIR_PREVIOUS : Adapter.DIR_NEXT);
        }

        @Override
        protected final void onUpdate(Cell cell, float value) {
            // Only the change since the last frame is applied. Children keep any offsets that
            // wrapping added, and the total motion stays exactly travel.
            float currentOffset = getProgress() * travel;

            for (int i = 0; i < count; i++) {
                Cell child = root.getCell(i);

                if (2 == orientation) {
                    child.offset(0f, currentOffset - lastOffset);
                    float y = child.getY();
                    if (y <= -threshold) {
                        layout.offsetLocation(child, 0, span);
                    } else if (y >= threshold) {
                        layout.offsetLocation(child, 0, -span);
                    }
                } else {
                    child.offset(currentOffset - lastOffset, 0f);
                    float x = child.getX();
                    if (x <= -threshold) {
                        layout.offsetLocation(child, span, 0);
                    } else if (x >= threshold) {
                        layout.offsetLocation(child, -span, 0);
                    }
                }
            }

            lastOffset = currentOffset;
        }

        @Override
        protected final boolean update(Cell cell, float value) {
            // When a layout pass has raised this animator's flag, super.update is skipped and true
            // is returned.
            return changed[0] || super.update(cell, value);
        }
    }

    /**
     * DIR_* values double as cursor steps. onUpdate must fully rebind a cell, because cells are
     * reused for any index.
     */
    public static abstract class Adapter {
        public static final int DIR_NONE = 0;
        public static final int DIR_NEXT = 1;
        public static final int DIR_PREVIOUS = -1;

        public abstract Cell onCreate(Banner banner, int index);

        public abstract void onUpdate(Banner banner, Cell cell, int index);

        public void onSwitch(Banner banner, Cell cell, int direction) {
        }

        public void onClear(Banner banner, Cell cell, int index) {
        }
    }
}
