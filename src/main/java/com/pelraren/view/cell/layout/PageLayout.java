/*
 * Lays a cell's children end to end along one axis, measuring each against the full viewport, and
 * records where each child after the first begins. layoutChildren fills unitDxy, the page step,
 * and the shared splitPos list. Scroller2 and Scroller read that step through getScrollPageUnit
 * and scroll the cell to minus the step times the page index. Scroller clamps the index and can
 * animate through a ScrollToAction, while Scroller2 takes the index as given and relies on the
 * cell's own animated scrollTo.
 */
package com.pelraren.view.cell.layout;

import android.view.View;
import android.view.animation.Interpolator;

import com.pelraren.view.cell.Action;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.action.EaseCubicInterpolator2;
import com.pelraren.view.cell.action.ScrollToAction;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <b>Description:</b><br>
 * 横向或纵向按页排列的布局
 * <br>
 *
 * @see Cell
 * @see Layout
 * <br><br>
 *
 */
public class PageLayout extends ScrollLayout {

    /**
     * Running main-axis position during layoutChildren. After a pass it holds the end of the last
     * child, including its trailing margin.
     */
    private float sum = 0; //偏移累计加
    /**
     * 每页偏移值
     */
    private int unitDxy;

    public PageLayout(int orientation) {
        this(orientation, 0);
    }

    /**
     *
     * @param orientation
     *            布局方向
     * @param divider
     *            每个元素的间隔
     */
    public PageLayout(int orientation, int divider) {
        // Page layouts never use fixed mode.
        super(orientation, false, divider);
    }

    public PageLayout(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected void layoutChildren(Cell cell, float left, float top,
                                  int width, int height, boolean forceLayout) {
        int[] tp = new int[2];
        Cell child;
        Layout.Params params;

        if (1 == orientation) {
            // The gap between consecutive children is both horizontal paddings plus divider, and
            // the page step is the viewport width plus that gap. For example, width 300, padding
            // 10 on each side and divider 0 give offset 20 and unitDxy 320.
            int offset = cell.paddingLeft + cell.paddingRight + divider;

            unitDxy = width + offset;
            sum = left;

            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                child = cell.getCell(i);

                if (View.GONE == child.getVisibility()) {
                    continue;
                }

                if (Layout.tryLayoutChildByMixedParams(child, left, top, width, height, forceLayout)) {
                    continue;
                }

                params = Layout.getLpNotNull(child);
                // Every child is measured against the full viewport, whatever its index.
                Layout.measure(child, width, height, tp);
                sum += params.marginLeft;
                Layout.layout(child, sum, top + params.marginTop,
                        tp[0], tp[1], forceLayout);
                // Example with left 10 and offset 20: a 300-wide child with no margins sits at 10
                // and moves the next start to 330, exactly one unitDxy further.
                sum += tp[0] + params.marginRight + offset;
            }

            // The gap added after the last child is taken back before right padding is added.
            // contentHeight is not set in this branch.
            sum -= offset;
            contentWidth = (int) (sum + cell.paddingRight);
        } else {
            // Vertical mirror of the branch above: the gap uses top and bottom padding, and the
            // page step uses height.
            int offset = cell.paddingTop + cell.paddingBottom + divider;

            unitDxy = height + offset;
            sum = top;

            for (int i = 0, s = cell.getChildrenSize(); i < s; i++) {
                child = cell.getCell(i);

                if (View.GONE == child.getVisibility()) {
                    continue;
                }

                if (Layout.tryLayoutChildByMixedParams(child, left, top, width, height, forceLayout)) {
                    continue;
                }

                params = Layout.getLpNotNull(child);
                Layout.measure(child, width, height, tp);
                sum += params.marginTop;
                Layout.layout(child, left + params.marginLeft,
                        sum, tp[0], tp[1], forceLayout);
                sum += tp[1] + params.marginBottom + offset;
            }

            sum -= offset;
            contentHeight = (int) (sum + cell.paddingBottom);
        }

        // 记录每个子元素的分页位置
        int size = cell.getChildrenSize();

        // The block is guarded on this instance, and splitPos is created on first use.
        synchronized(this) {
            if (null == splitPos) {
                splitPos = new ArrayList<Integer>();
            }

            // There is one split per child after the first. When the count already matches,
            // entries are overwritten in place instead of the list being rebuilt.
            if (size - 1 != splitPos.size()) {
                splitPos.clear();

                for (int i = 1; i < size; i ++) {
                    child  = cell.getCell(i);
                    params = Layout.getLpNotNull(child);
                    // Each entry is the child's coordinate minus its leading margin and the cell's
                    // leading padding.
                    splitPos.add( (1 == orientation ?
                            (int) child.getX() - params.marginLeft - cell.paddingLeft :
                            (int) child.getY() - params.marginTop - cell.paddingTop) );
                }
            } else {
                for (int i = 1; i < size; i ++) {
                    child  = cell.getCell(i);
                    params = Layout.getLpNotNull(child);
                    splitPos.set(i - 1, (1 == orientation ?
                            (int) child.getX() - params.marginLeft - cell.paddingLeft :
                            (int) child.getY() - params.marginTop - cell.paddingTop) );
                }
            }
        }

    }

