/*
 * Base layout that arranges a cell's children along one axis, horizontal or vertical, and keeps a
 * sorted list of split positions along that axis. measureWrapContent sums child sizes, margins and
 * a divider on the main axis and takes the maximum on the cross axis. In fixed mode, children
 * whose main-axis size is -1 get the space not yet used. The split methods share splitPos under
 * the instance lock, so inserts, clears and range lookups from different threads see a consistent
 * list. Alignment defaults by orientation and is checked against fixed mode in setAlign.
 */
package com.pelraren.view.cell.layout;

import android.view.View;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.Supports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class ScrollLayout extends Layout {

    /**
     * Orientation values are distinct bits, and both constructors reject anything other than
     * exactly one of them.
     */
    public static final int HORIZONTAL = 0x01;
    public static final int VERTICAL = 0x02;

    public final int orientation;
    public boolean fixed;
    public int divider;

    /**
     * in fixed mode, the sum of the children length may be not match parent's. so we should align them.
     * defaults to 1 for horizontal and 2 for vertical layouts.
     * flag 4 (right) and flag 8 (bottom) are only allowed in fixed mode.
     *
     * @see Supports#convertGravity(Object)
     * @see #setAlign(int)
     */
    protected int align;

    /**
     * Null until the first insertSplit; once created it holds unique positive positions in
     * ascending order, which findSplitRange relies on.
     */
    protected List<Integer> splitPos = null;

    public ScrollLayout(int orientation, boolean fixed, int divider) {
        super(null);
        if (HORIZONTAL != orientation && VERTICAL != orientation)
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");

        this.orientation = orientation;
        this.fixed = fixed;
        this.divider = divider;
        this.align = HORIZONTAL == orientation ? 1 : 2;
    }

    public ScrollLayout(JSONObject params) {
        super(params);

        orientation = Supports.convertOrientation(params.opt("orientation"));
        if (HORIZONTAL != orientation && VERTICAL != orientation)
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");

        fixed = params.optBoolean("fixed", false);

        // fixed is assigned before this call because setAlign reads it to reject right or bottom
        // flags; a zero or negative result keeps the orientation default instead.
        int align = Supports.convertGravity(params.opt("align"));
        if (align > 0) setAlign(align);
        else this.align = HORIZONTAL == orientation ? 1 : 2;
    }

    /**
     * Empties the list but keeps the instance, so getSplitPosSize then returns 0 and the next
     * insert reuses it.
     */
    public final synchronized void clearSplit() {
        if (null != splitPos) splitPos.clear();
    }

    /**
     * Writes into range[0] and range[1] the split interval that contains pos, so range needs at
     * least two slots. With splits [100, 300], pos 150 gives [100, 300], pos 100 also gives [100,
     * 300] because the test is strict, and pos 350 gives [300, content length]. With no splits the
     * range is the whole content.
     */
    public synchronized void findSplitRange(float pos, float[] range) {
        final int count = null == splitPos ? 0 : splitPos.size();
        range[0] = 0;

        for (int which = 0; which < count; which++) {
            final float split = splitPos.get(which);
            if (pos < split) {
                range[1] = split;
                return;
            }

            range[0] = split;
        }

        range[1] = HORIZONTAL == orientation ? contentWidth : contentHeight;
    }

    public synchronized int getSplitPosSize() {
        return null == splitPos ? 0 : splitPos.size();
    }

    public ScrollLayout insertSplit(int split) {
        // Non-positive positions are ignored before taking the lock; duplicates are ignored inside
        // it, so each value appears once.
        if (split <= 0) return this;

        synchronized (this) {
            if (null == splitPos) {
                splitPos = new ArrayList<>();
            } else {
                if (splitPos.contains(split)) return this;
            }

            splitPos.add(split);
            // Sorting after every add keeps the list ascending for findSplitRange and isOverSplit.
            Collections.sort(splitPos);
        }
        return this;
    }

    /**
     * True only if some split lies strictly between the two ends, given in either order. With a
     * split at 100, (50, 150) and (150, 50) are true, but (50, 100) is false.
     */
    public boolean isOverSplit(int top, int bottom) {
        if (top > bottom) {
            int tmp = top;
            top = bottom;
            bottom = tmp;
        }

        synchronized (this) {
            final int count = null == splitPos ? 0 : splitPos.size();
            for (int i = 0; i < count; i++) {
                int split = splitPos.get(i);
                if (top < split && split < bottom) return true;
            }
        }

        return false;
    }

    @Override
    protected void measureWrapContent(Cell cell, int widthSpec, int heightSpec, int[] outSize) {
        // Every child is measured, even gone or excluded ones, but only visible, non-excluded
        // children count toward the size, and mixed children add only to the cross axis. Each
        // counted child adds its margins plus one divider, and the trailing divider is removed at
        // the end: widths 40 and 60 with divider 8 give 40 + 8 + 60 + 8 - 8 = 108. With no counted
        // children the main size is -divider.
        int l = cell.getChildrenSize();
        if (fixed) {
            if (HORIZONTAL == orientation) {
                // A -2 main-axis spec is rejected in fixed mode, because the loop below subtracts
                // the consumed width from widthSpec.
                if (-2 == widthSpec) throw new IllegalStateException("'fixed' mode not support WRAP or EXACTLY. " + cell);

                int width = 0;
                int height = 0;
                for (int i = 0; i < l; i++) {
                    Cell child = cell.getCell(i);
                    Params childParams = Layout.getLpNotNull(child);
                    boolean mixed = isMixedLp(childParams);

                    if (mixed || -1 != childParams.width) measure(child, widthSpec, heightSpec, outSize);
                    else measure(child, widthSpec - width + cell.paddingLeft, heightSpec, outSize);

                    if (View.GONE == child.getVisibility() || childParams.exclude) continue;

                    height = Math.max(height, outSize[1] + childParams.marginTop + childParams.marginBottom);
                    if (mixed) continue;

                    width += outSize[0] + childParams.marginLeft + childParams.marginRight + divider;
                }

                // outSize was overwritten by each child's measure and now receives the totals.
                outSize[0] = width - divider;
                outSize[1] = height;
                return;
            }

            // The vertical fixed branch mirrors the horizontal one, with height as the main axis
            // and the top padding.
            if (-2 == heightSpec) throw new IllegalStateException("'fixed' mode not support WRAP or EXACTLY. " + cell);

            int width = 0;
            int height = 0;
            for (int i = 0; i < l; i++) {
                Cell child = cell.getCell(i);
                Params childParams = Layout.getLpNotNull(child);
                boolean mixed = isMixedLp(childParams);

                if (mixed || -1 != childParams.height) measure(child, widthSpec, heightSpec, outSize);
                else measure(child, widthSpec, heightSpec - height + cell.paddingTop, outSize);

                if (View.GONE == child.getVisibility() || childParams.exclude) continue;

                width = Math.max(width, outSize[0] + childParams.marginLeft + childParams.marginRight);
                if (mixed) continue;

                height += outSize[1] + childParams.marginTop + childParams.marginBottom + divider;
            }

            outSize[0] = width;
            outSize[1] = height - divider;
            return;
        }

        // Without fixed mode, every child is measured with the parent's specs unchanged.
        if (HORIZONTAL == orientation) {
            int width = 0;
            int height = 0;
            for (int i = 0; i < l; i++) {
                Cell child = cell.getCell(i);
                measure(child, widthSpec, heightSpec, outSize);

                if (View.GONE == child.getVisibility()) continue;

                Params childParams = Layout.getLpNotNull(child);
                if (childParams.exclude) continue;

                height = Math.max(height, outSize[1] + childParams.marginTop + childParams.marginBottom);
                if (isMixedLp(child.getLayoutParams())) continue;

                width += outSize[0] + childParams.marginLeft + childParams.marginRight + divider;
            }

            outSize[0] = width - divider;
            outSize[1] = height;
            return;
        }

        int width = 0;
        int height = 0;
        for (int i = 0; i < l; i++) {
            Cell child = cell.getCell(i);
            measure(child, widthSpec, heightSpec, outSize);

            if (View.GONE == child.getVisibility()) continue;

            Params childParams = Layout.getLpNotNull(child);
            if (childParams.exclude) continue;

            width = Math.max(width, outSize[0] + childParams.marginLeft + childParams.marginRight);
            if (isMixedLp(child.getLayoutParams())) continue;

            height += outSize[1] + childParams.marginTop + childParams.marginBottom + divider;
        }

        outSize[0] = width;
        outSize[1] = height - divider;
    }

    /**
     * align can't contain right (4) in horizontal or bottom (8) in vertical orientation if not in fixed mode
     */
    public ScrollLayout setAlign(int align) {
        // Flags 4 and 8 throw when not fixed, but only for the matching orientation: 8 is accepted
        // in a horizontal layout and 4 in a vertical one.
        if (0 != (align & 4) && HORIZONTAL == orientation && !fixed)
            throw new IllegalStateException("align right just support in fixed mode");

        if (0 != (align & 8) && VERTICAL == orientation && !fixed)
            throw new IllegalStateException("align bottom just support in fixed mode");

        this.align = align;
        return this;
    }
}
