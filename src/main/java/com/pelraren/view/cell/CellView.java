/*
 * Hosts a Cell-based rendering engine inside an Android ViewGroup. A PlatformRender owns the scene
 * stack and frame state. Key, touch and focus events go to a CellInputDispatcher first and reach
 * normal View handling only when it does not consume them. Frames are produced in one of two modes
 * fixed at construction: surface mode, where a RenderSurface child driven by the renderer fills
 * the view, or direct mode, where draw() runs a FrameDrawer on the view's own canvas. Content is
 * installed as a root Cell wrapped in a CellScene or as a Scene, and only into an empty scene
 * stack; attach and detach hook the renderer, lifecycle callbacks and skin listener up and down.
 */
package com.pelraren.view.cell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;

import com.pelraren.gimiskin.sdk.OnSkinChangeListener;
import com.pelraren.gimiskin.sdk.SkinEngine;
import com.pelraren.view.cell.utils.Threads;

/**
 * CellView，Cell根布局的承载者，直接继承自{@link ViewGroup}
 *
 * <pre>
 * 注意：该布局不支持背景的设置，请使用[.setBackgroundTransparent()]进行设置
 *  </pre>
 */
public class CellView extends ViewGroup {

    /**
     * Mode flag used by the public constructors. The static block sets it to true, so those
     * constructors request surface mode and the context type decides.
     */
    private static final boolean surfaceAllowed;

    static {
        surfaceAllowed = true;
    }

    /**
     * Created during field initialisation, before the constructor body runs, so the input
     * dispatcher below and the FrameDrawer or RenderSurface chosen in the constructor can all use
     * it.
     */
    final PlatformRender renderer = new PlatformRender(new CellViewBridge(this));
    private final CellInputDispatcher inputHandler = new CellInputDispatcher(renderer);
    /**
     * Non-null only in direct mode; in surface mode frames go through surfaceView instead.
     */
    private final PlatformRender.FrameDrawer drawer;

    final RenderSurface surfaceView;
    final boolean surfaceMode;

    /**
     * Held as Object and cast to OnSkinChangeListener at each use; onAttachedToWindow removes any
     * previous one before registering a new one.
     */
    private Object skinListener = null;
    /**
     * Reused by every onLayout call to receive the view's on-screen position.
     */
    private final int[] screenLocation = new int[2];
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new ViewLifecycleCallbacks(this);
    private AccessibilityNodeProvider accessibilityProvider = null;

    /**
     * 创建一个CellView对象
     *
     * @param context 上下文
     */
    public CellView(Context context) {
        this(context, null);
    }