    /**
     *
     * <b>Description:</b><br>
     * 不支持该操作，调用时抛出 {@link UnsupportedOperationException}<br>
     *
     * @param pos
     * @return
     */
    @Override
    public PageLayout insertSplit(int pos) {
        // Split points come only from the children in layoutChildren, so inserting one by hand is
        // refused.
        throw new UnsupportedOperationException();
    }

    /**
     *
     * <b>Description:</b><br>
     * 每页滚动的距离<br>
     *
     * @return 页面单位宽度或高度
     */
    public int getScrollPageUnit() {
        return unitDxy;
    }

    /**
     * {@link PageLayout} 按页滚动
     * <ul>
     *     <li>目前仅适配{@link PageLayout} 布局</li>
     * </ul>
     */
    public static final class Scroller2 {

        private final Cell cell;
        private int currentIndex = 0; //当前页码

        public Scroller2(Cell cell) {
            // Construction fails unless the cell already uses a PageLayout, because to casts the
            // layout on every call.
            if (!(cell.getLayout() instanceof PageLayout)) {
                throw new IllegalStateException(
                        "Scroller2 must be set in 'PageLayout' cell");
            }
            this.cell = cell;
        }

        public final Cell getCell() {
            return cell;
        }

        public final int getCurrentIndex() {
            return currentIndex;
        }

        /**
         * Always reports false; this scroller keeps no animation state.
         */
        public final boolean isScrolling() {
            return false;
        }

        public final boolean isScrolling(int max) {
            return false;
        }

        public final Scroller2 next(boolean anim) {
            return to(currentIndex + 1, anim);
        }

        public final Scroller2 previous(boolean anim) {
            return to(currentIndex - 1, anim);
        }

        public final Scroller2 to(int index) {
            return to(index, true);
        }

        public final Scroller2 to(int index, boolean anim) {
            // The index is stored without clamping, so next and previous can move past the first
            // or last child.
            this.currentIndex = index;

            int orientation = ((PageLayout) cell.getLayout()).orientation;
            // The offset is the negative page step times the index: unit 320 and index 2 give
            // -640.
            int dx = -((PageLayout) cell.getLayout()).getScrollPageUnit() * index;

            // Animation happens only when the cell allows animated location and the caller also
            // asks for it.
            anim = cell.isAnimateLocation() & anim;

            // Orientation 1 scrolls along x and 2 along y; any other value scrolls to 0, 0.
            cell.scrollTo(1 == orientation ? dx : 0.0F, 2 == orientation ? dx : 0.0F, anim);
            return this;
        }

    }

    /**
     * {@link PageLayout} 滚动页面动画
     *
     * @see Scroller2
     */
    public static final class Scroller {

        private final Cell cell;
        private int currentIndex = 0; //当前页码
        /**
         * The last started animation. It is handed to the next ScrollAnimationAction and cancelled
         * by immediate jumps.
         */
        private ScrollToAction scrollAction = null;

