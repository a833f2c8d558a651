/*
 * Defines the node of a cell tree that is laid out, scrolled, animated and drawn onto a canvas
 * proxy, and that carries focus, key, click and visibility callbacks. Children are added under the
 * scene's lock and attached to that scene recursively; changes then go through markLayoutChanged
 * and reSync to the scene's render. layoutAt stores a cell's size and relative position and lays
 * out its children, and updateLocation turns that into absolute bounds from the parent or from a
 * preceding cell. Each frame, render eases the scroll and location toward their targets, culls,
 * applies mask, alpha and 3D effects, draws components and then recurses through renderChildren.
 * Its return value tells the caller whether another frame is needed.
 */
package com.pelraren.view.cell;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.pelraren.view.cell.utils.CanvasUtils;
import com.pelraren.view.cell.utils.ReportManager;

import org.json.JSONObject;

/**
 * 基本单元。<br/>
 * UI树由Cell组成，Cell之间的层级关系属于树，不允许出现闭环<br/>
 * Cell.scene字段用于保存当前Cell挂载的场景，当Attach和Detach时发生变化
 */
public class Cell extends CellBase {

    /**
     * Only VISIBLE is drawn: render returns early for any other value and skips the whole subtree,
     * and setVisibility on an attached cell sends invisible notifications for every value but
     * VISIBLE.
     */
    public static final byte VISIBLE = 0;
    public static final byte INVISIBLE = 4;
    public static final byte GONE = 8;

    // 动画进度步进
    private static final float animStep;
    static {
        // Sets the fraction of the remaining distance that each frame's easing step works with.
        // For example, a speed rate of 1 gives t = 6.5 and a step of about 0.154, and a larger
        // rate gives a smaller step and so a slower animation.
        float t = GlobalConfig.ANIMATION_SPEED_RATE * 6f + 0.5f;
        animStep = 1f / t;
    }

    //----------------------------------------------------------
    // fields
    //----------------------------------------------------------
    /** 状态标记位 */
    int flags = 0;
    /** 业务属性，CELL不关心业务属性的使用，开发人员可以根据业务需求自定义的属性 */
    int businessFlags = 0;
    /** 可见性 */
    byte visibility = VISIBLE;
    /**
     * Records whether the last render found the cell inside the visible region. It is kept apart
     * from visibility, and dispatchInvisible, render and detachScene are the only places that
     * change it.
     */
    boolean visible = false;

    /** 滚动偏移 */
    private float scrollX, scrollY;
    /** 动画中的滚动偏移，渲染时逐步逼近scrollX/scrollY */
    private float animScrollX, animScrollY;
    /** 偏移量，默认为{0，0} */
    private float offsetX, offsetY;
    /**
     * 父单元的位置加上其动画滚动偏移 {left, top}<br/>
     * 在updateLocation时刷新
     */
    private float parentOffsetX, parentOffsetY;
    /**
     * 动画位置，真正绘制的时候使用的位置
     */
    private float animLeft, animTop, animRight, animBottom;
    /** 布局参数 */
    Layout.Params layoutParams;
    /** 布局管理器 */
    Layout layout;
    /** 关联的Scene，在Attach时设置、Detach时清除 */
    Scene scene;
    /** 上一个Cell，如果不为null，则当前Cell的left/top/right/bottom将会自动从它计算 */
    private Cell precedingCell;
    /** 跟随者 */
    private Cell follower;
    /** Cell大小 */
    int width, height;
    /** 相对父单元的位置 */
    float x, y;
    /** Cell区域 */
    float left, top, right, bottom;
    /** 附加数据 */
    public Object data;
    /** z order */
    byte zOrder = 0;
    /** padding */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * Each flag clips one edge to the cell's bounds. An edge that is not masked is pushed out by a
     * full width or height, so it does not clip.
     */
    private boolean maskLeft, maskTop, maskRight, maskBottom;
    private Effects effects;

    /**
     * Scratch objects shared by every cell and reused on each render call to build the
     * rounded-corner and transformed clip.
     */
    private static final Path clipPath = new Path();
    private static final RectF clipBounds = new RectF();

    /**
     * Values written by each render call for the cell being drawn, in screen pixels. They are
     * static, so children overwrite them during renderChildren, and render copies them into locals
     * first.
     */
    static float screenLeft, screenTop, screenRight, screenBottom, screenWidth, screenHeight;
    static float paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx;

    /**
     * When non-null, masked clipping uses saveLayer instead of save, so the edge fades drawn after
     * the children go into an offscreen layer.
     */
    private EdgeFadeDrawer fadingEdge;

    public Object holder;

    private CellEvent.FocusAdapter focusAdapter;
    private CellEvent.KeyEventAdapter keyAdapter;

    private CellEvent.OnScrollListener onScrollListener;
    private CellEvent.OnLayoutListener layoutListener;
    private CellEvent.OnFocusChangeListener onFocusChangeListener;
    private CellEvent.OnLongPressListener onLongPressListener;
    private CellEvent.OnSelectChangeListener onSelectChangeListener;
    private CellEvent.OnVisibleChangeListener onVisibleChangeListener;
    private CellEvent.OnLocationChangedListener onLocationChangedListener;
    private CellEvent.LifeCycleListener lifeCycleListener;
    private CellEvent.OnClickListener onClickListener;
    /**
     * One-shot callback run at the end of the next layoutAt and then cleared.
     */
    private Runnable afterLayoutRunnable;

    public Cell() {}

    public Cell(String tag) {
        this.tag = tag;
    }

    public Cell(Layout layout) {
        setLayout(layout);
    }

    /**
     * Adds each component in argument order; an empty argument list leaves the cell with no
     * components.
     */
    public Cell(Component... components) {
        for (Component c : components) {
            addComponent(c);
        }
    }

    /**
     * A null scene is ignored, so the cell keeps whatever scene it had. The lifecycle listener is
     * told only after the field is set, so it can already read the new scene.
     */
    private void attach(Scene scene) {
        if (null == scene) { return; }
        this.scene = scene;
        if (null != lifeCycleListener) {
            lifeCycleListener.onAttach(this);
        }
    }

    /**
     * 将Cell及其全部子单元标记为不可见，并通知可见性变化
     */
    private static void dispatchInvisible(Cell cell) {
        // Stops at a cell that is already invisible without visiting its children. Children are
        // notified before their parent, and the listener and the report manager both receive
        // false.
        if (!cell.visible) { return; }
        for (int i = 0; i < cell.childCount; i++) {
            dispatchInvisible(cell.children[i]);
        }
        cell.visible = false;
        if (null != cell.onVisibleChangeListener) {
            cell.onVisibleChangeListener.onVisibleChange(cell, false);
        }
        ReportManager._onVisibleChanged(cell, false);
    }

    /**
     * 设置跟随者，并解除它与原先前驱的关联
     */
    private void setFollowerInternal(Cell follower) {
        // A follower that already has its own follower is rejected, so a cell that leads another
        // cannot itself be followed. The incoming follower is first unlinked from any previous
        // leader, then this cell's old follower loses its link, and the new pair is linked both
        // ways.
        if (null != follower) {
            if (null != follower.follower) {
                throw new IllegalStateException("the follower already has a follower");
            }
            if (null != follower.precedingCell) {
                follower.precedingCell.follower = null;
                follower.precedingCell = null;
            }
        }
        if (null != this.follower) {
            this.follower.precedingCell = null;
        }
        this.follower = follower;
        if (null != this.follower) {
            this.follower.precedingCell = this;
        }
    }

    /**
     * 将child添加至Cell，默认将会插入至ChildCells列表的末端
     *
     * @param cell child Cell
     * @see #addCell(Cell, int)
     */
    public final Cell addCell(Cell cell) {
        // An index of -1 makes the three-argument overload append at childCount.
        return addCell(cell, -1, null);
    }

    /**
     * 将child添加至Cell
     *
     * @param cell child Cell
     * @param index 插入ChildCells的指定索引
     */
    public final Cell addCell(Cell cell, int index) {
        return addCell(cell, index, null);
    }

