/*
 * Base for drawable pieces that live inside a Cell, configured from JSON or in code. The owning
 * Cell calls drawComponent, which can mirror the canvas for right-to-left layouts, shift to
 * relative coordinates, call the subclass's onDraw and log slow draws. Changes flow the other way
 * through markComponentChanged. It runs the subclass hook, asks the owner to re-layout when its
 * size wraps content, notifies a listener and resyncs the owner when visible. A style resource id
 * plus listener lets theme changes be replayed through onResourcesChanged.
 */
package com.pelraren.view.cell;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.theme.DynamicResource;

import org.json.JSONObject;

/**
 * 所有矢量绘制图类的根类，所有子类，都可以使用json进行配置。<br>
 * <p>
 * 如果需要定制更灵活的组件，可以继承此类实现。
 * <p>
 * 自定义的组件需要注意：
 * <li>&nbsp;&nbsp;&nbsp;如果组件的长宽影响了layout，一定要适时调用[markComponentChanged()]方法进行通知
 */
public abstract class Component {

    /**
     * RTL镜像变换的矩阵，通过9个值来镜像一个画布的对象。
     */
    private static final Matrix tempMatrix = new Matrix();
    /**
     * Row-major 3x3 values that negate x and keep y, a horizontal mirror about x = 0.
     */
    private static final float[] flipValues = new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1};
    /**
     * Start time of the current draw, read only when GlobalConfig.SHOW_RENDER is on.
     */
    private static long renderStartNanos = 0L;

    /**
     * Component的内部rect对象
     */
    protected static final RectF RECTF = new RectF();
    /**
     * Component的内部矩形对象
     */
    protected static final Rect RECT = new Rect();

    /**
     * 以指定中心点水平镜像画布。
     *
     * @param pv 镜像中心的x坐标
     * @param ph 镜像中心的y坐标
     */
    static void flipAround(CanvasProxy canvas, float pv, float ph) {
        if (canvas == null)
            return;

        final Matrix temp = tempMatrix;
        temp.setValues(flipValues);
        // Together these build x' = 2*pv - x. With pv = 50, x = 10 maps to 90 and x = 50 stays
        // put, while the y translations cancel so y is unchanged.
        temp.preTranslate(-pv, -ph);
        //完成镜像后，需要复位到原位置。
        temp.postTranslate(pv, ph);

        // This save is undone by the restore at the end of drawComponent, which runs whenever the
        // flip was requested.
        canvas.save();
        canvas.concat(temp);
    }

    /**
     * 是否支持RToL变换
     */
    protected boolean supportRToL = false;
    /**
     * When true, onDraw receives a rectangle starting at (0, 0) and the canvas is translated
     * instead.
     */
    protected boolean relativeMode = false;

    protected boolean withPadding = true;
    protected boolean isEnable = true;
    protected Cell owner;

    /**
     * Kept within 0..255 by setAlpha(int).
     */
    protected int alpha = 0xFF;
    protected int flag = 0x00000000;
    /**
     * 主题资源ID
     */
    private int styleResId = -1;
    /**
     * Paired with styleResId, which stays -1 until setStyleRes; only ids above 0 ever reach this
     * listener.
     */
    private DynamicResource.OnResourcesChangedListener resourcesListener = null;
    private OnComponentChangedListener changeListener = null;
    /**
     * 对象的命名标记，用于调试。
     */
    public String tag;

    /**
     * <pre>
     * 创建Component。对应字段如下：<pre>
     * <li>tag             对应标签 tag
     * <li>withPadding     对应标签 withPadding
     * </pre>
     * @param attrs 属性集
     */
    public Component(JSONObject attrs) {
        // Absent keys leave tag null and padding enabled.
        tag = attrs.optString("tag", null);
        withPadding = attrs.optBoolean("withPadding", true);
    }

    public Component(String tag) {
        this.tag = tag;
    }

    /**
     * 绘制组件，处理RTL镜像与相对坐标模式。
     *
     * @param time   同[.onDraw()]
     * @param canvas 同[.onDraw()]
     * @param left   同[.onDraw()]
     * @param top    同[.onDraw()]
     * @param right  同[.onDraw()]
     * @param bottom 同[.onDraw()]
     */
    final boolean drawComponent(long time, CanvasProxy canvas, float left, float top, float right, float bottom) {
        if (GlobalConfig.SHOW_RENDER) {
            renderStartNanos = System.nanoTime();
        }

        // Mirroring needs both the global RTL switch and this component's opt-in.
        final boolean isFlip = GlobalConfig.RTOL && supportRToL;
        if (isFlip) {
            // 以绘制区域中心镜像画布
            flipAround(canvas, (left + right) * 0.5f, (top + bottom) * 0.5f);
        }

        boolean result;
        if (relativeMode) {
            // Example: bounds (100, 40, 300, 90) become (0, 0, 200, 50) for onDraw, and the
            // translation is reversed right after so later drawing is unaffected.
            canvas.translate(left, top);
            result = onDraw(time, canvas, 0, 0, right - left, bottom - top);
            canvas.translate(-left, -top);
        } else {
            result = onDraw(time, canvas, left, top, right, bottom);
        }

        if (isFlip)
            canvas.restore();

        if (GlobalConfig.SHOW_RENDER) {
            // Draws longer than 0.5 ms are logged with toString() as the label.
            float ms = (System.nanoTime() - renderStartNanos) / 1000000f;
            if (ms > 0.5f) {
                Log.w("CellTrace", String.format("%s>> cost:%.2f", toString(), ms));
            }
        }
        return result;
    }

    /**
     * @return 透明度
     */
    public final int getAlpha() {
        return alpha;
    }

    /**
     * @return 获取绑定的布局对象
     */
    public final Cell getCell() {
        return owner;
    }

    /**
     * 判断组件是否绑定到已挂载的布局。
     */
    public final boolean isAttached() {
        Cell owner = this.owner;
        // Attached only when an owner exists and that owner is itself attached.
        return owner != null && owner.isAttached();
    }

    /**
     * 获取是否可用的状态。
     *
     * @return true, 可用
     */
    public final boolean isEnable() {
        return isEnable;
    }

    /**
     * @deprecated 此方法已经失效，始终返回false。
     */
    @Deprecated
    public boolean isIntLocation() {
        return false;
    }

    /**
     * 获取是否支持 rtol 的状态
     *
     * @return true，支持
     */
    public boolean isRToL() {
        return supportRToL;
    }

    /**
     * 如果返回值为true, 那么onDraw的坐标以(0, 0)为起点
     */
    public boolean isRelativeMode() {
        return relativeMode;
    }

    /**
     * 组件可视判断。
     *
     * @return true, 可视
     */
    public final boolean isVisible() {
        Cell owner = this.owner;
        // Visibility additionally requires the owner's visible flag.
        return owner != null && owner.isAttached() && owner.visible;
    }

    public boolean isWithPadding() {
        return withPadding;
    }

    /**
     * 组件内容改变时调用本方法，通知布局与监听者
     */
    public final Component markComponentChanged() {
        // The subclass hook runs first, so the layout check, the listener and the resync all see
        // the updated content.
        onComponentChanged();
        notifyBorderChanged();
        if (changeListener != null)
            changeListener.onChanged(this);
        if (isVisible()) {
            // Resync happens only for visible components; hidden or detached ones just record the
            // change.
            this.owner.reSync();
        }
        return this;
    }

    /**
     * 长宽类型为包含内容时，通知组件内容已经改变
     */
    protected final void notifyBorderChanged() {
        Cell owner = this.owner;
        // A layout pass is requested only when the owner is attached and its width or height is
        // -2; fixed sizes trigger no relayout.
        if (owner != null && owner.isAttached()) {
            Layout.Params viewParam = owner.getLayoutParams();
            // -2: 包含内容
            if (viewParam != null && (-2 == viewParam.width
                    || -2 == viewParam.height)) {
                owner.markLayoutChanged();
            }
        }
    }

    /**
     * 重新计算组件的尺寸
     *
     * @param array 测量完成的尺寸大小
     * @param wSpec 宽度的测量需求
     * @param hSpec 高度的测量需求
     */
    protected void onMeasureComponent(int[] array, int wSpec, int hSpec) {
    }

    /**
     * 组件内容改变时回调
     */
    protected void onComponentChanged() {
    }

    /**
     * 绘制图形
     *
     * @param time   绘制时间
     * @param canvas 画板。
     * @param left   绘制区域的左边界
     * @param top    绘制区域的上边界
     * @param right  绘制区域的右边界
     * @param bottom 绘制区域的下边界，单位为在设计图中对应的像素值。
     */
    protected abstract boolean onDraw(final long time, final CanvasProxy canvas, final float left, final float top, final float right, final float bottom);

    /**
     * 布局维度变化
     */
    protected void onLayoutChanged() {
    }

    /**
     * 动态主题资源发生改变，执行的操作。
     */
    protected void onResourcesChanged() {
        // Replays the stored style id to its listener; nothing happens if no style id above 0 or
        // no listener was set.
        if (styleResId > 0 && resourcesListener != null) {
            resourcesListener.onChanged(this.styleResId);
        }
    }

    /**
     * 设置透明度
     */
    public Component setAlpha(int newAlpha) {
        // Clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(newAlpha, 0xff));
        return this;
    }

    /**
     * 动态设置透明度
     *
     * @param newAlpha   目标透明度
     * @param intervalMs 动画时长
     */
    public Animator setAlpha(int newAlpha, int intervalMs) {
        // An unchanged value returns Animator.EMPTY without animating.
        if (alpha == newAlpha)
            return Animator.EMPTY;
        if (isAttached()) {
            // Attached components animate through an AlphaAnimator started on the owner; detached
            // ones jump straight to the value.
            return (Animator) new AlphaAnimator(this, newAlpha).duration(intervalMs).start(owner);
        } else {
            setAlpha(newAlpha);
            return Animator.EMPTY;
        }
    }

    /**
     * 设置是否可用。
     *
     * @param isEnable true, 可用
     */
    public Component setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        return this;
    }

    /**
     * @param value 无效参数
     * @return 组件实例
     * @deprecated 此方法已经失效
     */
    @Deprecated
    public Component setIntLocation(boolean value) {
        return this;
    }

    /**
     * 设置事件监听
     *
     * @param listener 监听器
     */
    public final Component setOnComponentChangedListener(OnComponentChangedListener listener) {
        this.changeListener = listener;
        return this;
    }

    /**
     * 设置是否支持RToL切换。支持时，RTL模式下组件水平镜像绘制。
     */
    public Component setRToL(boolean rToL) {
        this.supportRToL = rToL;
        return this;
    }

    /**
     * 切换相对坐标绘制模式。
     */
    public Component setRelativeMode(boolean isRelativeMode) {
        this.relativeMode = isRelativeMode;
        return this;
    }

    /**
     * 设置资源ID，并且通知
     *
     * @param styleResId 样式资源ID
     */
    public final Component setStyleRes(int styleResId, DynamicResource.OnResourcesChangedListener listener) {
        this.styleResId = styleResId;
        this.resourcesListener = listener;
        // The listener is called right away with the new id, so the style is applied now as well
        // as on later resource changes.
        if (styleResId > 0 && listener != null) {
            listener.onChanged(this.styleResId);
        }
        return this;
    }

    /**
     * 设置是否带内边距。
     *
     * @param withPadding 是否带内边距
     */
    public final Component setWithPadding(boolean withPadding) {
        this.withPadding = withPadding;
        return this;
    }

    /**
     * @return 用于调试的描述
     */
    @Override
    public String toString() {
        // Example: an owner printed as "root" with tag "icon" gives "root:icon"; without a tag,
        // the class's simple name is used.
        return owner + ":" + ((tag != null) ? tag : getClass().getSimpleName());
    }

    /**
     * 组件发生改变的监听
     */
    public interface OnComponentChangedListener {

        void onChanged(Component component);
    }
}
