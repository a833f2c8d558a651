/*
 * Base class for a screen built from cells, driven by a scene manager through package-private
 * calls. attach creates or reattaches the root cell, and start forwards the launch parameters.
 * resume and pause move the scene between foreground (1) and background (-1), while destroy
 * returns it to state 0, detaches the root and optionally releases it. Cells are registered by id
 * in a sparse array guarded by the scene's monitor. The name and version come from a SceneInfo
 * annotation, or are the simple class name and 0 when there is none.
 */
package com.pelraren.view.cell;

import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

/**
 * <p>Scene模式统一的业务编写基类</p>
 */
public abstract class Scene {

    // 状态: 0 未创建/已销毁, 1 前台, -1 后台
    int state = 0;
    /**
     * Keyed by cell id; put replaces any cell already stored under the same id.
     */
    final SparseArray<Cell> cells;
    Cell rootCell = null;
    public final String name;
    public final int version;
    SceneManager manager = null;
    IRender.GlobalKeyEventDispatcher globalKeyEventDispatcher = null;
    Cell cachedRoot = null;

    public Scene() {
        this.cells = new SparseArray<>(100);

        final SceneInfo sc = this.getClass().getAnnotation(SceneInfo.class);
        if (null == sc) {
            name = this.getClass().getSimpleName();
            version = 0;
        } else {
            name = sc.name();
            version = sc.version();
        }
    }

    final void resume() {
        // Resuming a scene that is already foreground or not attached does nothing. state becomes
        // 1 before onResume runs, so isForeground is already true inside the callback.
        if (1 == state || !this.isAttached())
            return;

        long st = 0;
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onResume]>> ");
            st = System.currentTimeMillis();
        }

        state = 1;
        this.onResume();

        registerCell(rootCell, false);
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onResume]<< " + (System.currentTimeMillis() - st));
        }
    }

    /**
     * Every registration takes the scene's lock; with others true, flag bit 0x800000 is also set
     * on the cell. Null cells are ignored.
     */
    final void registerCell(Cell cell, boolean others) {
        if (null == cell)
            return;

        synchronized (this) {
            if (others) {
                cell.flags |= 0x800000;
            }

            cells.put(cell.id, cell);
        }
    }

    /**
     * manager is set before the state check, so a scene whose state is not 0 becomes attached but
     * skips creating and registering its root. On the first attach onCreate must return a non-null
     * cell, because setEffects is called on it right away. On later attaches the existing root is
     * attached again.
     */
    final void attach(final SceneManager mgr, Object... params) {
        if (isAttached()) {
            throw new IllegalStateException("scene already attached! " + this);
        }

        this.manager = mgr;
        if (0 != state) {
            return;
        }

        if (null == rootCell) {
            long st = 0;
            if (GlobalConfig.SHOW_SCENE) {
                Log.i("CellTrace", this + " [onCreate]>> ");
                st = System.currentTimeMillis();
            }

            rootCell = onCreate(params);
            rootCell.setEffects(true);
            rootCell.attachToScene(this);

            registerCell(rootCell, true);
            if (GlobalConfig.SHOW_SCENE) {
                Log.i("CellTrace", this + " [onCreate]<< " + (System.currentTimeMillis() - st));
            }
        } else {
            rootCell.attachToScene(this);
            registerCell(rootCell, true);
        }
    }

    final void start(Object... params) {
        long st = 0;
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onStart]>> ");
            st = System.currentTimeMillis();
        }
        onStart(params);
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onStart]<< " + (System.currentTimeMillis() - st));
        }
    }

    /**
     * The scene's own handler gets the event first. The global dispatcher is asked only when that
     * handler returns false, and a missing dispatcher leaves the event unhandled.
     */
    final boolean dispatchKeyEvent(final KeyEvent event) {
        if (onDispatchKeyEvent(event.getAction(), event.getKeyCode(), event)) {
            return true;
        }

        return null != globalKeyEventDispatcher && globalKeyEventDispatcher.dispatchKeyEvent(event);
    }

    final void pause() {
        // Pausing from state 0 is allowed and moves the scene straight to the background.
        if (-1 == state || !this.isAttached())
            return;

        long st = 0;
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onPause]>> ");
            st = System.currentTimeMillis();
        }

        state = -1;
        this.onPause();

        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onPause]<< " + (System.currentTimeMillis() - st));
        }
    }

    final void destroy() {
        // A scene that was attached but never resumed or paused is still at state 0 and is skipped
        // here. onDestroy runs while manager is still set, so getManager and getRender still work
        // inside it; afterwards the registry is cleared and the root detached. rootCell is kept,
        // so a later attach reuses it through the else branch.
        if (0 == state || !this.isAttached())
            return;

        long st = 0;
        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onDestroy]>> ");
            st = System.currentTimeMillis();
        }

        state = 0;
        this.onDestroy();

        if (GlobalConfig.SHOW_SCENE) {
            Log.i("CellTrace", this + " [onDestroy]<< " + (System.currentTimeMillis() - st));
        }

        this.manager = null;

        synchronized (this) {
            cells.clear();
        }

        rootCell.detachScene(null);
        if (releaseOnDestroy()) {
            rootCell.release(false);
        }
    }

    /**
     * 获取焦点管理器
     */
    public final FocusManager getFocusManager() {
        final IRender render = this.getRender();
        return null == render ? null : render.getFocusManager();
    }

    /**
     * 获取管理器
     */
    public final SceneManager getManager() {
        // Throws rather than returning null, unlike getRender and getFocusManager, which return
        // null when the scene is not attached.
        if (null == manager) {
            throw new IllegalStateException(this + " maybe not start or removed.");
        }
        return manager;
    }

    /**
     * 获取stage
     */
    public final IRender getRender() {
        // Requires the manager to be a RenderSceneManager and returns its owner.
        return null != manager ? ((RenderSceneManager) manager).owner : null;
    }

    /**
     * 获取ROOT
     */
    public final Cell getRoot() {
        return rootCell;
    }

    /**
     * 当前场景是否已添加到系统
     */
    public final boolean isAttached() {
        return null != manager;
    }

    public final boolean isBackground() {
        return -1 == state;
    }

    public final boolean isForeground() {
        return 1 == state;
    }

    /**
     * 场景创建回调
     *
     * @param params 启动参数
     * @return 创建的根Cell
     */
    protected abstract Cell onCreate(Object... params);

    /**
     * 场景卸载回调
     */
    protected void onDestroy() {

    }

    /**
     * 场景监听按键分派
     *
     * @param action key的事件类型
     * @param code   key的值
     * @param event  按键事件
     * @return 返回 true 表示已处理
     */
    protected boolean onDispatchKeyEvent(int action, int code, KeyEvent event) {
        return false;
    }

    /**
     * 场景失去焦点回调
     */
    protected void onPause() {

    }

    /**
     * 场景获取焦点回调
     */
    protected void onResume() {

    }

    /**
     * 场景启动回调
     *
     * @param params 启动参数
     */
    protected void onStart(Object... params) {

    }

    /**
     * <p>场景释放时候, 创建的Cell是否同步释放</p>
     *
     * @return 默认true
     * @see #onDestroy
     */
    public boolean releaseOnDestroy() {
        // When true, destroy calls release(false) on the root after detaching it.
        return true;
    }

    public final void setGlobalKeyEventDispatch(final IRender.GlobalKeyEventDispatcher dispatcher) {
        this.globalKeyEventDispatcher = dispatcher;
    }

    @Override
    public String toString() {
        return name + ":" + version;
    }
}
