/*
 * Arranges a cell's children in a row (orientation 1) or a column (any other orientation), split
 * into groupSize parallel lanes. Each child goes into the lane whose running end coordinate is
 * currently smallest. The per-lane running ends live in sum: layoutChildren resets it to the start
 * edge on every pass, advances it as each child is placed, and finally reads it through
 * maxGroupSum to size the scrollable content. A child's cross-axis position comes from its lane
 * band and the gravity bits of its Params. measureWrapContent then cuts the wrap-content main-axis
 * size down to one lane's worth of children.
 */
package com.pelraren.view.cell.layout;

import android.view.View;
import android.view.ViewGroup;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.Supports;

import org.json.JSONObject;

/**
 * <b>Description:</b><br>
 * 线性水平或垂直布局<br>
 * <br>
 *  子元素可以通过设置<code>Params.gravity</code>来单独设置其对齐方式<br>
 *  当前布局支持多行（或多列）布局，通过<code>groupSize</code>参数指定<br>
 *  <br>
 *
 * <br><b>param</b>
 * <details>
 * <summary>init</summary>
 *  <ul>
 *   <li><b>groupSize</b> 分组元素个数</li>
 *   <li><b>divider</b> 交错单元之间的空隙</li>
 *   <li><b>groupDivider</b> 每组元素之间的空隙</li>
 *   <li><b>fixed</b> 是否按照固定尺寸进行布局</li>
 * </ul>
 * </details>
 * <details>
 * <summary>Params</summary>
 *  <ul>
 *   <li><b>gravity</b> <i>(int)</i> 单独指定视图的对齐方式</li>
 * </ul>
 * </details>
 * <br><br>
 *
 */
public class LinearLayout extends ScrollLayout {

    /**
     * Number of lanes. Every constructor refuses values below 1, and this count sets the length of
     * sum.
     */
    public final int groupSize; //多少组,默认水平布局上下，垂直方向左右
    /**
     * Space added between lane bands on the cross axis, on top of each band's groupUnit. It does
     * not enter the main-axis running ends.
     */
    private final int groupDivider; //分组之间的间隔，
    /**
     * Scratch value recomputed for each child in multi-lane passes, as the cross-axis extent
     * divided by groupSize with integer division.
     */
    private int groupUnit; //每组所占的宽或高
    /**
     * Running main-axis end per lane. Entry i holds where the next child in lane i would start,
     * including the trailing divider already added.
     */
    private final float[] sum; // 方向累加坐标和，对应组，计算每个元素应该放到第几个组比较合适的

    /**
     * One lane, no spacing, not fixed.
     */
    public LinearLayout(int orientation) {
        this(orientation, 1, 0, 0, false);
    }

    /**
     *
     * @param orientation
     *            布局方向
     * @param divider
     *            每行的间隔
     */
    public LinearLayout(int orientation, int divider) {
        this(orientation, 1, divider, 0, false);
    }

    /**
     *
     * @param orientation
     *            布局方向
     * @param grids
     *            格子数
     * @param divider
     *            每行和每列的间隔
     */
    public LinearLayout(int orientation, int grids, int divider) {
        // grids becomes groupSize; there is no gap between lane bands and fixed mode is off.
        this(orientation, grids, divider, 0, false);
    }

    /**
     *
     * @param orientation
     *            布局方向
     * @param grids
     *            格子数
     * @param divider
     *            每行和每列的间隔
     * @param groupDivider
     *            每组的间隔
     */
    public LinearLayout(int orientation, int grids, int divider, int groupDivider) {
        this(orientation, grids, divider, groupDivider, false);
    }

    /**
     *
     * @param orientation
     *            布局方向
     * @param grids
     *            格子数
     * @param divider
     *            每行和每列的间隔
     * @param groupDivider
     *            每组的间隔
     * @param fixed
     *            是否固定长度显示
     */
    public LinearLayout(int orientation, int grids, int divider, int groupDivider, boolean fixed) {
        // The parent receives divider as well; the field is assigned again below.
        super(orientation, fixed, divider);
        // Zero or negative lane counts are refused before sum is allocated, so findMinGroup and
        // maxGroupSum always have at least one entry to read.
        if (grids <= 0) {
            throw new IllegalArgumentException("group size must be more than 1");
        }
        this.divider = divider;
        this.groupSize = grids;
        this.groupDivider = groupDivider;
        this.sum = new float[grids];
    }