    /**
     * 将child添加至Cell
     *
     * @param cell child Cell
     * @param index 插入ChildCells的指定索引
     * @param l layout params，可为null，为null时保留cell原有的布局参数
     */
    public final Cell addCell(Cell cell, int index, Layout.Params l) {
        // Flag 0x8 marks a cell whose children come from data binding, so every method that
        // changes the child list rejects the call.
        if (0 != (flags & 0x8)) {
            // 当需要BindingCell时，不允许自己重新设定Cell
            throw new IllegalStateException("the special cell already use dataBinding, can't changed its children.");
        }
        // When attached, the insert, the parent link and the recursive attach all happen under the
        // scene's lock. The relayout request comes after the lock is released.
        if (null != scene) {
            // 锁定scene后再修改子单元并挂载
            synchronized (scene) {
                if (null != l) {
                    cell.layoutParams = l;
                }
                // A negative index means append, and any other index is passed to insertChildAt
                // unchanged.
                insertChildAt(cell, index < 0 ? childCount : index);
                cell.parent = this;
                cell.attachToScene(scene);
            }
            markLayoutChanged();
        } else {
            // A detached parent only links the child. No scene is attached and no layout is
            // requested until the tree is attached later.
            if (null != l) {
                cell.layoutParams = l;
            }
            insertChildAt(cell, index < 0 ? childCount : index);
            cell.parent = this;
        }
        return this;
    }

    /**
     * 将child添加至Cell，默认将会插入至ChildCells列表的末端
     *
     * @param cell child Cell
     * @param l layout params，可为null，为null时保留cell原有的布局参数
     */
    public final Cell addCell(Cell cell, Layout.Params l) {
        return addCell(cell, -1, l);
    }

    public final Cell addTo(Cell p) {
        return addTo(p, -1, null);
    }

    public final Cell addTo(Cell p, int index) {
        return addTo(p, index, null);
    }

    /**
     * Delegates to the parent's addCell and returns this child rather than the parent, so chained
     * calls keep configuring the child.
     */
    public final Cell addTo(Cell p, int index, Layout.Params l) {
        p.addCell(this, index, l);
        return this;
    }

    public final Cell addTo(Cell p, Layout.Params l) {
        return addTo(p, -1, l);
    }

    public final Cell afterLayoutChanged(Runnable r) {
        this.afterLayoutRunnable = r;
        return this;
    }

    public interface Action {

        void call(Cell cell);
    }

    /**
     * Runs the action on this cell at once and returns the cell, so configuration code can be
     * chained.
     */
    public final Cell call(Action action) {
        action.call(this);
        return this;
    }

    public final float centerX() {
        // Midpoint of the absolute bounds. For example, left 100 and right 300 give 200.
        return (left + right) * 0.5f;
    }

    public final float centerY() {
        return (top + bottom) * 0.5f;
    }

    final Cell dispatchFocusTo(Cell sender, int keyCode) {
        if (null == focusAdapter) { return null; }
        return focusAdapter.dispatch(this, sender, keyCode);
    }

    final void notifyResourcesChanged() {
        for (int i = 0; i < componentCount; i++) {
            components[i].onResourcesChanged();
        }
    }

    /**
     * 定位Cell并布局其子单元
     *
     * @param l left
     * @param t top
     * @param w 宽度
     * @param h 高度
     */
    /* package */void layoutAt(float l, float t, int w, int h, boolean isAlone) {
        // Stores the position relative to the parent and the size before anything else, because
        // updateLocation derives the absolute bounds from x, y, width and height.
        x = l;
        y = t;
        width = w;
        height = h;
        if (null != layoutParams) {
            // For a params object marked fixed, a positive measured size is written back into it.
            // A zero size leaves the params as they were.
            if (layoutParams.fixedWidth && w > 0) {
                layoutParams.width = w;
            }
            if (layoutParams.fixedHeight && h > 0) {
                layoutParams.height = h;
            }
        }
        updateLocation();
        // Children are laid out only when the cell has a positive area and at least one child,
        // inside the area left after padding. For example, w 400 with 20 padding on each side
        // gives childW 360. Without a layout of its own the cell uses Layout.DEF_LAYOUT.
        if (w > 0 && h > 0 && childCount > 0) {
            Layout lay = null == layout ? Layout.DEF_LAYOUT : layout;
            int childW = w - paddingLeft - paddingRight;
            int childH = h - paddingTop - paddingBottom;
            lay.layoutChildren(this, paddingLeft, paddingTop, childW, childH, isAlone);
        }
        // 标注Cell，已进行了Layout
        flags |= 0x10;

        // After a layout the content size may have changed, so the scroll is clamped again. The
        // maximum scroll is width minus content width; a value of zero or more means the content
        // fits and the scroll resets to 0. Otherwise the scroll is raised to no lower than that
        // value. For example, width 100 and content 300 give -200, so a scroll of -250 becomes
        // -200.
        if (null != layout) {
            float oldSx = scrollX;
            float oldSy = scrollY;
            float sx = getMaxScrollX();
            float sy = getMaxScrollY();
            // 更新滚动偏移
            scrollX = sx >= 0 ? 0 : Math.max(sx, scrollX);
            scrollY = sy >= 0 ? 0 : Math.max(sy, scrollY);

            float dx = scrollX - oldSx;
            float dy = scrollY - oldSy;
            // 改变动画偏移
            animScrollX += dx;
            animScrollY += dy;

            if (null != onScrollListener && (0 != dx || 0 != dy)) {
                onScrollListener.onScroll(this, dx, dy);
            }
        }

        // Components, then the layout listener, and then the one-shot runnable are notified, in
        // that order, after the scroll has been settled.
        for (int i = 0; i < componentCount; i++) {
            components[i].onLayoutChanged();
        }
        if (null != layoutListener) {
            layoutListener.onLayoutComplete(this);
        }
        // The field is cleared before the runnable runs, so a runnable that registers a new
        // callback keeps it for the next layout.
        Runnable r = afterLayoutRunnable;
        afterLayoutRunnable = null;
        if (null != r) {
            r.run();
        }
    }

    final void onFocusStep(int keyCode, boolean focus) {
        if (null != onFocusChangeListener) {
            onFocusChangeListener.onFocusChanged(this, focus, keyCode);
        }
    }

    /* package */ @Override
    final void detachChild(Cell cell) {
        Cell p;
        // Flag 0x20 marks a branch that holds the focus layer. When this cell carries it, every
        // ancestor of the removed child loses the mark before the child is detached.
        if (0 != (flags & 0x20)) {
            // 清除全部祖先的焦点图层标记
            for (p = cell.parent; null != p; p = p.parent) {
                p.flags &= ~0x20;
            }
        }
        // The parent link is cut before detachScene runs, and the old parent is passed along so
        // detach listeners can still see where the cell came from.
        p = cell.parent;
        cell.parent = null;
        cell.detachScene(p);
    }

    /**
     * 将自己及其直接的或间接的children全部挂载至Scene中
     *
     * @param scene 挂载的Scene
     * @see #addCell(Cell, int)
     * @see #addCell(Cell, int, Layout.Params)
     */
    /* package */void attachToScene(Scene scene) {
        // Returns at once when the cell is already in this scene, so the subtree under it is not
        // walked again. Children attach before their parent, so listeners fire from the leaves
        // upward.
        if (null == scene || scene == this.scene) { return; }
        for (int i = 0; i < childCount; i++) {
            children[i].attachToScene(scene);
        }
        attach(scene);
    }

    /**
     * 从json对象中读取信息并设置至Cell中
     *
     * @param json json object
     */
    /* package */ void applyJson(JSONObject json) {
        // A missing key leaves the matching flag unchanged; a true value only sets it, never
        // clears it. mask true turns on all four edges.
        if (false != json.optBoolean("mask", false)) {
            maskLeft = maskTop = maskRight = maskBottom = true;
        }
        if (false != json.optBoolean("focusable", false)) {
            flags |= 0x1;
        }
        if (false != json.optBoolean("selected", false)) {
            flags |= 0x1000;
        }
        if (false != json.optBoolean("spirit", false)) {
            flags |= 0x800;
        }
        if (false != json.optBoolean("animateLocation", false)) {
            flags |= 0x40;
        }
        this.tag = json.optString("tag", this.tag);
        // The shared padding is applied first, and the per-side keys override it. For example,
        // {"padding":8,"paddingLeft":0} gives left 0 and 8 on the other three sides. A padding of
        // 0 does not reset padding values that are already set.
        int padding = json.optInt("padding", 0);
        if (0 != padding) {
            paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        }
        paddingLeft = json.optInt("paddingLeft", paddingLeft);
        paddingTop = json.optInt("paddingTop", paddingTop);
        paddingRight = json.optInt("paddingRight", paddingRight);
        paddingBottom = json.optInt("paddingBottom", paddingBottom);
    }