        public Scroller(Cell cell) {
            if (!(cell.getLayout() instanceof PageLayout)) {
                throw new IllegalStateException(
                        "Scroller must be set in 'PageLayout' cell");
            }
            this.cell = cell;
        }

        private void applyScroll(int dx,
                                 int duration, Interpolator interpolator,
                                 Action.LifeCycleListener listener) {
            int orientation = ((PageLayout) cell.getLayout()).orientation;

            // A positive duration starts an animated action on the cell and keeps it. Zero or a
            // negative duration cancels any running action, jumps straight there, resyncs the cell
            // and calls onEnd with null at once.
            if (duration > 0) {
                scrollAction = (ScrollToAction)
                        new ScrollAnimationAction(this, scrollAction)
                        .to(1 == orientation ? dx : 0.0F, 2 == orientation ? dx : 0.0F)
                        .duration(duration)
                        .interpolator(interpolator)
                        .setLifeCycleListener(listener)
                        .start(cell);
            } else {
                if (null != scrollAction) {
                    scrollAction.cancel(false);
                }

                cell.scrollTo(1 == orientation ? dx : 0.0F, 2 == orientation ? dx : 0.0F);
                cell.reSync();
                if (null != listener) {
                    listener.onEnd(null);
                }
            }
        }

        public final Cell getCell() {
            return cell;
        }

        public final int getCurrentIndex() {
            return currentIndex;
        }

        public final boolean isScrolling() {
            return (null != scrollAction) && scrollAction.isPlaying();
        }

        public final boolean isScrolling(int max) {
            // Compares only the x distance between the action's target and the current scroll
            // position.
            return null != scrollAction &&
                    Math.abs(scrollAction.toX - cell.getScrollX()) > max;
        }

        public final Scroller next() {
            // Default animation is 300 with EaseCubicInterpolator2.EASE, as in the other shorthand
            // overloads.
            return next(300);
        }

        public final Scroller next(int duration) {
            return to(currentIndex + 1, duration, EaseCubicInterpolator2.EASE, null);
        }

        public final Scroller next(int duration, Interpolator interpolator, Action.LifeCycleListener listener) {
            return to(currentIndex + 1, duration, interpolator, listener);
        }

        public final Scroller next(int duration, Action.LifeCycleListener listener) {
            return to(currentIndex + 1, duration, EaseCubicInterpolator2.EASE, listener);
        }

        public final Scroller previous() {
            return previous(300);
        }

        public final Scroller previous(int duration) {
            return to(currentIndex - 1, duration, EaseCubicInterpolator2.EASE, null);
        }

        public final Scroller previous(int duration, Interpolator interpolator, Action.LifeCycleListener listener) {
            return to(currentIndex - 1, duration, interpolator, listener);
        }

        public final Scroller previous(int duration, Action.LifeCycleListener listener) {
            return to(currentIndex - 1, duration, EaseCubicInterpolator2.EASE, listener);
        }

        public final Scroller to(int index) {
            return to(index, 300);
        }

        public final Scroller to(int index, int duration) {
            return to(index, duration, EaseCubicInterpolator2.EASE, null);
        }

        public final Scroller to(int index,
                                 int duration, Interpolator interpolator,
                                 Action.LifeCycleListener listener) {
            // Clamps into the child range. With 5 children, to(7) becomes 4; with none, min gives
            // -1 and max lifts it to 0.
            index = Math.max(0, Math.min(index, cell.getChildrenSize() - 1));

            // A changed index animates. An unchanged one re-snaps immediately with duration -1, so
            // next on the last page lands on that same page and the listener still fires.
            if (index != currentIndex) {
                currentIndex = index;
                applyScroll(- ((PageLayout) cell.getLayout()).getScrollPageUnit() * index,
                        duration, interpolator, listener);
            } else {
                applyScroll(- ((PageLayout) cell.getLayout()).getScrollPageUnit() * index,
                        -1, null, listener);
            }
            return this;
        }

        public final Scroller to(int index,
                                 int duration, Action.LifeCycleListener listener) {
            return to(index, duration, EaseCubicInterpolator2.EASE, listener);
        }

    }

}
