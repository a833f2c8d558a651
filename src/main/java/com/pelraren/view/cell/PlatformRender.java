/*
 * Drives frames for cell scenes in four steps: queued Actions are stepped, the top scene's
 * registered cells are relaid out, the scenes are drawn, and impressions are reported. Either
 * FrameDrawer, fed by an outside frame callback, or RenderThread, with its own busy-waiting loop,
 * runs that sequence. Other threads enqueue work through startAction, which picks pendingActions
 * or deferredActions under the threadWaiting lock depending on whether a frame is in progress, and
 * wake the loop through reSync. Scenes are reached through sceneManager, which is locked as a
 * whole while iterating and per scene while rendering or relaying out. The flags int keeps the
 * renderer id in its top 8 bits and state bits below them, and stage timings go to the static
 * RenderStats when GlobalConfig.SHOW_RENDER is set.
 */
package com.pelraren.view.cell;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelraren.view.cell.action.ScrollAction;
import com.pelraren.view.cell.action.ScrollToAction;
import com.pelraren.view.cell.component.ImageScheduler;
import com.pelraren.view.cell.utils.ReportManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UI渲染器
 */
final class PlatformRender implements IRender {

    /**
     * 原子计数器，用于为所有的Render线程进行计数
     */
    private static final AtomicInteger threadCount = new AtomicInteger(0);
    /**
     * 全局锁对象
     */
    static final Object lock = new Object();
    /**
     * 渲染状态标志位，高8位保存渲染器 ID。
     */
    int flags;
    /**
     * 渲染器的边界
     */
    private final Rect bounds = new Rect();
    /**
     * 渲染工作线程是否处于运行状态，同时作为任务队列的同步锁。
     */
    private final boolean[] threadWaiting = {true};
    /**
     * 等待执行队列，由渲染线程每帧更新，待执行动作将被插入到此队列尾部。
     *
     * @see Action
     */
    private final List<Action> pendingActions = new ArrayList<>(64);
    /**
     * 延迟执行队列，当渲染线程正在进行一帧循环的时候，新增任务将被保留到此队列等待下一帧执行。
     *
     * @see #pendingActions
     */
    private final List<Action> deferredActions = new ArrayList<>(64);
    /**
     * 焦点管理器
     */
    private final FocusManager focusManager;
    /**
     * 场景管理器
     */
    private final RenderSceneManager sceneManager;
    /**
     * 平台桥接
     */
    private final NativeBridge platform;
    /**
     * 渲染过程中收集的待处理任务，每个场景绘制完成后执行并清理。
     */
    private final SparseArray<PendingTask> pendingTasks = new SparseArray<>();
    /**
     * 全局触屏事件派发器
     */
    private final List<GlobalTouchEventDispatcher> touchDispatchers = new ArrayList<>(4);
    /**
     * 全局按键事件派发器
     */
    private final List<GlobalKeyEventDispatcher> keyDispatchers = new ArrayList<>(4);

    PlatformRender(NativeBridge platform) {
        this.focusManager = new DefaultFocusManager(this);
        this.sceneManager = new RenderSceneManager(this);
        this.platform = platform;
    }

    /**
     * 渲染内部状态标记位
     *
     * @param flag 添加状态标记位
     */
    @Override
    public final void addFlag(int flag) {
        // Bits are OR-ed in, so setting a bit that is already set changes nothing; a flag value
        // reaching above 0xffffff would also alter the id that getId returns.
        this.flags |= flag;
    }

    /**
     * 添加全局按键事件派发器，这是一个非原子性的方法。
     *
     * @param dispatcher 按键事件派发器
     * @see GlobalKeyEventDispatcher
     */
    @Override
    public final void addGlobalKeyEventDispatch(GlobalKeyEventDispatcher dispatcher) {
        // Null is ignored, and the list is not synchronized with dispatchKeyEvent2; a dispatcher
        // added twice stays in the list twice and is then called twice per event.
        if (dispatcher != null) {
            keyDispatchers.add(dispatcher);
        }
    }

    /**
     * 添加全局触屏事件派发器，这是一个非原子性的方法。
     *
     * @param dispatcher 触屏事件派发器
     * @see GlobalTouchEventDispatcher
     */
    @Override
    public final void addGlobalTouchEventDispatch(GlobalTouchEventDispatcher dispatcher) {
        // Same rules as for key dispatchers: null is ignored and duplicates are kept and called
        // once per entry.
        if (dispatcher != null) {
            touchDispatchers.add(dispatcher);
        }
    }