    /**
     * @return true: event 已经被消费了；false: event 还没有被消费了
     */
    final boolean dispatchLongPress(int keyCode) {
        return null == onLongPressListener ? false : onLongPressListener.onLongPress(this, keyCode);
    }

    /**
     * 执行Cell渲染
     *
     * @param time 时间戳，用于作动画
     * @param canvas 画布，为null时只计算不绘制
     * @param left 区域left
     * @param top 区域top
     * @param right 区域right
     * @param bottom 区域bottom
     * @param flags 标记，某些属性可被向下传递
     * @return 是否需要下一帧进行计算
     */
    final boolean render( //
        final long time, //
        final CanvasProxy canvas, //
        final float left, //
        final float top, //
        final float right, //
        final float bottom, //
        final SparseArray<PlatformRender.PendingTask> tasks, //
        final int flags//
    ) {
        // ignore invisible cell
        if (0 == (this.flags & 0x10) || this.visibility != VISIBLE) {
            return false;
        }

        if (GlobalConfig.SHOW_RENDER) {
            PlatformRender.RenderStats.touchCellCount++;
        }
        // 当CELL的scene为空时，从父单元修复他的场景
        if (GlobalConfig.AUTO_REPAIR_NULL_SCENE && null == scene && null != parent) {
            attach(parent.scene);
        }
        int nFlags;
        // Flag 0x80 stops this cell from combining its own flags with those passed down. nFlags
        // becomes 0, which also turns off location animation for this cell and gives its children
        // no inherited flags.
        if (0 == (this.flags & 0x80)) {
            nFlags = this.flags | flags;
        } else {
            nFlags = 0;
        }

        boolean nx, ny;
        boolean invalidate = false;
        // x方向时间插值
        if ((nx = animScrollX != scrollX)) {
            animScrollX += CanvasUtils.delta(scrollX, animScrollX, animStep, 1.0f);
        }
        // y方向时间插值
        if ((ny = animScrollY != scrollY)) {
            animScrollY += CanvasUtils.delta(scrollY, animScrollY, animStep, 1.0f);
        }
        invalidate |= nx || ny;
        // 检查偏移量是否发生变化
        float oX = parentOffsetX;
        float oY = parentOffsetY;
        updateLocation();
        float ddx = parentOffsetX - oX;
        float ddy = parentOffsetY - oY;
        // Location animation needs 0x40 in the combined flags. When 0x8000 is also set, it starts
        // only once the cell has been drawn at least once (0x400), so the first appearance is
        // placed directly.
        boolean animateLocation = 0 != (0x40 & nFlags) && (0 == (nFlags & 0x8000) || 0 != (this.flags & 0x400));
        if (animateLocation) {
            // 如果不是需要动画的方向，直接根据父容器的变化进行同步
            if (0 == (0x100 & nFlags)) {
                animRight += ddx;
                animLeft += ddx;
            }
            if (0 == (0x200 & nFlags)) {
                animBottom += ddy;
                animTop += ddy;
            }
            // 检查动画位置是否已经完成
            if ((nx = animLeft != this.left)) {
                animLeft += CanvasUtils.delta(this.left, animLeft, animStep, 1.0f);
            }
            if ((ny = animTop != this.top)) {
                animTop += CanvasUtils.delta(this.top, animTop, animStep, 1.0f);
            }
            invalidate |= nx || ny;
            if (animRight != this.right) {
                animRight += CanvasUtils.delta(this.right, animRight, animStep, 1.0f);
                invalidate = true;
            }
            if (animBottom != this.bottom) {
                animBottom += CanvasUtils.delta(this.bottom, animBottom, animStep, 1.0f);
                invalidate = true;
            }
        } else {
            // Without location animation, the drawn rectangle is the laid-out rectangle.
            animLeft = this.left;
            animTop = this.top;
            animRight = this.right;
            animBottom = this.bottom;
        }
        // 可行性检查
        if (animLeft >= right || animTop >= bottom || animRight <= left || animBottom <= top) {// Cell不在可见区域
            dispatchInvisible(this);
            return invalidate;
        }
        if (!visible) {
            // On the change from invisible to visible, any animation in progress is skipped and
            // the cell appears at its final bounds.
            if (animateLocation) { // Cell由不可见至可见属于状态改变，我们直接设置为动画终点，不需要开始动画
                animLeft = this.left;
                animTop = this.top;
                animRight = this.right;
                animBottom = this.bottom;
            }
            visible = true;
            if (null != onVisibleChangeListener) {
                onVisibleChangeListener.onVisibleChange(this, true);
            }
            ReportManager._onVisibleChanged(this, true);
        }
        // 动画的尺寸描述
        if (GlobalConfig.IS_RESOLUTION_MACH) {
            screenLeft = animLeft;
            screenTop = animTop;
            screenWidth = animRight - animLeft;
            screenHeight = animBottom - animTop;
            paddingLeftPx = paddingLeft;
            paddingTopPx = paddingTop;
            paddingRightPx = paddingRight;
            paddingBottomPx = paddingBottom;
        } else {
            screenLeft = Supports.designX2px(animLeft);
            screenTop = Supports.designY2px(animTop);
            screenWidth = Supports.designX2px(animRight - animLeft);
            screenHeight = Supports.designY2px(animBottom - animTop);
            paddingLeftPx = Supports.designX2px(paddingLeft);
            paddingTopPx = Supports.designY2px(paddingTop);
            paddingRightPx = Supports.designX2px(paddingRight);
            paddingBottomPx = Supports.designY2px(paddingBottom);
        }
        screenRight = screenLeft + screenWidth;
        screenBottom = screenTop + screenHeight;

        // 可行性检查
        if (screenRight <= screenLeft || screenBottom <= screenTop) { return false; }
        // 图层处理
        int lay = -1;
        final boolean canDraw = null != canvas;
        // A null canvas still runs the animation, cull and visibility steps for this cell and its
        // children, but nothing is drawn or clipped.
        if (canDraw) {
            // 标记cell已经被渲染过
            this.flags |= 0x400;

            Effects ef = effects;
            if (null == ef) {
                if (maskLeft || maskTop || maskRight || maskBottom) {
                    lay = null == fadingEdge //
                        ? canvas.save() //
                        : canvas.saveLayer(screenLeft, screenTop, screenRight, screenBottom, null, Canvas.ALL_SAVE_FLAG);
                    // A masked edge clips at the cell's edge, and an unmasked edge is pushed out
                    // by a full width or height so it does not clip. For example, with only
                    // maskLeft set, a cell from 100 to 300 clips x to 100..500.
                    final float mleft = maskLeft ? screenLeft : screenLeft - screenWidth;
                    final float mtop = maskTop ? screenTop : screenTop - screenHeight;
                    final float mright = maskRight ? screenRight : screenRight + screenWidth;
                    final float mbottom = maskBottom ? screenBottom : screenBottom + screenHeight;
                    canvas.clipRect(mleft, mtop, mright, mbottom);
                }
            } else { // 如果开启效果
                // Zero or negative alpha or scale means nothing would be visible, so the cell and
                // its children are skipped without saving the canvas.
                if (ef.alpha <= 0 || ef.scaleX <= 0 || ef.scaleY <= 0) {
                    lay = -2;
                } else {
                    if (ef.alpha < 0xFF) {
                        if (ef.convertSaveLayerAlpha) {
                            lay = canvas.saveLayerAlpha(ef.alpha);
                        } else {
                            // The alpha layer is padded by alphaLayerLimit on each side. When the
                            // cell is also scaled or rotated, it is widened by half the growth
                            // from scaling. For example, scaleX 1.2, a width of 200 and a limit of
                            // 12 give pX = 0.2 * 200 * 0.5 + 12 = 32.
                            float al = ef.alphaLayerLimit;
                            if (Supports.fUnequals(1, ef.scaleX) || Supports.fUnequals(1, ef.scaleY) || Supports.fUnequals(0, ef.degX) || Supports.fUnequals(0, ef.degY)
                                || Supports.fUnequals(0, ef.degZ)) {
                                float pX = (ef.scaleX - 1f) * screenWidth * 0.5f + al;
                                float pY = (ef.scaleY - 1f) * screenHeight * 0.5f + al;
                                lay = canvas.saveLayerAlpha(screenLeft - pX, screenTop - pY, screenRight + pX, screenBottom + pY, ef.alpha, Canvas.ALL_SAVE_FLAG);
                            } else {
                                lay = canvas.saveLayerAlpha(screenLeft - al, screenTop - al, screenRight + al, screenBottom + al, ef.alpha, Canvas.ALL_SAVE_FLAG);
                            }
                        }
                    }
                    // 3D变化
                    boolean matrix = false;
                    // Rotation comes from the shared Camera: its state is saved, rotated, read
                    // into the shared matrix and restored, so the camera stays in its neutral
                    // state for the next cell.
                    if (Supports.fUnequals(0, ef.degX) || Supports.fUnequals(0, ef.degY) || Supports.fUnequals(0, ef.degZ)) {
                        Effects.matrix.reset();
                        Effects.camera.save();
                        Effects.camera.rotate(ef.degX, ef.degY, ef.degZ);
                        Effects.camera.getMatrix(Effects.matrix);
                        Effects.camera.restore();
                        matrix = true;
                    }
                    // 缩放变化
                    if (Supports.fUnequals(1, ef.scaleX) || Supports.fUnequals(1, ef.scaleY)) {
                        if (matrix) {
                            Effects.matrix.preScale(ef.scaleX, ef.scaleY, (ef.scalePivotX - 0.5f) * screenWidth, (ef.scalePivotY - 0.5f) * screenHeight);
                        } else {
                            Effects.matrix.setScale(ef.scaleX, ef.scaleY, (ef.scalePivotX - 0.5f) * screenWidth, (ef.scalePivotY - 0.5f) * screenHeight);
                        }
                        matrix = true;
                    }
                    // The translation pair moves the origin to the rotate pivot and back, so the
                    // transform is applied about that pivot point on screen.
                    if (matrix) {
                        float mLeft = screenLeft + screenWidth * ef.rotatePivotX;
                        float mTop = screenTop + screenHeight * ef.rotatePivotY;
                        Effects.matrix.preTranslate(-mLeft, -mTop);
                        Effects.matrix.postTranslate(mLeft, mTop);
                    }
                    // A rounded corner replaces the edge mask: the clip is the cell's rectangle
                    // mapped through the transform to its bounding box, then grown by one pixel on
                    // each side when expand1px is set.
                    if (ef.corner > 0) {
                        if (lay < 0) {
                            lay = canvas.save();
                        }
                        // 圆角绘制
                        RectF clip = clipBounds;
                        clip.set(screenLeft, screenTop, screenRight, screenBottom);
                        if (matrix) {
                            Effects.matrix.mapRect(clip);
                        }
                        clipPath.reset();
                        if (ef.expand1px) {
                            clip.inset(-1, -1);
                        }
                        clipPath.addRoundRect(clip, ef.corner, ef.corner, Path.Direction.CW);
                        canvas.clipPath(clipPath);
                    } else if (maskLeft || maskTop || maskRight || maskBottom) {
                        if (lay < 0) {
                            lay = null == fadingEdge //
                                ? canvas.save() //
                                : canvas.saveLayer(screenLeft, screenTop, screenRight, screenBottom, null, Canvas.ALL_SAVE_FLAG);
                        }
                        // With a transform, the mask rectangle is mapped through the same matrix
                        // so the clip follows the transformed cell.
                        if (matrix) {
                            RectF clip = clipBounds;
                            final float mleft = maskLeft ? screenLeft : screenLeft - screenWidth;
                            final float mtop = maskTop ? screenTop : screenTop - screenHeight;
                            final float mright = maskRight ? screenRight : screenRight + screenWidth;
                            final float mbottom = maskBottom ? screenBottom : screenBottom + screenHeight;

                            clip.set(mleft, mtop, mright, mbottom);
                            Effects.matrix.mapRect(clip);
                            canvas.clipRect(clip);
                        } else {
                            final float mleft = maskLeft ? screenLeft : screenLeft - screenWidth;
                            final float mtop = maskTop ? screenTop : screenTop - screenHeight;
                            final float mright = maskRight ? screenRight : screenRight + screenWidth;
                            final float mbottom = maskBottom ? screenBottom : screenBottom + screenHeight;
                            canvas.clipRect(mleft, mtop, mright, mbottom);
                        }
                    }
                    // The canvas is saved before concat whenever nothing else has saved it, so the
                    // transform is undone by the restore at the end.
                    if (matrix) {
                        if (lay < 0) {
                            lay = canvas.save();
                        }
                        canvas.concat(Effects.matrix);
                    }
                }
            }
            if (-2 == lay) { // 特殊标记，取消绘制
                return false;
            }

            // 绘制
            for (int i = 0, c = componentCount; i < c; i++) {
                Component cpt = components[i];
                // Disabled components and components with zero alpha are skipped. Components
                // marked withPadding get the rectangle inset by the converted padding, and the
                // others get the full cell rectangle.
                if (!cpt.isEnable || cpt.alpha <= 0) {
                    continue;
                }
                final float componentLeft, componentTop, componentRight, componentBottom;
                if (cpt.withPadding) {
                    componentLeft = screenLeft + paddingLeftPx;
                    componentTop = screenTop + paddingTopPx;
                    componentRight = screenRight - paddingRightPx;
                    componentBottom = screenBottom - paddingBottomPx;
                }else {
                    componentLeft = screenLeft;
                    componentTop = screenTop;
                    componentRight = screenRight;
                    componentBottom = screenBottom;
                }
                invalidate |= cpt.drawComponent(time, canvas, componentLeft, componentTop, componentRight, componentBottom);
            }
        }

        // The screen bounds are copied into locals now, because rendering the children overwrites
        // the static screen fields that the edge fade and border need.
        final float cl = screenLeft;
        final float ct = screenTop;
        final float cr = screenRight;
        final float cb = screenBottom;
        // 孩子是否需要被绘制，rect是剔除后的区域
        if (childCount > 0 || this instanceof NativeCell) {
            float l = left;
            float t = top;
            float r = right;
            float b = bottom;
            if (maskLeft && animLeft > left) {
                l = animLeft;
            }
            if (maskTop && animTop > top) {
                t = animTop;
            }
            if (maskRight && animRight < right) {
                r = animRight;
            }
            if (maskBottom && animBottom < bottom) {
                b = animBottom;
            }
            invalidate |= renderChildren(time, canvas, l, t, r, b, tasks, nFlags);
        }
        if (canDraw) {
            // 边缘渐变
            if (null != fadingEdge && maskLeft == maskTop == maskRight == maskBottom) {
                fadingEdge.drawEdges(canvas, cl, ct, cr, cb);
            }
            if (0 != GlobalConfig.SHOW_BORDER) {
                BorderDrawer.instance.drawBorder(canvas, cl, ct, cr, cb);
            }
            // Restores only if this cell saved the canvas, which undoes the clip, alpha layer and
            // transform before any sibling is drawn.
            if (lay >= 0) {
                canvas.restoreToCount(lay);
            }
        }
        return invalidate;
    }