    public LinearLayout(int orientation, int divider, boolean fixed) {
        this(orientation, 1, divider, 0, fixed);
    }

    public LinearLayout(int orientation, boolean fixed) {
        this(orientation, 1, 0, 0, fixed);
    }

    public LinearLayout(JSONObject jsonObject) {
        super(jsonObject);
        // Missing keys fall back to one lane, no group gap and no divider. The same lane-count
        // check as in the numeric constructor applies.
        this.groupSize = jsonObject.optInt("groupSize", 1);
        if (groupSize <= 0) {
            throw new IllegalArgumentException("group size must be more than 1");
        }
        this.groupDivider = jsonObject.optInt("groupDivider", 0);
        this.divider = jsonObject.optInt("divider", 0);
        sum = new float[groupSize];
    }


    /**
     * 找到累计长度最短的分组
     * @return 分组下标
     */
    private int findMinGroup() {
        // With one lane there is nothing to compare, so the search is skipped.
        if (1 == groupSize) {
            return 0;
        }

        // Strict less-than keeps the lowest index on ties. With three lanes, equal-width children
        // therefore fill lanes 0, 1, 2, 0, 1, 2 in turn.
        float min = Float.MAX_VALUE;
        int mi = 0;
        float s;

        for (int i = 0; i < groupSize; i++) {
            s = sum[i];
            if (s < min) {
                min = s;
                mi = i;
            }
        }

        return mi;
    }

    /**
     * 找到 sum 数组最大的值，也就是最长的那一组的宽或高是多少
     * @return 测量最大值
     */
    private float maxGroupSum() {
        if (1 == groupSize) {
            return sum[0];
        }

        // Because max starts at 0, the multi-lane result is never below 0, while a single lane
        // returns sum[0] unchanged.
        float max = 0f;
        float s;

        for (int i = 0; i < groupSize; i++) {
            s = sum[i];
            if (s > max) {
                max = s;
            }
        }

        return max;
    }