    /**
     * 创建一个CellView对象
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, surfaceAllowed);
    }

    /**
     * 创建一个CellView对象
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr 属性样式
     */
    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, surfaceAllowed);
    }

    private CellView(Context context, AttributeSet attrs, int defStyleAttr, boolean allowSurface) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Activity上下文才允许开启Surface模式
        boolean sfToken = allowSurface && (context instanceof Activity);
        this.surfaceMode = sfToken;
        Log.d("CellTrace", "CellView work in surface mode(" + sfToken + "), owner:" + context);
        if (sfToken) {
            drawer = null;
            RenderSurface surfaceView = new RenderSurface(context, renderer);
            this.surfaceView = surfaceView;
            // In surface mode the view itself draws nothing; addViewInLayout adds the surface as
            // child 0 without requesting another layout pass.
            setWillNotDraw(true);
            addViewInLayout(surfaceView, 0, null, true);
        } else {
            this.surfaceView = null;
            drawer = renderer.new FrameDrawer();
            // Direct mode renders inside draw(), so willNotDraw must be cleared.
            setWillNotDraw(false);
        }
    }

    /**
     * 创建一个CellView对象
     *
     * @param context 上下文
     * @param surface 是否使用surface 模式渲染
     */
    public CellView(Context context, boolean surface) {
        this(context, null, 0, surface);
    }

    /**
     * Pauses the surface, unregisters the skin listener and invalidates the renderer's scenes, all
     * under this view's monitor.
     */
    public final synchronized void detachedFromWindow() {
        if (surfaceView != null) {
            surfaceView.pause();
        }
        if (skinListener != null) {
            SkinEngine.INSTANCE.removeListener((OnSkinChangeListener) skinListener);
            skinListener = null;
        }
        renderer.invalidateScenes();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The input dispatcher sees each key event first; the framework's dispatch runs only when
        // it returns false.
        return inputHandler.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return inputHandler.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        if (surfaceMode) {
            surfaceView.draw(canvas);
            return;
        } else if (renderer.hasFlag(32)) {
            return;
        }

        // With flag 1 set the frame still runs, but doFrame receives a null canvas.
        if (renderer.hasFlag(1)) {
            canvas = null;
        }
        // Frames are drawn under the renderer's shared lock. A true result from doFrame asks for
        // another frame, so an invalidate is posted and draw() runs again.
        synchronized (PlatformRender.lock) {
            if (drawer.doFrame(canvas)) {
                postInvalidate();
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only the surface child is drawn by the framework; any other child is skipped while still
        // reporting true.
        if (child == surfaceView) {
            return super.drawChild(canvas, child, drawingTime);
        } else {
            return true;
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "CellView";
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        if (GlobalConfig.ENABLE_ACCESSIBILITY) {
            // The provider is created on first request and then reused. When accessibility is off
            // in GlobalConfig, the framework default is returned.
            if (accessibilityProvider == null) {
                accessibilityProvider = new CellAccessibilityProvider(renderer);
            }
            return accessibilityProvider;
        } else {
            return super.getAccessibilityNodeProvider();
        }
    }

    @Override
    @Deprecated
    public Drawable getBackground() {
        // Always null, matching setBackgroundDrawable, which ignores its argument.
        return null;
    }

    /**
     * @return render实例
     */
    public final IRender getRender() {
        return renderer;
    }

    /**
     * @return layout 截屏
     */
    public Bitmap getSnapshot() {
        // A view that has not been laid out yet, with zero width or height, yields null.
        int width = getWidth(), height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        if (surfaceMode) {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // PixelCopy works asynchronously on the background handler, so in surface mode the
            // returned bitmap is filled when the copy completes, and the result is reported to
            // PixelCopyCallback.
            PixelCopy.request(surfaceView, new Rect(0, 0, width, height), bmp, new PixelCopyCallback(this), Threads.getBackgroundHandler());
            return bmp;
        } else {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // In direct mode the view is drawn synchronously into the bitmap through draw(),
            // subject to the same renderer flags as a normal frame.
            draw(new Canvas(bmp));
            return bmp;
        }
    }

    /**
     * 第一次初始化Render场景。
     *
     * @param scene 实例对象
     * @param args  初始化参数
     * @return CellView实例
     */
    public final CellView initScene(Scene scene, Object... args) {
        SceneManager manager = renderer.getSceneManager();
        // Scenes can only be installed into an empty stack; a second call, or a call after
        // setRoot, throws.
        if (manager.getSize() > 0) {
            throw new IllegalStateException("scene already exists.");
        }
        ((RenderSceneManager) manager).pushScene(scene, false, args);
        return this;
    }

    /**
     * 第一次初始化Render场景。
     *
     * @param sceneType 场景类型
     * @param args      初始化参数
     * @return CellView实例
     * @throws RuntimeException 创建对象失败时抛出。
     */
    public final CellView initScene(Class<? extends Scene> sceneType, Object... args) {
        try {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown
            // wrapped in a RuntimeException.
            return initScene(sceneType.newInstance(), args);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 第一次初始化Render场景。
     *
     * @param className 场景类型的全类名
     * @param args      初始化参数
     * @return CellView实例
     * @throws RuntimeException 创建对象失败时抛出。
     */
    public final CellView initScene(String className, Object... args) {
        return initScene(SceneManager.Factory.newInstance(className), args);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scenes are attached before lifecycle callbacks and the skin listener are registered.
        renderer.attachScenes();
        Context owner = getContext();
        // Lifecycle callbacks are registered only for Activity contexts, the same condition
        // onDetachedFromWindow uses to unregister them, so each attach and detach pair stays
        // balanced.
        if (owner instanceof Activity) {
            ((Application) owner.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        }

        if (Supports.installed(Supports.PF_PELRAREN_SKIN)) {
            // 移除旧的监听，只保留一个
            if (skinListener != null) {
                SkinEngine.INSTANCE.removeListener((OnSkinChangeListener) skinListener);
            }
            // The one-element array is shared with the new listener; it is true only while
            // setSkinChangeReceive runs and false afterwards.
            final boolean[] state = new boolean[1];
            state[0] = true;
            skinListener = new SkinChangeListener(this, state);
            SkinEngine.INSTANCE.setSkinChangeReceive((OnSkinChangeListener) skinListener);
            state[0] = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shared teardown runs first, then the direct-mode frame loop is paused.
        detachedFromWindow();
        if (drawer != null) {
            drawer.pauseFrame();
        }
        Context owner = getContext();
        if (owner instanceof Activity) {
            ((Application) owner.getApplicationContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        RectF focusRect = new RectF(previouslyFocusedRect);
        inputHandler.updateFocus(gainFocus, focusRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return inputHandler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean intercept = inputHandler.onKeyUp(keyCode, event);
        // Back is handled here only when the input dispatcher did not consume the key-up. With
        // three scenes, for example, the top one is popped, leaving two, and the event is
        // consumed. With one scene the key falls through to the framework.
        if (!intercept && KeyEvent.KEYCODE_BACK == keyCode) {
            SceneManager sceneManager = renderer.getSceneManager();
            int sceneSize = sceneManager.getSize();
            // 存在多个场景时，返回键回退到上一个场景
            if (sceneSize > 1) {
                sceneManager.pullback(true);
                return true;
            }
        }
        return intercept || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (surfaceMode) {
            // The surface always fills the view and is sized from this view's own width and
            // height, not from the parent offsets.
            this.surfaceView.layout(0, 0, r - l, b - t);
        }
        // Renderer bounds are in design units derived from the on-screen position. At screen
        // position (0, 100) with size 1080x600, the bounds are px2designX(0), px2designY(100),
        // px2designX(1080), px2designY(700).
        getLocationOnScreen(screenLocation);
        renderer.setBounds(Supports.px2designX(screenLocation[0]), Supports.px2designY(screenLocation[1]),
                Supports.px2designX(screenLocation[0] + (r - l)), Supports.px2designY(screenLocation[1] + (b - t)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec in either dimension throws before any measuring is done.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellView not support 'WRAP' with or height, please check again");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (surfaceMode) {
            // The surface child is measured EXACTLY to the size this view settled on.
            this.surfaceView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return inputHandler.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * CellView不支持布局背景，配置无效。请使用{@link #setBackgroundTransparent() }
     */
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
    }

    /**
     * 设置背景透明
     *
     * @return CellView实例
     */
    public CellView setBackgroundTransparent() {
        return setBackgroundTransparent(true);
    }

    /**
     * 设置背景透明与否
     *
     * @param isTransparent true，背景透明
     * @return CellView实例
     */
    public CellView setBackgroundTransparent(boolean isTransparent) {
        // The super call bypasses the overridden no-op setBackgroundDrawable, so any framework
        // background really is cleared.
        super.setBackgroundDrawable(null);
        if (surfaceMode) {
            // Translucency applies only to the surface, and the renderer is resynced so the next
            // frame reflects it. In direct mode only the background is cleared.
            surfaceView.setTranslucent(isTransparent);
            renderer.reSync();
        }
        return this;
    }

    /**
     * 设置根布局
     *
     * @param root 根布局实例
     * @return CellView实例
     * @throws IllegalStateException 重复设置根布局时抛出。
     */
    public final CellView setRoot(Cell root) {
        // 根布局交给一个scene来承载。
        SceneManager sceneManager = renderer.getSceneManager();
        // Clearing with null is allowed with at most one scene and pops it through
        // pullback(false). Setting a root is allowed only on an empty stack, where it is wrapped
        // in a CellScene.
        int sceneSize = sceneManager.getSize();
        if (root == null) {
            if (sceneSize > 1) {
                //清除根布局时，必须确保其他界面被清除
                throw new IllegalStateException("'setRoot' can't clear root when attached scene size more than one.");
            }
            sceneManager.pullback(false);
        } else {
            // 已初始化根布局再次设置。
            if (sceneManager.getSize() > 0) {
                throw new IllegalStateException("'setRoot' can't switch root.");
            }
            ((RenderSceneManager) sceneManager).pushScene(new CellScene(this, root), false);
        }
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility is a no-op, so the renderer flags below change only on
        // real transitions.
        if (super.getVisibility() == visibility)
            return;

        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Becoming visible clears flag 8 and resyncs. Any other visibility sets flag 8 and
            // draws one frame with a null canvas at time 0.
            renderer.clearFlag(8);
            renderer.reSync();
        } else {
            renderer.addFlag(8);
            renderer.drawFrame(null, 0L);
        }
    }

}