    final boolean dispatchKeyUp(KeyEvent event) {
        return null == keyAdapter ? false : keyAdapter.onKeyUp(this, event);
    }

    final boolean dispatchKeyDown(KeyEvent event, boolean key) {
        if (null == keyAdapter) { return false; }
        // When the key argument is true, the event goes to the adapter only if the adapter's flag
        // is 1. Otherwise every non-null adapter receives it.
        if (key) { // 此时只有适配器的flag为1时才交由其处理
            return 1 == keyAdapter.flag && keyAdapter.onKeyDown(this, event);
        }
        return keyAdapter.onKeyDown(this, event);
    }

    /**
     * 判断当前Cell在焦点查找中是否被跳过
     *
     * @param sender 当前发送焦点key事件的Cell
     * @param focus 当前焦点
     * @param keyCode 按键
     * @return true: 被跳过；false:不跳过
     */
    final boolean dispatchSkipFocus(Cell sender, Cell focus, int keyCode) {
        // The skip-focus flag (0x4) decides first, then the focus adapter; with neither, the cell
        // is not skipped.
        return 0 != (flags & 0x4) ? true : (null == focusAdapter) ? false : focusAdapter.skip(this, sender, focus, keyCode);
    }

    /**
     * 将自己及全部子单元从Scene中卸载
     *
     * @param oldParent 原父单元
     */
    /* package */ void detachScene(Cell oldParent) {
        // Returns at once for a cell that is not attached. Children are detached first, and the
        // listener runs before scene is cleared, so it can still reach the scene.
        if (!isAttached()) { return; }
        for (int i = 0; i < childCount; i++) {
            children[i].detachScene(oldParent);
        }
        if (null != lifeCycleListener) {
            lifeCycleListener.onDetached(this, oldParent);
        }
        scene = null;
        // 清除焦点、布局、焦点图层与渲染标记
        visible = false;
        // Clears the focused (0x2), laid-out (0x10), focus-layer (0x20) and drawn (0x400) flags. A
        // cell attached again is therefore laid out again before it can render, and the first-draw
        // rule applies again.
        flags &= ~0x432;
    }