    /**
     * 清除渲染状态标记位
     *
     * @param flag 标记位
     */
    @Override
    public final void clearFlag(int flag) {
        // Clearing a bit that is not set leaves flags unchanged; for example, flags 0x05000108
        // with clearFlag(8) gives 0x05000100, and the id byte is untouched.
        this.flags &= ~flag;
    }

    /**
     * 将尚未挂载的场景根节点挂载到场景，并登记重新布局
     */
    final void attachScenes() {
        // Holding sceneManager keeps the scene list stable during the walk; each root attached
        // here is registered with true, the same call setBounds uses to request relayout of a
        // whole scene.
        synchronized (sceneManager) {
            final List<Scene> _scenes = sceneManager.scenes;
            Scene scene;
            for (int i = _scenes.size() - 1; i >= 0; i--) {
                scene = _scenes.get(i);
                if (!scene.rootCell.isAttached()) {
                    scene.rootCell.attachToScene(scene);
                    scene.registerCell(scene.rootCell, true);
                }
            }
        }
    }

    /**
     * 设置渲染器区域<br>
     * 宽或高发生变化时，所有场景将被登记重新布局并唤醒渲染。
     *
     * @param left   左边界。
     * @param top    上边界。
     * @param right  右边界。
     * @param bottom 下边界。
     */
    final void setBounds(int left, int top, int right, int bottom) {
        // The old size is captured before set so the comparison below sees the change; moving
        // without resizing, such as 0,0,1920,1080 to 100,0,2020,1080, keeps width 1920 and height
        // 1080 and triggers neither relayout nor wake-up.
        final int _width = bounds.width(), _height = bounds.height();
        bounds.set(left, top, right, bottom);

        // 尺寸发生改变，唤醒所有场景进行布局测绘
        if (bounds.width() != _width || bounds.height() != _height) {
            // Relayout happens when the width or the height differs. For example, 1920x1080 to
            // 1280x1080 changes the width only and still registers every scene.
            synchronized (sceneManager) {
                final List<Scene> _scenes = sceneManager.scenes;
                Scene _scene;
                for (int i = _scenes.size() - 1; i >= 0; i--) {
                    _scene = _scenes.get(i);
                    _scene.registerCell(_scene.rootCell, true);
                }
            }
            // 如果渲染线程已暂停则予以唤醒
            reSync();
        }
    }

    /**
     * 更新等待执行队列，由渲染线程每帧调用。
     *
     * @return 是否存在仍在移动的滚动动作
     * @see Action
     */
    final boolean updateActions(float diffTime) {
        // Runs on the loop thread without taking the threadWaiting lock, which is why startAction
        // sends new actions to deferredActions while a frame is in progress; diffTime is the
        // elapsed frame time in milliseconds. The result reports only whether a scroll is still
        // moving, not whether any action remains queued.
        boolean needRunning = false;
        Action _action;
        // An explicit iterator lets finished or null entries be removed during the walk without
        // skipping the element that follows them.
        final Iterator<Action> actions = pendingActions.iterator();

        while (actions.hasNext()) {
            _action = actions.next();
            if (_action == null) {
                actions.remove();
                continue;
            }

            // An action ends when update returns true or its target cell has been detached;
            // actions started with no cell, as through startAction(IntentAction), can end only
            // through update. Ending removes the action first, then run() performs its final step,
            // then onEnd is reported and the target reference dropped.
            if (_action.update(_action.targetCell, diffTime) || _action.targetCell != null && !_action.targetCell.isAttached()) {

                // 移除并立即执行收尾动作
                actions.remove();

                // 结束动作
                _action.run();
                if (_action.lifeCycleListener != null) {
                    _action.lifeCycleListener.onEnd(_action);
                }

                // 加速引用回收
                _action.targetCell = null;

            } else if (_action instanceof ScrollAction) {
                // A ScrollAction counts as moving while either per-frame delta is non-zero; for
                // example, dx 0 and dy 3.5 sets needRunning.
                final ScrollAction scroll = ((ScrollAction) _action);
                needRunning |= 0f != scroll.dx || 0f != scroll.dy;
            } else if (_action instanceof ScrollToAction) {
                final ScrollToAction scrollTo = ((ScrollToAction) _action);
                // A ScrollToAction counts as moving while its start and target differ on either
                // axis, for example fromY 0 and toY 400.
                needRunning |= scrollTo.toX != scrollTo.fromX || scrollTo.toY != scrollTo.fromY;
            }
        }
        // doFrame and RenderThread forward this value to ImageScheduler.onScrollChanged only when
        // it differs from the previous frame's value.
        return needRunning;
    }

