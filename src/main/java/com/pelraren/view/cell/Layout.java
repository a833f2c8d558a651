/*
 * Computes sizes and positions for a tree of Cell objects. measure resolves each cell's Params
 * against the space the parent offers: FULL becomes the parent size minus margins, and WRAP
 * becomes the content size, taken either from the cell's components or from its Layout's
 * measureWrapContent. reLayout starts from a changed cell and either asks its Layout to place the
 * children or walks up the ancestors to find where a new pass must begin. During that walk,
 * tryLayoutChildByMixedParams places cells whose Params carry an absolute position or a gravity.
 * The shared instances fullParams and wrapParams serve as defaults when a cell has no params and
 * during wrap measurement.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.layout.AbsoluteLayout;
import com.pelraren.view.cell.layout.FrameLayout;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class Layout implements Serializable {
    /**
     * Used by measure and reLayout whenever a cell's layout field is null.
     */
    static final Layout DEF_LAYOUT = new AbsoluteLayout();

    /**
     * Returns a new 0 by 0 Params, so the cell measures to nothing unless setSize later changes
     * it.
     */
    public static Params EMPTY() {
        return new Params(0, 0);
    }

    /**
     * 自由布局
     *
     * @return AbsoluteLayout.Params
     */
    public static AbsoluteLayout.Params FREE() {
        return new AbsoluteLayout.Params(0, 0, 0, 0);
    }

    /**
     * Passes width and height as the third and fourth AbsoluteLayout.Params arguments and leaves
     * the first two at 0.
     */
    public static AbsoluteLayout.Params FREE(int width, int height) {
        return new AbsoluteLayout.Params(0, 0, width, height);
    }

    public static Params FULL() {
        return new Params(Params.FULL, Params.FULL);
    }

    /**
     * Single shared instance returned by getLpNotNull and used by measure when a cell has no
     * params; both axes are FULL, so such a cell fills its parent with zero margins.
     */
    private static final Params fullParams = FULL();

    /**
     * Adds to the current position rather than replacing it, unlike setLocation; writes the fields
     * directly without any layout pass.
     */
    protected static void fixedLocation(Cell component, float x, float y) {
        component.x += x;
        component.y += y;
    }

    /**
     * Writes the field directly; measure treats the value 8 as gone and reports 0 by 0.
     */
    protected static void forceVisibility(Cell component, byte visibility) {
        component.visibility = visibility;
    }

    /**
     * Shared WRAP-by-WRAP params that measureWrapContent puts on a cell only for the duration of
     * one measure call.
     */
    private static final Params wrapParams = WRAP();

    /**
     * Sizes a cell that has no children from its components, reusing out as scratch for each
     * component; the result is the largest width and the largest height seen. A component
     * reporting isWithPadding has the cell's padding added, but only when its size is non-zero: a
     * 40 wide component with 8 left and 8 right padding counts as 56, while a 0 wide one still
     * counts as 0. With no components out becomes 0 by 0.
     */
    private static void measureChildren(final Cell component, final int parentWidth, final int parentHeight, final int[] out) {
        if (component.componentCount == 0) {
            out[0] = 0;
            out[1] = 0;
            return;
        }

        int width = 0, height = 0;
        for (int i = 0; i < component.componentCount; i++) {
            final Component child = component.components[i];
            child.onMeasureComponent(out, parentWidth, parentHeight);
            if (child.isWithPadding()) {
                width = Math.max(width, out[0] == 0 ? 0 : out[0] + component.paddingLeft + component.paddingRight);
                height = Math.max(height, out[1] == 0 ? 0 : out[1] + component.paddingTop + component.paddingBottom);
            } else {
                width = Math.max(width, out[0]);
                height = Math.max(height, out[1]);
            }
        }
        out[0] = width;
        out[1] = height;
    }

    /**
     * The returned object may be the shared fullParams, so changing it would change the default
     * for every cell without params.
     */
    public static Params getLpNotNull(final Cell component) {
        return component == null || component.layoutParams == null ? fullParams : component.layoutParams;
    }

    public static Params WRAP() {
        return new Params(Params.WRAP, Params.WRAP);
    }

    /**
     * True exactly for the two param types that tryLayoutChildByMixedParams knows how to place.
     */
    protected static boolean isMixedLp(final Params lp) {
        return lp instanceof AbsoluteLayout.Params || lp instanceof FrameLayout.Params;
    }

    /**
     * When animation is off and flag bit 0x10 is set, layoutAt runs with false and only if
     * position or size actually differs; in every other case layoutAt runs with true.
     */
    protected static void layout(Cell component, float x, float y, int width, int height, boolean animation) {
        if (!animation && (component.flags & 0x10) != 0) { // 临时变动
            if (component.x != x || component.y != y || component.width != width || component.height != height)
                component.layoutAt(x, y, width, height, false);
        } else
            component.layoutAt(x, y, width, height, true);
    }

    /**
     * Writes the measured width and height into out[0] and out[1], resolving each axis separately.
     * FULL becomes the parent size minus both margins, so a parent of 300 with margins 10 and 20
     * gives 270; any other value is taken as is. A FULL axis inside a WRAP parent axis throws
     * IllegalStateException, because there is no size to fill.
     */
    protected static void measure(Cell component, int parentW, int parentH, int[] out) {
        out[0] = 0;
        out[1] = 0;
        // 8: GONE
        if (8 == component.visibility)
            return;


        final Params lp = component.layoutParams == null ? fullParams : component.layoutParams;
        int width;
        if (Params.FULL == lp.width) {
            if (Params.WRAP == parentW) {
                throw new IllegalStateException("the 'FULL' child width in 'WRAP' parent. child: " + component);
            }
            width = parentW - lp.marginLeft - lp.marginRight;
        } else {
            width = lp.width;
        }

        int height;
        if (Params.FULL == lp.height) {
            if (Params.WRAP == parentH) {
                throw new IllegalStateException("the 'FULL' child height in 'WRAP' parent. child: " + component);
            }
            height = parentH - lp.marginTop - lp.marginBottom;
        } else {
            height = lp.height;
        }

        // Content is measured when either axis is WRAP. A fixed axis passes its size minus padding
        // down, while a WRAP axis passes WRAP on, so a FULL child under it throws.
        if (Params.WRAP == width || Params.WRAP == height) {
            // Cells with no children are measured from their components instead, and
            // measureChildren handles the padding for those.
            if (component.childCount == 0) {
                measureChildren(component,
                        Params.WRAP == width ? width : width - component.paddingLeft - component.paddingRight,
                        Params.WRAP == height ? height : height - component.paddingTop - component.paddingBottom,
                        out);
            } else {
                (component.layout == null ? DEF_LAYOUT : component.layout).
                        measureWrapContent(component,
                                Params.WRAP == width ? width : width - component.paddingLeft - component.paddingRight,
                                Params.WRAP == height ? height : height - component.paddingTop - component.paddingBottom,
                                out);

                // The layout's result covers the children only, so the cell's own padding is added
                // here; measureChildren adds padding per component instead.
                out[0] += component.paddingLeft + component.paddingRight;
                out[1] += component.paddingTop + component.paddingBottom;
            }
        }

        // Only a WRAP axis keeps the content size, capped by maxWidth or maxHeight; a fixed or
        // FULL axis overwrites whatever the content measurement wrote. Example: a WRAP width with
        // content 500 and maxWidth 320 gives 320.
        out[0] = Params.WRAP == width ? Math.min(lp.maxWidth, out[0]) : width;
        out[1] = Params.WRAP == height ? Math.min(lp.maxHeight, out[1]) : height;
    }

    /**
     * Measures a cell as if its params were WRAP on both axes, passing -1 for both parent
     * dimensions. The finally block restores the cell's own params even when measure throws.
     * Returns the same out array.
     */
    public static int[] measureWrapContent(Cell component, final int[] out) {
        Params bak = component.layoutParams;
        component.layoutParams = wrapParams;

        try {
            measure(component, -1, -1, out);
        } finally {
            component.layoutParams = bak;
        }

        return out;
    }

    /**
     * With attach false, the parent's layout places the children inside its padding box. With
     * attach true, the walk goes upward from parent and clears flag 0x10 on each cell. The first
     * ancestor above the start that has the bit set and no WRAP axis is where the pass restarts:
     * the child just below it is placed by mixed params if possible, otherwise the ancestor is
     * laid out again at its current position, keeping its current size on a FULL axis. If the walk
     * reaches the top, the root is sized against the render instead. A null or unattached parent
     * is ignored.
     */
    static void reLayout(Cell parent, boolean attach, boolean animation) {
        if (null == parent || !parent.isAttached())
            return;

        if (attach) {
            Cell cur = parent;
            if (null != cur) {
                Cell last = null;
                do {
                    final Params lp = getLpNotNull(cur);
                    // Because last must be non-null, the starting cell itself is never chosen as
                    // the restart point, only its ancestors.
                    if (null != last
                            && 0 != (cur.flags & 0x10) && Params.WRAP != lp.width && Params.WRAP != lp.height) {
                        // 跳过特殊布局
                        if (tryLayoutChildByMixedParams(last, cur.paddingLeft, cur.paddingTop,
                                cur.width - cur.paddingLeft - cur.paddingRight,
                                cur.height - cur.paddingTop - cur.paddingBottom, animation))
                            return;

                        cur.flags &= ~0x10;
                        cur.layoutAt(cur.x, cur.y, -1 == lp.width ? cur.width : lp.width,
                                -1 == lp.height ? cur.height : lp.height, animation);
                        break;
                    }

                    cur.flags &= ~0x10;
                    last = cur;
                    cur = cur.parent;
                } while (null != cur);

                // Reached only when no ancestor stopped the walk; last is then the topmost cell.
                if (null == cur) {
                    IRender stage = last.getRender();
                    if (null == stage)
                        return;

                    final int width = stage.getWidth(), height = stage.getHeight();
                    // A render with zero or negative width or height leaves the tree unlaid.
                    if (width <= 0 || height <= 0)
                        return;

                    if (tryLayoutChildByMixedParams(last, 0, 0, width, height, animation))
                        return;

                    final Params lp = getLpNotNull(last);
                    final int[] out = new int[2];
                    measure(last, width, height, out);
                    // The root is placed at its own left and top margins with the size that
                    // measure returned.
                    last.layoutAt(lp.marginLeft, lp.marginTop, out[0], out[1], animation);
                    return;
                }
            }
            return;
        }

        (parent.layout == null ? DEF_LAYOUT : parent.layout).
                layoutChildren(parent, parent.paddingLeft, parent.paddingTop, parent.width - parent.paddingLeft - parent.paddingRight,
                        parent.height - parent.paddingTop - parent.paddingBottom, animation);
    }

    protected static void setLocation(Cell component, float x, float y) {
        component.x = x;
        component.y = y;
    }

    protected static void setSize(Cell component, int width, int height) {
        component.width = width;
        component.height = height;
    }

    /**
     * Places one cell whose params carry their own placement inside the box at (px, py), sized pw
     * by ph. Returns false for any other params type so the caller can fall back. Absolute params
     * use lp.x and lp.y as the position without adding px or py.
     */
    protected static boolean tryLayoutChildByMixedParams(Cell component, float px, float py, int pw, int ph, boolean animation) {
        float dx, dy;
        int width, height;
        if (component.layoutParams instanceof AbsoluteLayout.Params) {
            final AbsoluteLayout.Params lp = (AbsoluteLayout.Params) component.layoutParams;
            final int[] out = new int[2];
            measure(component, pw, ph, out);
            dx = lp.x;
            dy = lp.y;
            width = out[0];
            height = out[1];
        } else if (component.layoutParams instanceof FrameLayout.Params) {
            final FrameLayout.Params lp = (FrameLayout.Params) component.layoutParams;
            final int[] out = new int[2];
            measure(component, pw, ph, out);
            final int gravity = lp.gravity;
            // Centering starts from the middle of the box and then shifts by the left margin minus
            // the right margin. For px 10, pw 200 and a 50 wide child this gives (int)(75 + 10) =
            // 85, plus marginLeft minus marginRight.
            if (0 != (gravity & 0x10)) { // 居中
                dx = (int) ((pw - out[0]) * 0.5f + px) + lp.marginLeft - lp.marginRight;
                dy = (int) (py + (ph - out[1]) * 0.5f) + lp.marginTop - lp.marginBottom;
            } else {
                dx = px + lp.marginLeft;
                dy = py + lp.marginTop;
            }

            // The edge bits are tested after centering, so right or left alignment overrides the
            // centered x, and right wins over left. For px 10, pw 200, width 50 and marginRight 5,
            // right alignment gives 155. The vertical bits work the same way, with bottom winning
            // over top.
            if (0 != (gravity & 4)) { // 靠右
                dx = px + pw - out[0] - lp.marginRight;
            } else if (0 != (gravity & 1)) { // 靠左
                dx = px + lp.marginLeft;
            }

            if (0 != (gravity & 8)) { // 靠底
                dy = py + ph - out[1] - lp.marginBottom;
            } else if (0 != (gravity & 2)) { // 靠顶
                dy = py + lp.marginTop;
            }

            width = out[0];
            height = out[1];
        } else {
            return false;
        }

        layout(component, dx, dy, width, height, animation);
        return true;
    }

    public int contentWidth;    // 内容宽
    public int contentHeight;   // 内容高

    public Layout(JSONObject json) {
    }

    /**
     * Implementations position the children inside the box whose top left is (paddingLeft,
     * paddingTop) and whose size is width by height, as reLayout passes them.
     */
    protected abstract void layoutChildren(final Cell parent, final float paddingLeft, final float paddingTop, int width, int height, boolean animation);

    /**
     * Default wrap measurement: the bounding box of all children including their margins, so a 100
     * wide child with margins 5 and 5 needs 110. Children with exclude set are still measured, so
     * a FULL-in-WRAP error still throws, but they do not affect the result. With no children the
     * result is 0 by 0.
     */
    protected void measureWrapContent(Cell parent, final int parentWidth, final int parentHeight, final int[] out) {
        Params lp;
        Cell child;
        final int total = parent.childCount;
        int width, height, widthTemp, heightTemp;
        widthTemp = heightTemp = width = height = 0;
        for (int i = 0; i < total; i++) {
            child = parent.children[i];
            measure(child, parentWidth, parentHeight, out);
            lp = getLpNotNull(child);
            if (lp.exclude) {
                // do nothing;
            } else {
                widthTemp = lp.marginLeft + lp.marginRight + out[0];
                heightTemp = lp.marginTop + lp.marginBottom + out[1];
                if (width < widthTemp)
                    width = widthTemp;
                if (height < heightTemp)
                    height = heightTemp;
            }
        }

        out[0] = width;
        out[1] = height;
    }

    /**
     * width and height hold a size or one of the negative markers FULL and WRAP. EXACTLY is
     * handled only by the int constructor, which turns it into WRAP and sets the matching fixed
     * flag.
     */
    public static class Params implements Serializable {
        public static final int FULL = -1;
        public static final int WRAP = -2;
        public static final int EXACTLY = -3;

        public int width, height;

        /**
         * Width and height come from Supports.convertWOrH. A non-zero "margin" sets all four
         * margins, and each side key then overrides its own side; for example, margin 8 with
         * marginTop 0 gives 8, 0, 8, 8.
         */
        public Params(JSONObject json) {
            this.width = com.pelraren.view.cell.Supports.convertWOrH(json.opt("width"));
            this.height = com.pelraren.view.cell.Supports.convertWOrH(json.opt("height"));

            final int m = json.optInt("margin", 0);
            if (0 != m) {
                this.marginLeft = this.marginTop = this.marginRight = this.marginBottom = m;
            }

            this.marginLeft = json.optInt("marginLeft", this.marginLeft);
            this.marginTop = json.optInt("marginTop", this.marginTop);
            this.marginRight = json.optInt("marginRight", this.marginRight);
            this.marginBottom = json.optInt("marginBottom", this.marginBottom);
        }

        /**
         * new Params(EXACTLY, 100) yields a WRAP width with fixedWidth true and a height of 100.
         */
        public Params(int width, int height) {
            this.width = width;
            this.height = height;

            if (EXACTLY == width) {
                this.fixedWidth = true;
                this.width = WRAP;
            }
            if (EXACTLY == height) {
                this.fixedHeight = true;
                this.height = WRAP;
            }
        }

        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        /**
         * Caps that measure applies only to an axis that is WRAP.
         */
        public int maxWidth = Integer.MAX_VALUE;
        public int maxHeight = Integer.MAX_VALUE;

        /**
         * When true, the default measureWrapContent leaves this child out of the parent's content
         * size.
         */
        public boolean exclude = false;
        /**
         * Set when the int constructor receives EXACTLY; not read in this class.
         */
        public boolean fixedWidth = false;
        public boolean fixedHeight = false;

        public Params appendMargin(int left, int top, int right, int bottom) {
            marginLeft += left;
            marginTop += top;
            marginRight += right;
            marginBottom += bottom;
            return this;
        }

        /**
         * Adds to the raw fields even when they hold FULL or WRAP, so appendSize(-1, 0) on a FULL
         * width gives -2, which then reads as WRAP.
         */
        public Params appendSize(int w, int h) {
            width += w;
            height += h;
            return this;
        }

        public Params exclude(boolean exclude) {
            this.exclude = exclude;
            return this;
        }

        public Params fixedHeight(boolean fixed) {
            fixedHeight = fixed;
            return this;
        }

        public Params fixedWidth(boolean fixed) {
            fixedWidth = fixed;
            return this;
        }

        /**
         * Only width and height become 0; margins, limits and flags are kept.
         */
        public Params setEmpty() {
            width = 0;
            height = 0;
            return this;
        }

        public Params setMargin(int margin) {
            marginLeft = marginTop = marginRight = marginBottom = margin;
            return this;
        }

        public Params setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public Params setMarginBottom(int value) {
            marginBottom = value;
            return this;
        }

        public Params setMarginLeft(int value) {
            marginLeft = value;
            return this;
        }

        public Params setMarginRight(int value) {
            marginRight = value;
            return this;
        }

        public Params setMarginTop(int value) {
            marginTop = value;
            return this;
        }

        public Params setMaxHeight(int value) {
            maxHeight = value;
            return this;
        }

        public Params setMaxWidth(int value) {
            maxWidth = value;
            return this;
        }

        public Params setSize(int w, int h) {
            width = w;
            height = h;
            return this;
        }
    }
}