    /* package */ boolean renderChildren( //
                                          long time, //
                                          CanvasProxy canvas, //
                                          float left, //
                                          float top, //
                                          float right, //
                                          float bottom, //
                                          SparseArray<PlatformRender.PendingTask> tasks, //
                                          int flags//
    ) {
        boolean reanim = false;
        Cell focusLayer = null;
        Cell focus;
        for (int i = 0; i < childCount; i++) {
            Cell c = children[i];
            // A child with a non-zero zOrder is not drawn here; it is queued in tasks under its z
            // value. A later child with the same z value replaces the earlier entry there, as
            // SparseArray.put does.
            if (0 != c.zOrder) {
                tasks.put(c.zOrder, new CellDrawTask(this, c, time, canvas, left, top, right, bottom, tasks, flags));
            } else if (0 != (c.flags & 0x20)) {
                if (null != focusLayer) {
                    Log.w("CellTrace", "focusLayer repeat. " + focusLayer + " and " + c);
                    reanim |= focusLayer.render(time, canvas, left, top, right, bottom, tasks, flags);
                }
                focusLayer = c;
            } else {
                reanim |= c.render(time, canvas, left, top, right, bottom, tasks, flags);
            }
        }
        // The held focus-layer child is rendered last, with the same clip and flags as its
        // siblings.
        if (null != (focus = focusLayer)) {
            reanim |= focus.render(time, canvas, left, top, right, bottom, tasks, flags);
        }
        return reanim;
    }

    final boolean interceptFocus(Cell sender, Cell focus, int keyCode) {
        return null == focusAdapter ? false : focusAdapter.intercept(this, sender, focus, keyCode);
    }

    final Cell findFocus(Cell sender, Cell focus, int keyCode) {
        // Without an adapter the current focus is returned unchanged.
        return null == focusAdapter ? focus : focusAdapter.findFocus(this, sender, focus, keyCode);
    }

    //---------------------------------------------------------
    // setter and getter
    //---------------------------------------------------------

    /**
     * 自身及全部祖先的X轴滚动偏移之和（逐步取整）
     */
    public final float getAllScrollX() {
        // The sum is an int and each addition is a compound assignment, so it is truncated toward
        // zero after every step. For example, -1.5 on this cell and -1.5 on its parent give
        // (int)-1.5 = -1, then (int)-2.5 = -2.
        int t = 0;
        for (Cell p = this; null != p; p = p.parent) {
            t += p.scrollX;
        }
        return t;
    }

    /**
     * 自身及全部祖先的Y轴滚动偏移之和（逐步取整）
     */
    public final float getAllScrollY() {
        int t = 0;
        for (Cell p = this; null != p; p = p.parent) {
            t += p.scrollY;
        }
        return t;
    }

    public final float getBottom() {
        return bottom;
    }

    /**
     * 取业务标记
     * <b>注意：</b> 因为业务标记只有8个，所以[0, 7]是合法范围
     */
    public final boolean getBusinessFlag(int bit) {
        // Business bits are stored in the top byte, at bits 24 to 31; bit 7 is the sign bit, which
        // still reads correctly because the test only compares with 0.
        if (bit < 0 || bit > 7) { throw new IllegalArgumentException("'id' must be in [0, 7]"); }
        return 0 != (businessFlags & (0x1 << (bit + 24)));
    }

    public final Effects getEffects() {
        // Effects exist only after setEffects(true), so getters that expect them fail fast instead
        // of returning null.
        if (null == effects) { throw new IllegalStateException("the special cell not open canvas effects, please call 'setEffects(true)' open it. " + this); }
        return effects;
    }

    public CellEvent.FocusAdapter getFocusAdapter() {
        return focusAdapter;
    }

    public final FocusManager getFocusManager() {
        IRender render = getRender();
        return null == render ? null : render.getFocusManager();
    }

    /**
     * 返回当前Cell的高度
     */
    public final int getHeight() {
        return height;
    }

    /**
     * 获得当前Cell的KeyEventAdapter
     */
    public CellEvent.KeyEventAdapter getKeyAdapter() {
        return keyAdapter;
    }

    /**
     * 获取Cell的Layout
     */
    public final Layout getLayout() {
        return layout;
    }

    /**
     * 获取Cell的layoutParams
     */
    public final Layout.Params getLayoutParams() {
        return layoutParams;
    }

    public final float getLeft() {
        return left;
    }

    /**
     * 返回Cell的位置信息
     */
    @Deprecated
    public final void getLocation(Rect outRect) {
        outRect.left = (int)left;
        outRect.top = (int)top;
        outRect.right = (int)right;
        outRect.bottom = (int)bottom;
    }