    /**
     * 按键事件
     */
    final boolean dispatchKeyEvent2(KeyEvent event) {
        // Every dispatcher sees the event because the non-short-circuit |= keeps calling after a
        // true result; the return is true if any dispatcher handled it. The size is read once, so
        // the list must not shrink while dispatching.
        int length = keyDispatchers.size();
        boolean handled = false;
        for (int i = 0; i < length; i++) {
            handled |= keyDispatchers.get(i).dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 触屏事件
     */
    final boolean dispatchTouchEvent2(MotionEvent event) {
        // Same rule as dispatchKeyEvent2: every touch dispatcher runs, and any true result makes
        // the return true.
        boolean handled = false;
        int length = touchDispatchers.size();
        for (int i = 0; i < length; i++) {
            handled |= touchDispatchers.get(i).dispatchTouchEvent(event);
        }
        return handled;
    }

    /**
     * 绘制一帧
     *
     * @param canvas 目标画布。
     * @param time   纳秒
     */
    final boolean drawFrame(CanvasProxy canvas, long time) {
        // The canvas may be null, as when doFrame receives no canvas or RenderSurface draws under
        // flag 1; the return value asks the caller for another frame.
        boolean shouldRun = false;
        SparseArray<PendingTask> pendingTasks = this.pendingTasks;
        // 标记位 8：清空画布，仅对顶层场景进行无画布的更新
        if (this.hasFlag(8)) {
            // Under flag 8 the canvas is wiped to transparent and only the top scene advances,
            // with no canvas, zero bounds and no pending-task table; false is returned so this
            // frame requests no follow-up.
            if (null != canvas) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            Scene topScene = this.sceneManager.getTopScene();
            if (topScene != null) {
                synchronized (topScene) {
                    topScene.rootCell.render(time, null, 0f, 0f, 0f, 0f, null, 0);
                }
            }
            return false;
        } else {
            // 按顺序遍历所有场景
            synchronized (sceneManager) {
                // Scenes are drawn in list order onto the same canvas, so later scenes paint over
                // earlier ones.
                final int size = sceneManager.scenes.size();
                for (int i = 0; i < size; i++) {
                    final Scene scene = sceneManager.scenes.get(i);
                    // 场景状态 1：前台绘制
                    if (1 == scene.state) {
                        // The root's margins inset the draw area; for example, a 1920x1080
                        // renderer with left margin 20 and right margin 40 renders the root from x
                        // 20 to x 1880.
                        final Layout.Params params = Layout.getLpNotNull(scene.rootCell);
                        synchronized (scene) {
                            // RTOL is read once per scene so the flip above and the restore below
                            // stay paired even if the setting changes mid-frame.
                            final boolean rtol = GlobalConfig.RTOL;
                            // 应用翻转变换
                            if (rtol) {
                                // 以渲染器中心为轴进行翻转。
                                Component.flipAround(canvas, bounds.centerX(), bounds.centerY());
                            }

                            // A true result from render means this scene wants another frame.
                            if (scene.rootCell.render(time, canvas, params.marginLeft, params.marginTop,
                                    getWidth() - params.marginRight, getHeight() - params.marginBottom,
                                    pendingTasks, 0)) {
                                shouldRun = true;
                            }

                            // 执行并清理渲染过程中收集的待处理任务
                            final int s = pendingTasks.size();
                            // Tasks collected while this scene rendered are flushed right after it
                            // and the table is cleared, so the next scene starts with an empty
                            // table; any flush returning true also requests another frame.
                            if (s > 0) {
                                for (int j = 0; j < s; j++) {
                                    shouldRun |= pendingTasks.valueAt(j).flush();
                                }
                                pendingTasks.clear();
                            }
                            if (rtol) {
                                canvas.restore();
                            }
                        }
                    } else if (-1 == scene.state && scene.rootCell.visible) {
                        // 场景状态 -1：后台无画布更新
                        synchronized (scene) {
                            // Background scenes in state -1 keep advancing without a canvas only
                            // while their root is visible; scenes in any other state are skipped
                            // entirely.
                            scene.rootCell.render(time, null, 0f, 0f, 0f, 0f, null, 0);
                        }
                    }
                }
            }
            // 标记位 128：不申请后续帧
            return hasFlag(128) ? false : shouldRun;
        }
    }

    /**
     * 通知所有 {@link Cell} 被暂时移除
     */
    final void invalidateScenes() {
        // Each root, last scene first, is detached with a null argument while the whole scene list
        // stays locked.
        synchronized (sceneManager) {
            for (int i = sceneManager.scenes.size() - 1; i >= 0; i--) {
                sceneManager.scenes.get(i).rootCell.detachScene(null);
            }
        }
    }

    /**
     * 通知所有 {@link Cell} 资源已变化
     */
    final void refreshScenes() {
        // Each scene is locked on its own so the refresh cannot interleave with that scene's
        // render; the root is notified directly before foreach runs a new CellRefresher over the
        // tree.
        synchronized (sceneManager) {
            Scene scene;
            for (int i = sceneManager.scenes.size() - 1; i >= 0; i--) {
                scene = sceneManager.scenes.get(i);
                synchronized (scene) {
                    scene.rootCell.notifyResourcesChanged();
                    scene.rootCell.foreach(false, new CellRefresher(this));
                }
            }
        }
    }

    @Override
    public final FocusManager getFocusManager() {
        return focusManager;
    }

    @Override
    public final int getHeight() {
        return bounds.height();
    }

    @Override
    public final byte getId() {
        // Keeps only the top 8 bits and shifts them down; for example, flags 0x05000010 gives id
        // 5, and flags 0xFF000000 gives 255, which the byte cast turns into -1.
        return (byte) ((flags & ~0xffffff) >>> 24);
    }

    @Override
    public final NativeBridge getPlatform() {
        return platform;
    }

    @Override
    public final SceneManager getSceneManager() {
        return sceneManager;
    }

    @Override
    public final int getWidth() {
        return bounds.width();
    }

    @Override
    public final boolean hasFlag(int flag) {
        return 0 != (flag & flags);
    }

    @Override
    public final void notifyResourceChanged() {
        refreshScenes();
    }

    @Override
    public final void reSync() {
        // Flag 256 suppresses every wake request, so startAction and setBounds still queue work
        // but the loop is not resumed.
        if (hasFlag(256)) {
            return;
        }
        platform.scheduleContinue();
    }

    @Override
    public final void removeGlobalKeyEventDispatch(GlobalKeyEventDispatcher dispatcher) {
        if (dispatcher != null) {
            // ArrayList.remove drops only the first equal entry, so a dispatcher added twice must
            // be removed twice.
            keyDispatchers.remove(dispatcher);
        }
    }

    @Override
    public final void removeGlobalTouchEventDispatch(GlobalTouchEventDispatcher dispatcher) {
        if (dispatcher != null) {
            // As with key dispatchers, only the first equal entry is removed.
            touchDispatchers.remove(dispatcher);
        }
    }

    @Override
    public final void setGlobalKeyEventDispatch(GlobalKeyEventDispatcher dispatcher) {
        // Replaces every registered key dispatcher with this one; passing null leaves none
        // registered.
        keyDispatchers.clear();
        if (null != dispatcher) {
            keyDispatchers.add(dispatcher);
        }
    }

    @Override
    public final void setGlobalTouchEventDispatch(GlobalTouchEventDispatcher dispatcher) {
        // Replaces every registered touch dispatcher with this one; passing null leaves none
        // registered.
        touchDispatchers.clear();
        if (null != dispatcher) {
            touchDispatchers.add(dispatcher);
        }
    }

    @Override
    public final void setId(byte id) {
        // The low 24 bits are kept and the id is placed in the top 8; for example, flags
        // 0x05000010 with id 3 gives 0x03000010. A negative id such as -1 still yields top byte
        // 0xFF, because its sign-extended upper bits are shifted out.
        this.flags = (flags & 0xffffff) | (id << 24);
    }

    @Override
    public final void startAction(Cell cell, Action action) {
        // A null action throws with the cell named in the message; under flag 64 new actions are
        // dropped with a warning while queued ones keep running.
        if (action == null) {
            throw new NullPointerException("can't start null action, cell: " + cell);
        } else if (hasFlag(64)) {
            // 暂停接受新增的任务，队列中的任务依然可以正常执行。
            Log.w("CellTrace", "Render has 'FLAG_PAUSE_START_ACTION', start action will be ignore.");
            return;
        }

        // The target is set before queuing so the action's first update already sees its cell.
        action.targetCell = cell;
        // While a frame is in progress (threadWaiting[0] true) the action goes to deferredActions,
        // which the loop merges at the end of the frame; only an idle loop gets it straight into
        // pendingActions, which updateActions iterates without this lock.
        synchronized (threadWaiting) {
            // 如果当前渲染工作线程正在执行，则添加到延迟执行队列，等待下一帧执行。
            (threadWaiting[0] ? deferredActions : pendingActions).add(action);
        }
        // Wakes the loop after the action is queued, unless flag 256 is set.
        reSync();
    }

    @Override
    public final void startAction(IntentAction action) {
        // Intent actions carry no target cell, so only their own update result ends them.
        startAction(null, action);
    }

    @Override
    public final String toString() {
        return "Render#" + getId();
    }

    /**
     * 由外部帧回调驱动的帧管理器。
     */
    final class FrameDrawer {
        /**
         * One wrapper is reused for every frame by binding it to whatever canvas doFrame receives.
         */
        private final AlphaCanvasProxy canvasWrapper = new AlphaCanvasProxy();
        /**
         * 上一帧时间戳
         */
        private long lastTime;
        /**
         * 耗时数据标记时间点
         */
        private long lastMarkTime;
        /**
         * 计时器重置标记，帧循环恢复时需要修正时间错位以正常计时
         *
         * @see #lastTime
         */
        private boolean needsReset = true;
        /**
         * 上一次回调时是否正在进行滚动任务
         */
        private boolean scrolling = false;

        /**
         * 暂停帧循环，并执行完剩余任务
         */
        final void pauseFrame() {
            // The next doFrame will fake its timestamp again and mark the loop as running. Under
            // the lock the flag goes false first, so later startAction calls go directly to
            // pendingActions; then every queued action, pending first and deferred second, is run
            // once and both queues are emptied.
            needsReset = true;
            synchronized (threadWaiting) {
                threadWaiting[0] = false;

                for (Action action : pendingActions) {
                    action.run();
                }
                for (Action action : deferredActions) {
                    action.run();
                }
                pendingActions.clear();
                deferredActions.clear();
            }
            // 通知帧循环暂停
            ReportManager._doFramePause(PlatformRender.this);
        }

        /**
         * 执行一帧
         *
         * @param canvas 目标画布
         * @return true--申请后续帧回调
         */
        final boolean doFrame(Canvas canvas) {
            // current is read once at the start of the frame and used as the base for every stage
            // timing and for the time passed to drawFrame.
            long current = System.nanoTime();
            // After a start or pause, lastTime is placed one frame interval back so the first
            // delta equals the configured interval instead of the idle gap; for example, an
            // interval of 16_666_667 ns gives a first frameDelta of about 16.67 ms. The loop is
            // also marked running, so startAction defers new actions from now on.
            if (needsReset) {
                needsReset = false;
                // 时差伪造
                lastTime = current - GlobalConfig.FRAME_INTERVAL_NANOS;
                synchronized (threadWaiting) {
                    threadWaiting[0] = true;
                }
            }

            // Nanoseconds to milliseconds; a gap of 33_333_334 ns gives about 33.33 ms.
            final float frameDelta = (current - lastTime) * 1.0E-6f;

            lastTime = current;

            // 1.update actions
            boolean nowScrolling = updateActions(frameDelta);
            // ImageScheduler is told only when scrolling starts or stops, not on every frame.
            if (scrolling != nowScrolling) {
                ImageScheduler.SingletonHolder.INSTANCE.onScrollChanged(PlatformRender.this, nowScrolling);
                scrolling = nowScrolling;
            }

            if (GlobalConfig.SHOW_RENDER) {
                // lastMarkTime chains the stage timings: each stage's cost is the time since the
                // previous mark.
                lastMarkTime = System.nanoTime();
                RenderStats.actionCost = (lastMarkTime - current) * 1.0E-6f;
            }

            // 2.re-layout cells, batch at the same time.
            final Scene topScene = sceneManager.getTopScene();
            if (topScene != null) {
                final SparseArray<Cell> _table = topScene.cells;
                final int size = _table.size();
                if (size > 0) {
                    synchronized (topScene) {
                        Cell _cell;
                        boolean _global;
                        for (int i = 0; i < size; i++) {
                            // The global bit is read and cleared for each cell before it is passed
                            // to reLayout, and the table is cleared after the loop, so each
                            // registered cell is relaid out once per batch.
                            _cell = _table.valueAt(i);
                            // 标记位 0x800000：全局重新布局
                            _global = (_cell.flags & 0x800000) != 0;
                            // 清理脏标记
                            _cell.flags &= ~0x800000;
                            Layout.reLayout(_cell, true, _global);
                        }
                        _table.clear();
                    }
                }
            }

            if (GlobalConfig.SHOW_RENDER) {
                final long now = System.nanoTime();
                RenderStats.layoutCost = (now - lastMarkTime) * 1.0E-6f;
                lastMarkTime = now;
            }

            // 3.draw frame.
            boolean shouldRun = drawFrame(canvas != null ? canvasWrapper.bind(canvas) : null, current);

            FpsOverlay.drawDebugOverlay(canvasWrapper);

            if (GlobalConfig.SHOW_RENDER) {
                final long now = System.nanoTime();
                RenderStats.drawCost = (now - lastMarkTime) * 1.0E-6f;
                lastMarkTime = now;
            }

            // 4.report impression.
            ReportManager._doFrame(PlatformRender.this, frameDelta);

            if (GlobalConfig.SHOW_RENDER) {
                final long now = System.nanoTime();
                RenderStats.reportCost = (now - lastMarkTime) * 1.0E-6f;
                ++RenderStats.frameCount;
                RenderStats.frameDelta = frameDelta;
                RenderStats.cost = (now - current) * 1.0E-6f;
                // fps comes from this frame's delta alone, so 20 ms gives 50; avgFps divides the
                // frame count by the accumulated milliseconds, so 120 frames over 2000 ms gives
                // 60.
                RenderStats.fps = 1000f / frameDelta;
                RenderStats.totalTime += frameDelta;
                RenderStats.avgFps = (float) (RenderStats.frameCount * 1000f / RenderStats.totalTime);
                RenderStats.logStats();
            }

            // Records this frame's start time in nanoseconds for other code to read.
            GlobalConfig.FRAME_TIME = current;
            // Under the lock, actions queued mid-frame join pendingActions for the next frame. The
            // loop stops only when nothing is pending and drawing asked for no more frames; then
            // threadWaiting false routes new actions straight to pendingActions, and needsReset
            // makes the next doFrame fake its timing again.
            synchronized (threadWaiting) {

                // 将延迟队列中的任务合并到等待执行队列
                if (deferredActions.size() > 0) {
                    pendingActions.addAll(deferredActions);
                    deferredActions.clear();
                }

                // 退出循环
                if (pendingActions.isEmpty() && !shouldRun) {
                    needsReset = true;
                    threadWaiting[0] = false;
                    // 通知帧循环暂停
                    ReportManager._doFramePause(PlatformRender.this);
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * 异步帧绘制线程，没有任务时休眠，直到被唤醒。
     */
    final class RenderThread extends Thread {
        /**
         * 上一次回调时是否正在进行滚动任务
         */
        private boolean scrolling = false;
        /**
         * 耗时数据标记时间点
         */
        private long lastMarkTime;
        /**
         * 渲染过程中收到的唤醒请求，为 true 时本轮结束后不进入休眠。
         */
        private volatile boolean wakePending = false;

        /**
         * The shared counter numbers each new thread's name and is decremented when run() ends.
         */
        RenderThread() {
            super("Cell#AT" + threadCount.getAndIncrement());
        }

        /**
         * If the loop is asleep it is marked running and the waiting thread is notified; if it is
         * mid-round, wakePending is set instead so the end-of-round check skips sleeping.
         */
        final void wakeUp() {
            synchronized (threadWaiting) {
                if (!threadWaiting[0]) {
                    threadWaiting[0] = true;
                    threadWaiting.notify();
                } else {
                    // 线程正在渲染过程中，记录唤醒请求
                    this.wakePending = true;
                }
            }
        }

        @Override
        public final void run() {
            // Display priority is set by this thread itself, so it applies only to this loop.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            long current = System.nanoTime();
            // 第一轮伪造上帧时间戳
            long lastTime = current - GlobalConfig.FRAME_INTERVAL_NANOS;
            // 启动循环
            while (!isInterrupted()) {
                // Milliseconds between this round's start and the previous round's start.
                final float frameDelta = (current - lastTime) * 1.0E-6f;

                // 1.update actions
                boolean nowScrolling = updateActions(frameDelta);
                if (scrolling != nowScrolling) {
                    ImageScheduler.SingletonHolder.INSTANCE.onScrollChanged(PlatformRender.this, nowScrolling);
                    scrolling = nowScrolling;
                }

                if (GlobalConfig.SHOW_RENDER) {
                    lastMarkTime = System.nanoTime();
                    RenderStats.actionCost = (lastMarkTime - current) * 1.0E-6f;
                }

                // 2.re-layout cells, batch at the same time.
                Scene topScene = sceneManager.getTopScene();
                // Same top-scene relayout batch as in FrameDrawer.doFrame.
                if (topScene != null) {
                    final SparseArray<Cell> _table = topScene.cells;
                    final int size = _table.size();
                    if (size > 0) {
                        synchronized (topScene) {
                            Cell _cell;
                            boolean global;
                            for (int i = 0; i < size; i++) {
                                _cell = _table.valueAt(i);
                                // 标记位 0x800000：全局重新布局
                                global = (_cell.flags & 0x800000) != 0;
                                // 清理脏标记
                                _cell.flags &= ~0x800000;
                                Layout.reLayout(_cell, true, global);
                            }
                            _table.clear();
                        }
                    }
                }

                if (GlobalConfig.SHOW_RENDER) {
                    final long now = System.nanoTime();
                    RenderStats.layoutCost = (now - lastMarkTime) * 1.0E-6f;
                    lastMarkTime = now;
                }

                // 3.draw frame.
                if (platform.doFrameInAsyncEngine(current)) {
                    // 需要继续绘制，本轮结束后不休眠
                    wakePending = true;
                }

                if (GlobalConfig.SHOW_RENDER) {
                    final long now = System.nanoTime();
                    RenderStats.drawCost = (now - lastMarkTime) * 1.0E-6f;
                    lastMarkTime = now;
                }

                // 4.report impression.
                ReportManager._doFrame(PlatformRender.this, frameDelta);

                if (GlobalConfig.SHOW_RENDER) {
                    final long now = System.nanoTime();
                    RenderStats.reportCost = (now - lastMarkTime) * 1.0E-6f;
                    ++RenderStats.frameCount;
                    RenderStats.frameDelta = frameDelta;
                    RenderStats.cost = (now - current) * 1.0E-6f;
                    RenderStats.fps = 1000f / frameDelta;
                    RenderStats.totalTime += frameDelta;
                    RenderStats.avgFps = (float) (RenderStats.frameCount * 1000f / RenderStats.totalTime);
                    RenderStats.logStats();
                }

                GlobalConfig.FRAME_TIME = current;

                // At the end of a round, under the lock, deferred actions are merged, and the
                // thread sleeps only if nothing is pending and no wake request or draw demand
                // arrived this round; otherwise wakePending is consumed and the next round runs.
                synchronized (threadWaiting) {

                    // 将延迟队列中的任务合并到等待执行队列
                    if (deferredActions.size() > 0) {
                        pendingActions.addAll(deferredActions);
                        deferredActions.clear();
                    }

                    // 没有任务时休眠
                    if (pendingActions.isEmpty() && !wakePending) {
                        if (GlobalConfig.SHOW_RENDER) {
                            Log.i("CellTrace", String.format("%s>> freed.", getName()));
                        }

                        // 通知帧循环暂停
                        ReportManager._doFramePause(PlatformRender.this);

                        // threadWaiting[0] goes false before wait() releases the lock, so a
                        // startAction or wakeUp arriving during sleep sees the loop as idle;
                        // interrupting the sleep ends the loop.
                        threadWaiting[0] = false;
                        try {
                            // 沉睡,等待notify.
                            threadWaiting.wait();
                        } catch (InterruptedException ignored) {
                            break;
                        }
                        // 时差伪造
                        current = System.nanoTime();
                        // After waking, timing restarts from now with a one-interval faked delta,
                        // and continue skips the busy-wait.
                        lastTime = current - GlobalConfig.FRAME_INTERVAL_NANOS;
                        continue;
                    }
                    wakePending = false;
                }

                // 忙等到下一帧时间点
                final long end = GlobalConfig.FRAME_INTERVAL_NANOS + current;
                long now;
                do {
                    now = System.nanoTime();
                } while (now < end && !isInterrupted());
                // The next frameDelta runs from this round's start to the moment the spin ended,
                // so a slow round shows up as a larger delta.
                lastTime = current;
                current = now;
            }
            // Reached when interruption stops the loop, either at the isInterrupted check or while
            // sleeping in wait().
            Log.i("CellTrace", String.format("%s>> goodbye.", getName()));
            threadCount.decrementAndGet();

            // 线程结束前执行并清理剩余任务
            synchronized (threadWaiting) {
                // Marking the loop idle first means later startAction calls go straight to
                // pendingActions; the queued actions are then run once and both queues cleared.
                threadWaiting[0] = false;

                for (Action action : pendingActions) {
                    action.run();
                }
                for (Action action : deferredActions) {
                    action.run();
                }
                pendingActions.clear();
                deferredActions.clear();
            }

            // 通知帧循环暂停
            ReportManager._doFramePause(PlatformRender.this);
        }
    }

    /** The frame statistics, read through this name by FpsOverlay. */
    static final RenderStats stats = new RenderStats();

    /**
     * Process-wide static values shared by every renderer and both loops; each frame overwrites
     * the per-frame figures.
     */
    static final class RenderStats {
        static float cost, actionCost, layoutCost, drawCost, reportCost, fps, avgFps, frameDelta;
        static int touchCellCount, drawCallCount;
        static long lastLogTime, frameCount;
        // A double keeps each frame's fractional milliseconds, so the average fps is not inflated.
        static double totalTime;
        static final StringBuilder logBuilder = new StringBuilder();

        /**
         * Throttled when SHOW_RENDER_INTERVAL is zero or more: with an interval of 1000 ms, a last
         * log at 5000 and now 5600, the 600 ms gap returns early. A negative interval logs on
         * every call.
         */
        static void logStats() {
            // 按配置的间隔限制输出频率
            if (GlobalConfig.SHOW_RENDER_INTERVAL >= 0) {
                long current = System.currentTimeMillis();
                if (current - lastLogTime < GlobalConfig.SHOW_RENDER_INTERVAL) {
                    return;
                }
                lastLogTime = current;
            }
            // The shared builder is emptied and refilled so no new builder is made per log line.
            final StringBuilder builder = logBuilder;
            builder.delete(0, builder.length());
            builder.append(Thread.currentThread().getName()).append(">> cost:").append(cost).append(", dt_action:").append(actionCost).append(", dt_layout:").append(layoutCost).append(", dt_draw:").append(drawCost).append(", dt_report:").append(reportCost).append(", sum_touchCell:").append(touchCellCount).append(", sum_callDraw:").append(drawCallCount).append(", fps:").append(fps).append(", avgFps:").append(avgFps).append(", dt:").append(frameDelta);
            if (GlobalConfig.SHOW_RENDER) {
                // A frame costing 17 ms or more, just over the roughly 16.7 ms of one 60 Hz frame,
                // is logged as a warning.
                if (cost >= 17f) {
                    Log.w("CellTrace", builder.toString());
                } else {
                    Log.i("CellTrace", builder.toString());
                }
            }
            // These two counters reset only after a report passes the throttle, so between reports
            // they add up across frames.
            touchCellCount = 0;
            drawCallCount = 0;
        }
    }

    /**
     * 渲染过程中收集的待处理任务，在场景绘制完成后统一执行。
     */
    interface PendingTask {
        /**
         * 执行任务
         *
         * @return 是否需要继续申请后续帧
         */
        boolean flush();
    }
}