    @Override
    protected void layoutChildren(Cell cell,
                                  float left, float top,
                                  int width, int height,
                                  boolean forceLayout) {
        // tp receives the measured width and height from Layout.measure. ddx holds the cross-axis
        // coordinate of the current child.
        int[] tp = new int[2];
        Cell child;
        Layout.Params params;
        float ddx;

        // Orientation 1 lays children along x with lanes stacked along y. The else branch mirrors
        // this with the axes swapped.
        if (1 == orientation) {
            // Every lane restarts at the left edge on each pass, so running ends from the previous
            // layout never carry over.
            for (int i = 0; i < groupSize; i++) {
                sum[i] = left;
            }
            float begin;
            int mi;
            int gravity;

            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                child = cell.getCell(i);

                if (View.GONE == child.getVisibility()) {
                    continue;
                }

                // Children taken by the mixed-params path are placed there and use no lane space.
                if (Layout.tryLayoutChildByMixedParams(child, left, top, width, height, forceLayout)) {
                    continue;
                }

                params = Layout.getLpNotNull(child);
                // Plain Layout.Params carry no gravity, so they get 0 and are placed using
                // marginTop.
                gravity = (params instanceof Params) ? ((Params) params).gravity : 0;
                mi = findMinGroup();
                begin = sum[mi];

                // In fixed mode a MATCH_PARENT child is measured against the width left after its
                // start point, adjusted by paddingLeft, instead of the full width.
                if (fixed && ViewGroup.LayoutParams.MATCH_PARENT == params.width) {
                    Layout.measure(child, (int) (width - begin + cell.paddingLeft), height, tp);
                } else {
                    Layout.measure(child, width, height, tp);
                }

                // Gravity bit 8 puts the child at the bottom and wins over bit 0x10, which centres
                // it ignoring margins. Otherwise marginTop applies. MATCH_PARENT heights always
                // take marginTop.
                if (1 == groupSize) {
                    if (ViewGroup.LayoutParams.MATCH_PARENT != params.height) {
                        if ((gravity & 8) != 0) {
                            ddx = top + height - tp[1] - params.marginBottom;
                        } else if ((gravity & 0x10) != 0) {
                            ddx = top + (int) ((height - tp[1]) * 0.5);
                        } else {
                            ddx = top + params.marginTop;
                        }
                    } else {
                        ddx = top + params.marginTop;
                    }
                } else {
                    // Lane bands example: height 300, three lanes and groupDivider 10 give
                    // groupUnit 100, so lane 2 starts at top + 2 * 110 = top + 220. Gravity then
                    // places the child inside that 100-high band.
                    groupUnit = height / groupSize;
                    ddx = top + mi * (groupUnit + groupDivider);

                    if (ViewGroup.LayoutParams.MATCH_PARENT != params.height) {
                        if ((gravity & 8) != 0) {
                            ddx += groupUnit - tp[1] - params.marginBottom;
                        } else if ((gravity & 0x10) != 0) {
                            ddx += (int) ((groupUnit - tp[1]) * 0.5);
                        } else {
                            ddx += params.marginTop;
                        }
                    } else {
                        ddx += params.marginTop;
                    }
                }

                Layout.layout(child, begin + params.marginLeft, ddx,
                        tp[0], tp[1], forceLayout);
                // The chosen lane advances past the child, its right margin and one divider.
                // Example with left 10, divider 5 and one lane: widths 40 then 60 place the
                // children at 10 and 55 and leave sum at 120.
                sum[mi] = begin + params.marginLeft + (tp[0]
                        + params.marginRight + divider);
            }

            // Only non-fixed layouts size their content from the children; fixed ones keep the
            // viewport size.
            if (!fixed) {
                // The trailing divider after the last child is removed and right padding is added.
                // From the example above, this gives 120 - 5 + paddingRight.
                contentWidth = (int) (maxGroupSum() - divider + cell.paddingRight);
                contentHeight = height;

                // With align bit 0x10 and content narrower than the viewport, every non-mixed
                // child shifts right by half the spare width. For example, width 400 and content
                // 300 give a shift of 50.
                if ((align & 0x10) != 0) {
                    if (width > contentWidth) {
                        int offset = (width - contentWidth) >> 1;
                        if (offset > 0) {
                            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                                child = cell.getCell(i);

                                if (!Layout.isMixedLp(child.getLayoutParams())) {
                                    fixedLocation(child, offset, 0);
                                }
                            }
                        }
                    }
                }

            } else {
                contentWidth = width;
                contentHeight = height;
            }
        } else { // VERTICAL
            // Same as the horizontal branch with x and y swapped: lanes restart at top and run
            // downward.
            for (int i = 0; i < groupSize; i++) {
                sum[i] = top;
            }
            float begin;
            int mi;
            int gravity;

            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                child = cell.getCell(i);

                if (View.GONE == child.getVisibility()) {
                    continue;
                }

                if (Layout.tryLayoutChildByMixedParams(child, left, top, width, height, forceLayout)) {
                    continue;
                }

                params = Layout.getLpNotNull(child);
                gravity = (params instanceof Params) ? ((Params) params).gravity : 0;
                mi = findMinGroup();
                begin = sum[mi];

                // In fixed mode a MATCH_PARENT child gets the height left below its start,
                // adjusted by paddingTop.
                if (fixed && ViewGroup.LayoutParams.MATCH_PARENT == params.height) {
                    Layout.measure(child, width, (int) (height - begin + cell.paddingTop), tp);
                } else {
                    Layout.measure(child, width, height, tp);
                }

                // Bit 4 right-aligns and wins over 0x10, which centres. Otherwise marginLeft
                // applies, as it always does for MATCH_PARENT widths.
                if (1 == groupSize) {
                    if (ViewGroup.LayoutParams.MATCH_PARENT != params.width) {
                        if ((gravity & 4) != 0) {
                            ddx = left + width - tp[0] - params.marginRight;
                        } else if ((gravity & 0x10) != 0) {
                            ddx = left + (int) ((width - tp[0]) * 0.5);
                        } else {
                            ddx = left + params.marginLeft;
                        }
                    } else {
                        ddx = left + params.marginLeft;
                    }
                } else {
                    // Vertical lane bands split the width. Width 300 with two lanes and
                    // groupDivider 0 gives columns starting at left and left + 150.
                    groupUnit = width / groupSize;
                    ddx = left + mi * (groupUnit + groupDivider);

                    if (ViewGroup.LayoutParams.MATCH_PARENT != params.width) {
                        if ((gravity & 4) != 0) {
                            ddx += groupUnit - tp[0] - params.marginRight;
                        } else if ((gravity & 0x10) != 0) {
                            ddx += (int) ((groupUnit - tp[0]) * 0.5);
                        } else {
                            ddx += params.marginLeft;
                        }
                    } else {
                        ddx += params.marginLeft;
                    }
                }

                Layout.layout(child, ddx, begin + params.marginTop,
                        tp[0], tp[1], forceLayout);
                sum[mi] = begin + params.marginTop + (tp[1]
                        + params.marginBottom + divider);
            }

            if (!fixed) {
                // The trailing divider is removed and bottom padding added; the width stays the
                // viewport width.
                contentHeight = (int) (maxGroupSum() - divider + cell.paddingBottom);
                contentWidth = width;

                // Vertical counterpart of the centring step: children shift down by half the spare
                // height.
                if ((align & 0x10) != 0) {
                    if (height > contentHeight) {
                        int offset = (height - contentHeight) >> 1;
                        if (offset > 0) {
                            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                                child = cell.getCell(i);

                                if (!Layout.isMixedLp(child.getLayoutParams())) {
                                    fixedLocation(child, 0, offset);
                                }
                            }
                        }
                    }
                }

            } else {
                contentWidth = width;
                contentHeight = height;
            }
        }

    }

    @Override
    protected void measureWrapContent(Cell cell, int lastWidth, int lastHeight,
                                      int[] tp) {
        // The parent computes the full wrap-content size first; with several lanes, only the
        // main-axis extent is then reduced.
        super.measureWrapContent(cell, lastWidth, lastHeight, tp);

        if (1 != groupSize && cell.getChildrenSize() > 0) {
            int gs;

            // gs is the ceiling of children per lane, so 7 children in 3 lanes give 3.
            if ((cell.getChildrenSize() % groupSize) != 0) {
                gs = cell.getChildrenSize() / groupSize + 1;
            } else {
                gs = cell.getChildrenSize() / groupSize;
            }
            if (1 == orientation) {
                // The main-axis size becomes gs times the average child extent, using integer
                // division. A width of 700 over 7 children yields 3 * 100 = 300. The cross axis
                // keeps the size the parent measured.
                tp[0] = gs * (tp[0] / cell.getChildrenSize());
            } else {
                tp[1] = gs * (tp[1] / cell.getChildrenSize());
            }
        }
    }

    //-------------------------------------------<Params>
    public static class Params extends Layout.Params {

        /**
         * 在父视图中的位置
         */
        public int gravity;
        /**
         * Stored and readable, but layoutChildren never reads it.
         */
        public int weight;

        /**
         *
         * @param width
         *            视图所指定的宽度，取值：正整数、{@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} 或
         *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
         * @param height
         *            视图所指定的高度 取值：正整数、{@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} 或
         *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
         */
        public Params(int width, int height) {
            // The default gravity 16 is bit 0x10, which layoutChildren treats as centring on the
            // cross axis.
            this(width, height, 16);
        }

        /**
         *
         * @param width
         *            视图所指定的宽度，取值：正整数、{@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} 或
         *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
         * @param height
         *            视图所指定的高度 取值：正整数、{@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} 或
         *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
         * @param gravity
         *            在父视图中的相对位置
         */
        public Params(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public Params(JSONObject jsonObject) {
            super(jsonObject);
            // Gravity comes from Supports.convertGravity; weight defaults to 0 when the key is
            // absent.
            gravity = Supports.convertGravity(jsonObject.opt("gravity"));
            weight = jsonObject.optInt("weight");
        }

        /**
         * 设置权重，布局时不使用该值。
         * @param weight
         *            权重值。所占的比分比率
         * @return 当前Params 对象
         */
        @Deprecated
        public Params setWeight(int weight) {
            // Only stores the value and returns this, so calls can be chained.
            this.weight = weight;
            return this;
        }

    }
    //---------------------------------------</Params>

}