    /**
     * 返回Cell的位置信息
     */
    public final void getLocation(RectF outRect) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }

    /**
     * 取x轴最大滚动值<br/>
     * 其值等于Cell自身的width值减去布局内容宽度
     *
     * @return x轴最大滚动值
     */
    public final float getMaxScrollX() {
        // Zero or negative when a layout exists. For example, width 100 and content 300 give -200,
        // the furthest the content may scroll; without a layout the result is 0.
        return null != layout ? width - layout.contentWidth : 0;
    }

    /**
     * 取y轴最大滚动值<br/>
     * 其值等于Cell自身的height值减去布局内容高度
     *
     * @return y轴最大滚动值
     */
    public final float getMaxScrollY() {
        return null != layout ? height - layout.contentHeight : 0;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final CellEvent.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public final CellEvent.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public final CellEvent.OnLocationChangedListener getOnLocationChangedListener() {
        return onLocationChangedListener;
    }

    public final CellEvent.OnLongPressListener getOnLongPressListener() {
        return onLongPressListener;
    }

    public final CellEvent.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public final CellEvent.OnSelectChangeListener getOnSelectListener() {
        return onSelectChangeListener;
    }

    public final CellEvent.OnVisibleChangeListener getOnVisibleChangeListener() {
        return onVisibleChangeListener;
    }

    public final IRender getRender() {
        return null == scene ? null : scene.getRender();
    }

    public final float getRight() {
        return right;
    }

    /**
     * 返回Cell所在Scene的根单元
     */
    public final Cell getRoot() {
        return null == scene ? null : scene.getRoot();
    }

    public final Scene getScene() {
        return scene;
    }

    public final SceneManager getSceneManager() {
        return null == scene ? null : scene.getManager();
    }

    public final float getScrollX() {
        return scrollX;
    }

    public final float getScrollY() {
        return scrollY;
    }

    public final float getTop() {
        return top;
    }

    public final byte getVisibility() {
        return visibility;
    }

    public final int getWidth() {
        return width;
    }

    public final float getX() {
        // The relative position including the extra offset, without the parent's position or
        // scroll.
        return x + offsetX;
    }

    public final float getY() {
        return y + offsetY;
    }

    public final boolean isAnimateLocation() {
        return 0 != (this.flags & 0x40);
    }

    public final boolean isAttached() {
        return null != scene;
    }

    public final boolean isEffects() {
        return null != effects;
    }

    public final boolean isEmpty() {
        return right <= left || bottom <= top;
    }

    public final boolean isFocusable() {
        return 0 != (this.flags & 0x1);
    }

    public final boolean isFocused() {
        return 0 != (this.flags & 0x2);
    }

    public final boolean isInterceptHorizontalScrollFound() {
        return 0 != (this.flags & 0x2000);
    }

    public final boolean isInterceptVerticalScrollFound() {
        return 0 != (this.flags & 0x4000);
    }

    public final boolean isNotEmpty() {
        return right > left && bottom > top;
    }

    public final boolean isOpenMask() {
        return maskLeft || maskTop || maskRight || maskBottom;
    }

    public final boolean isSelected() {
        return 0 != (this.flags & 0x1000);
    }

    public final boolean isSkipFocus() {
        return 0 != (this.flags & 0x4);
    }

    public final boolean isSpirit() {
        return 0 != (flags & 0x800);
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void markLayoutChanged() {
        markLayoutChanged(false);
    }

    public final void markLayoutChanged(boolean fitSize) {
        // A detached cell is ignored. With fitSize the cell's children are laid out again at once.
        // Otherwise the cell is registered with the scene, which lays it out later. Either way the
        // render is asked to sync.
        if (null == scene) { return; }
        if (fitSize) {
            Layout.reLayout(this, true, false); // 仅对当前ui执行子单元重新布局
        } else {
            scene.registerCell(this, false);
        }
        reSync();
    }

    public final Cell offset(float x, float y) {
        // Only the offset changes; the bounds pick it up on the next updateLocation, which render
        // calls each frame.
        offsetX += x;
        offsetY += y;
        return this;
    }

    public final Cell offsetTo(float x, float y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public final void performClick() {
        if (null != onClickListener) {
            onClickListener.onClick(this);
        }
        // The report manager is called even when no click listener is set.
        ReportManager._onClick(this);
    }

    public final void reLayoutChildren(final boolean animate) {
        // The relayout runs as an action through the render, so nothing happens while the cell is
        // detached.
        startAction(new ReLayoutAction(this, animate));
    }

    /**
     * 通知Render资源发生了变化，请求同步并刷新操作
     */
    public final void reSync() {
        // The request reaches the render only while the scene is in the foreground.
        if (null != scene && scene.isForeground()) {
            IRender render = scene.getRender();
            if (null != render) {
                render.reSync();
            }
        }
    }

    public final void release(boolean maintainListener) {
        // Only a detached cell may be released. Holder, data, the follower links and every adapter
        // and listener are cleared in all cases. Only when maintainListener is false is the
        // CellReleaseFunction run through foreach.
        if (isAttached()) { throw new IllegalStateException("Can't release a attached cell. " + this); }
        holder = null;
        data = null;
        // follower
        precedingCell = follower = null;
        focusAdapter = null;
        keyAdapter = null;
        lifeCycleListener = null;
        layoutListener = null;
        onClickListener = null;
        onLongPressListener = null;
        onFocusChangeListener = null;
        onVisibleChangeListener = null;
        onScrollListener = null;
        onSelectChangeListener = null;
        onLocationChangedListener = null;
        if (!maintainListener) {
            foreach(false, new CellReleaseFunction(this));
        }
    }

    public final void removeAllCells() {
        if (0 != (flags & 0x8)) {
            // 当需要BindingCell时，不允许自己重新设定Cell
            throw new IllegalStateException("the special cell already use dataBinding, can't changed its children.");
        }
        // Attached children are cleared under the scene's lock and a relayout follows. A detached
        // cell just clears its list with false passed to clearChildren.
        if (null != scene) {
            // 锁定scene后再修改子单元
            synchronized (scene) {
                clearChildren(true);
            }
            markLayoutChanged();
        } else {
            clearChildren(false);
        }
    }

    public final void removeCell(int index) {
        if (0 != (flags & 0x8)) { // 当需要BindingCell时，不允许自己重新设定Cell
            throw new IllegalStateException("the special cell already use dataBinding, can't changed its children.");
        }
        // An attached child goes through detachChild, which also detaches its subtree from the
        // scene. A detached child only loses its parent link.
        if (null != scene) {
            synchronized (scene) {
                detachChild(removeChildAt(index));
            }
            markLayoutChanged();
        } else {
            Cell cell = removeChildAt(index);
            cell.parent = null;
        }
    }

    public final void removeCell(Cell cell) {
        // The child's position is looked up with indexOf and the cell is removed by index.
        removeCell(indexOf(cell));
    }

    public final void removeSelf() {
        if (null != parent) {
            parent.removeCell(this);
        }
    }

    public Cell requestFocus() {
        return requestFocus(true);
    }

    /**
     * 请求焦点
     *
     * @param anim 为false时，仅在找到可聚焦单元时才设置焦点
     * @see FocusManager#setFocus(Cell)
     */
    public Cell requestFocus(boolean anim) {
        // Focus is searched only within this cell's subtree. With anim true the result is applied
        // even when it is null. With anim false, focus changes only when a focusable cell is
        // found.
        if (null != scene && scene.isForeground()) {
            IRender render = scene.getRender();
            if (null != render) {
                FocusManager fm = render.getFocusManager();
                Cell focus = fm.findFocusIn(this);
                if (anim || null != focus) {
                    fm.setFocus(focus);
                }
            }
        }
        return this;
    }

    /**
     * 移动scrollX, scrollY偏移量
     *
     * @param x 偏移delta
     * @param y 偏移delta
     */
    public final Cell scroll(float x, float y) {
        return scroll(x, y, false);
    }

    /**
     * 移动scrollX, scrollY偏移量
     *
     * @param x 偏移delta
     * @param y 偏移delta
     * @param anim 是否需要动画
     */
    public final Cell scroll(float x, float y, boolean anim) {
        float oldSx = scrollX;
        float oldSy = scrollY;
        // With a layout, the scroll stays between the maximum scroll and 0, and a cell whose
        // content fits is set to 0. For example, width 100, content 300, scrollX -150 and x -80
        // give -230, which is raised to -200. Without a layout the scroll is not bounded.
        if (null != layout) {
            float sx = getMaxScrollX();
            if (0 != x) { // 更新滚动偏移
                if (sx < 0) {
                    scrollX += x;
                    scrollX = scrollX > 0 ? 0 : Math.max(scrollX, sx);
                } else {
                    scrollX = 0;
                }
            }
            if (0 != y) {
                float sy = getMaxScrollY();
                if (sy < 0) {
                    scrollY += y;
                    scrollY = scrollY > 0 ? 0 : Math.max(scrollY, sy);
                } else {
                    scrollY = 0;
                }
            }
        } else {
            scrollX += x;
            scrollY += y;
        }
        // Without animation the animated scroll jumps to the target at once. With animation,
        // render eases it there over the following frames.
        if (!anim) { // 改变动画偏移
            animScrollX = scrollX;
            animScrollY = scrollY;
        }
        // The listener gets the delta actually applied after clamping, and is not called when
        // clamping leaves the scroll unchanged.
        if (null != onScrollListener) {
            if (oldSx != scrollX || oldSy != scrollY) {
                onScrollListener.onScroll(this, scrollX - oldSx, scrollY - oldSy);
            }
        }
        return this;
    }

    /**
     * 滚动到scrollX, scrollY位置
     */
    public final Cell scrollTo(float x, float y) {
        return scrollTo(x, y, false);
    }

    /**
     * 滚动到scrollX, scrollY位置
     */
    public final Cell scrollTo(float x, float y, boolean anim) {
        // Turns the target into a delta so scroll applies the same clamping and listener rules. A
        // target equal to the current scroll does nothing.
        final float offsetX = (x - scrollX);
        final float offsetY = (y - scrollY);
        if (0 == offsetX && 0 == offsetY) { return this; }
        return scroll(offsetX, offsetY, anim);
    }

    public final Cell setAnimateLocation(boolean animate) {
        return setAnimateLocation(animate, true);
    }

    public final Cell setAnimateLocation(boolean animateX, boolean animateY) {
        // The second argument toggles 0x8000, which render uses to delay location animation until
        // the cell has first been drawn, so the single-argument overload always sets that bit.
        flags = animateX ? (flags | 0x40) : (flags & ~0x40);
        flags = animateY ? (flags | 0x8000) : (flags & ~0x8000);
        return this;
    }

    public final Cell setAnimateLocationIntercept(boolean intercept) {
        flags = intercept ? (flags | 0x80) : (flags & ~0x80);
        return this;
    }

    /**
     * 设置位置动画在水平、垂直方向上是否跟随父容器同步
     */
    public final Cell setAnimateLocationWithParent(boolean left, boolean top) {
        // Sets bits 0x100 and 0x200. Render reads a set bit as: do not copy the parent's shift on
        // that axis into the animated edges, so the parent's move is animated as well.
        flags = left ? (flags | 0x100) : (flags & ~0x100);
        flags = top ? (flags | 0x200) : (flags & ~0x200);
        return this;
    }

    /**
     * 设置业务标记
     * <b>注意：</b> 因为业务标记只有8个，所以[0, 7]是合法范围
     */
    public final Cell setBusinessFlag(int bit) {
        if (bit < 0 || bit > 7) { throw new IllegalArgumentException("'id' must be in [0, 7]"); }
        businessFlags |= (0x1 << (bit + 24));
        return this;
    }

    /**
     * 为Cell设置附加数据
     *
     * @param data 附加数据
     */
    public final Cell setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * 开启或关闭Cell的效果处理，已开启时保留原有效果
     */
    public final Cell setEffects(boolean effects) {
        // Enabling again keeps the existing Effects object and its values, while disabling drops
        // them.
        if (effects) {
            if (null != this.effects) { return this; }
            this.effects = new Effects();
        } else {
            this.effects = null;
        }
        return this;
    }

    /**
     * 设置CELL的4个边缘渐变，全部不大于0时关闭
     */
    public final Cell setFadingEdge(float left, float top, float right, float bottom) {
        // Edge sizes are given in design units and converted to pixels once, here. All four at
        // zero or less remove the fade.
        if (left > 0 || top > 0 || right > 0 || bottom > 0) {
            this.fadingEdge = new EdgeFadeDrawer(Supports.designX2px(left), Supports.designY2px(top), Supports.designX2px(right), Supports.designY2px(bottom));
        } else {
            this.fadingEdge = null;
        }
        return this;
    }

    /**
     * 水平渐变
     */
    public final Cell setFadingEdgeHorizontal(boolean fade) {
        return fade ? setFadingEdge(48, 0, 48, 0) : setFadingEdge(0, 0, 0, 0);
    }

    /**
     * 垂直渐变
     */
    public final Cell setFadingEdgeVertical(boolean fade) {
        return fade ? setFadingEdge(0, 48, 0, 48) : setFadingEdge(0, 0, 0, 0);
    }

    public final Cell setFocusAdapter(CellEvent.FocusAdapter a) {
        focusAdapter = a;
        return this;
    }

    public final Cell setFocusable(boolean focusable) {
        // Setting focusable also sets 0x800, the bit isSpirit reads, but clearing focusable leaves
        // that bit in place.
        this.flags = focusable ? (this.flags | 0x801) : (this.flags & ~0x1);
        return this;
    }

    public final Cell setFollower(Cell follower, boolean fitNow) {
        // Linking happens under the scene's lock when attached. The follower's bounds are then
        // copied from this cell at once, and fitNow also snaps its animated rectangle there so it
        // does not ease into place.
        if (this == follower) { throw new IllegalArgumentException("the 'setFollower' method can't set self."); }
        if (null != scene) {
            synchronized (scene) {
                setFollowerInternal(follower);
            }
        } else {
            setFollowerInternal(follower);
        }
        if (null != this.follower) {
            this.follower.updateLocation(true);
            if (fitNow) {
                this.follower.animLeft = this.follower.left;
                this.follower.animTop = this.follower.top;
                this.follower.animRight = this.follower.right;
                this.follower.animBottom = this.follower.bottom;
            }
        }
        reSync();
        return this;
    }

    /**
     * 持有数据
     */
    public final Cell setHolder(Object holder) {
        this.holder = holder;
        return this;
    }

    public final Cell setInterceptHorizontalScrollFound(boolean intercept) {
        flags = intercept ? (flags | 0x2000) : (flags & ~0x2000);
        return this;
    }

    public final Cell setInterceptVerticalScrollFound(boolean intercept) {
        flags = intercept ? (flags | 0x4000) : (flags & ~0x4000);
        return this;
    }

    public final Cell setKeyEventAdapter(CellEvent.KeyEventAdapter adapter) {
        keyAdapter = adapter;
        return this;
    }

    /**
     * 设置Cell的Layout
     *
     * @param layout Layout
     */
    public final Cell setLayout(Layout layout) {
        this.layout = layout;
        return this;
    }

    /**
     * 设置Cell的layoutParams
     *
     * @param layoutParams 布局参数
     */
    public final Cell setLayoutParams(Layout.Params layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public final Cell setLifeCycleListener(CellEvent.LifeCycleListener l) {
        lifeCycleListener = l;
        return this;
    }

    public final Cell setMask(boolean mask) {
        maskLeft = maskTop = maskRight = maskBottom = mask;
        return this;
    }

    /**
     * 分别设置四个边的剪切
     */
    public final Cell setMask(boolean left, boolean top, boolean right, boolean bottom) {
        maskLeft = left;
        maskTop = top;
        maskRight = right;
        maskBottom = bottom;
        return this;
    }

    public final Cell setOnClickListener(CellEvent.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public final Cell setOnFocusChangeListener(CellEvent.OnFocusChangeListener listener) {
        onFocusChangeListener = listener;
        return this;
    }

    public final Cell setOnLayoutListener(CellEvent.OnLayoutListener listener) {
        layoutListener = listener;
        return this;
    }

    public final Cell setOnLocationChangedListener(CellEvent.OnLocationChangedListener listener) {
        onLocationChangedListener = listener;
        return this;
    }

    public final Cell setOnLongPressListener(CellEvent.OnLongPressListener listener) {
        onLongPressListener = listener;
        return this;
    }

    public final Cell setOnScrollListener(CellEvent.OnScrollListener listener) {
        onScrollListener = listener;
        return this;
    }

    public final Cell setOnSelectListener(CellEvent.OnSelectChangeListener listener) {
        onSelectChangeListener = listener;
        return this;
    }

    public final Cell setOnVisibleChangeListener(CellEvent.OnVisibleChangeListener listener) {
        onVisibleChangeListener = listener;
        return this;
    }

    /**
     * 设置Cell的padding<br/>
     * 当使用该方法时，padding的四边距值相等
     *
     * @param p padding
     */
    public final Cell setPadding(int p) {
        paddingLeft = paddingTop = paddingRight = paddingBottom = p;
        return this;
    }

    /**
     * 设置Cell的padding<br/>
     * 四边可以根据不同的需求，设定不同的值
     *
     * @param l <b>left</b> padding
     * @param t <b>top</b> padding
     * @param r <b>right</b> padding
     * @param b <b>bottom</b> padding
     */
    public final Cell setPadding(int l, int t, int r, int b) {
        paddingLeft = l;
        paddingTop = t;
        paddingRight = r;
        paddingBottom = b;
        return this;
    }

    /**
     * 设置Cell的<b>bottom</b> padding
     *
     * @param p <b>bottom</b> padding
     */
    public final Cell setPaddingBottom(int p) {
        paddingBottom = p;
        return this;
    }

    /**
     * 设置Cell的<b>left</b> padding
     *
     * @param p <b>left</b> padding
     */
    public final Cell setPaddingLeft(int p) {
        paddingLeft = p;
        return this;
    }

    /**
     * 设置Cell的<b>right</b> padding
     *
     * @param p <b>right</b> padding
     */
    public final Cell setPaddingRight(int p) {
        paddingRight = p;
        return this;
    }

    /**
     * 设置Cell的<b>top</b> padding
     *
     * @param p <b>top</b> padding
     */
    public final Cell setPaddingTop(int p) {
        paddingTop = p;
        return this;
    }

    /**
     * 设置scrollX, scrollY的值<br>
     *
     * @param x X轴滚动偏移
     * @param y Y轴滚动偏移
     */
    public final Cell setScroll(float x, float y) {
        return setScroll(x, y, false);
    }

    /**
     * 设置scrollX, scrollY的值<br>
     *
     * @param x X轴滚动偏移
     * @param y Y轴滚动偏移
     * @param anim 是否需要动画
     */
    public final Cell setScroll(float x, float y, boolean anim) {
        scrollX = x;
        scrollY = y;
        if (!anim) { // 改变动画偏移
            animScrollX = scrollX;
            animScrollY = scrollY;
        }
        return this;
    }

    public final Cell setSelected(boolean selected) {
        // The listener fires only when the selected bit actually changes; setting the current
        // state again returns without a callback.
        if (selected) {
            if (0 == (this.flags & 0x1000)) {
                this.flags |= 0x1000;
            } else {
                return this;
            }
            if (null == onSelectChangeListener) { return this; }
        } else {
            if (0 != (this.flags & 0x1000)) {
                this.flags = (this.flags & ~0x1000);
            } else {
                return this;
            }
            if (null == onSelectChangeListener) { return this; }
        }
        onSelectChangeListener.onSelectChange(this);
        return this;
    }

    public final Cell setSkipFocus(boolean skipFocus) {
        flags = skipFocus ? flags | 0x4 : flags & ~0x4;
        return this;
    }

    public final Cell setSpirit(boolean spirit) {
        flags = spirit ? flags | 0x800 : flags & ~0x800;
        return this;
    }

    public final Cell setVisibility(byte visibility) {
        byte old = this.visibility;
        this.visibility = visibility;
        // Changes to a detached cell are only stored. When attached, any non-VISIBLE value hides
        // the subtree at once, and a changed value requests a relayout.
        if (isAttached()) {
            if (visibility != VISIBLE) {
                dispatchInvisible(this);
            }
            if (old != visibility) {
                markLayoutChanged();
            }
        }
        return this;
    }

    public final Cell setZ(int z) {
        // z must fit in a byte. Zero keeps the child in normal sibling order, and any other value
        // defers it to the z-ordered tasks in renderChildren.
        if (z < Byte.MIN_VALUE || z > Byte.MAX_VALUE) { throw new IllegalArgumentException("z order must be in [" + Byte.MIN_VALUE + ", " + Byte.MAX_VALUE + "]"); }
        this.zOrder = (byte) z;
        return this;
    }

    public final void startAction(com.pelraren.view.cell.Action action) {
        // Does nothing while the cell is not attached to a scene with a render.
        IRender render = getRender();
        if (null != render) {
            render.startAction(this, action);
        }
    }

    /**
     * 交换 a b 两个Cell的位置
     */
    public final void swap(int aIndex, int bIndex) {
        swap(aIndex, bIndex, true);
    }

    /**
     * 交换 a b 两个Cell的位置
     */
    public final void swap(int aIndex, int bIndex, boolean markLayoutChange) {
        if (0 != (flags & 0x8)) {
            // 当需要BindingCell时，不允许自己重新设定Cell
            throw new IllegalStateException("the special cell already use dataBinding, can't changed its children.");
        }
        // The entries are swapped in place without range checks, and the relayout happens only
        // when requested and the cell is attached.
        if (aIndex == bIndex) { return; }
        Cell a = children[aIndex];
        children[aIndex] = children[bIndex];
        children[bIndex] = a;
        if (markLayoutChange && isAttached()) {
            markLayoutChanged();
        }
    }

    public interface Function {

        boolean call(Cell cell, int index);
    }

    @Override
    public String toString() {
        // Uses the tag when set, otherwise the id, followed by the absolute bounds.
        return ((null != tag) ? tag : id) + "(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }

    //----------------------------------------------------------
    // public methods
    //----------------------------------------------------------
    /**
     * 根据父单元或前驱单元更新Cell的left、top、right、bottom
     */
    public final void updateLocation() {
        updateLocation(false);
    }

    /**
     * 根据父单元或前驱单元更新Cell的left、top、right、bottom<br/>
     * 存在前驱单元但其尚未布局时不做更新
     *
     * @param updateParent 是否需要更新父Cell
     */
    public final void updateLocation(boolean updateParent) {
        Cell precedingCell = this.precedingCell;
        if (null != precedingCell) {
            // A preceding cell that has not yet been laid out leaves these bounds unchanged.
            // Otherwise the preceding cell is updated first and its whole rectangle is copied,
            // shifted by this cell's offset, so this cell's own x, y, width and height are
            // ignored.
            if (0 != (precedingCell.flags & 0x10)) {
                precedingCell.updateLocation(true);
                parentOffsetX = precedingCell.parentOffsetX;
                parentOffsetY = precedingCell.parentOffsetY;
                float l = precedingCell.left + offsetX;
                float t = precedingCell.top + offsetY;
                // The listener is called with the move delta before the fields change, so left and
                // top still hold the old position during the call.
                if (null != onLocationChangedListener && (l != left || t != top)) {
                    onLocationChangedListener.onLocationChanged(this, l - left, t - top);
                }
                left = l;
                top = t;
                right = precedingCell.right + offsetX;
                bottom = precedingCell.bottom + offsetY;
            }
        } else {
            // The absolute position is the relative position plus the offset, plus the parent's
            // left and top and its animated scroll. For example, x 10, parent left 100 and
            // animated scroll -30 give left 80, and a width of 50 gives right 130.
            float l = x + offsetX;
            float t = y + offsetY;
            if (null != parent) {
                if (updateParent) {
                    parent.updateLocation(true);
                }
                // 父单元位置加上其动画滚动偏移
                parentOffsetX = parent.left + parent.animScrollX;
                parentOffsetY = parent.top + parent.animScrollY;
                l += parentOffsetX;
                t += parentOffsetY;
            }
            if (null != onLocationChangedListener && (l != left || t != top)) {
                onLocationChangedListener.onLocationChanged(this, l - left, t - top);
            }
            left = l;
            top = t;
            right = l + width;
            bottom = t + height;
        }
    }

    /**
     * Per-cell drawing effects read by render. An alpha below 0xFF uses an alpha layer, and
     * rotation in degrees and scale are combined into one matrix. A corner above 0 clips to a
     * rounded rectangle. The camera and matrix are static, so every cell shares them and they are
     * rebuilt on each render call that uses them.
     */
    public static final class Effects {

        /**
         * Compared with 0xFF: values of 0 or less cancel drawing, and values below 0xFF draw the
         * cell through an alpha layer.
         */
        public int alpha = 0xFF;

        public float degX = 0;
        public float degY = 0;
        public float degZ = 0;
        public float rotatePivotX = 0.5f;
        public float rotatePivotY = 0.5f;
        public float rotatePivotZ = 0.5f; // 暂不使用

        public float scaleX = 1;
        public float scaleY = 1;
        public float scalePivotX = 0.5f;
        public float scalePivotY = 0.5f;
        public float corner = 0;

        public boolean expand1px = false;
        public boolean convertSaveLayerAlpha = GlobalConfig.CONVERT_SAVE_LAYER_ALPHA;

        /**
         * Extra pixels added around the alpha layer so content drawn slightly outside the cell,
         * such as shadows, is not cut off.
         */
        public float alphaLayerLimit = Supports.design2px(12);

        private static final Camera camera = new Camera();
        private static final Matrix matrix = new Matrix();
    }
}
