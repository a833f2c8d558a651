/*
 * Declares what a rendering host exposes to cells: its id, the scene and focus managers, a
 * platform bridge for adding Android views and scheduling frames, action starting, its size, a set
 * of bit flags, and global touch and key dispatchers that receive raw events. The flag constants
 * are tested and changed through addFlag, clearFlag and hasFlag.
 */
package com.pelraren.view.cell;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public interface IRender {

    byte getId();

    void setId(byte id);

    void notifyResourceChanged();

    SceneManager getSceneManager();

    FocusManager getFocusManager();

    NativeBridge getPlatform();

    void reSync();

    void startAction(Cell cell, Action action);

    void startAction(IntentAction action);

    int getWidth();

    int getHeight();

    @Deprecated
    int FLAG_PRELOAD = 0X00000010;

    int FLAG_INVISIBLE = 0X00000008;

    int FLAG_PAUSE_TOUCH_DISPATCH = 0X00000004;

    int FLAG_PAUSE_KEY_DISPATCH = 0X00000002;

    /**
     * Each flag uses a separate bit, from 0x1 to 0x100, so several can be OR-ed together without
     * overlap.
     */
    int FLAG_SKIP_FLUSH = 0X00000001;

    int FLAG_PAUSE_FLUSH = 0X00000020;

    int FLAG_PAUSE_START_ACTION = 0X00000040;

    int FLAG_PAUSE_CONTINUOUS_FLUSH = 0X00000080;

    int FLAG_PAUSE_RESYNC = 0X00000100;

    void addFlag(int flag);

    void clearFlag(int flag);

    boolean hasFlag(int flag);

    void setGlobalTouchEventDispatch(final GlobalTouchEventDispatcher dispatcher);

    void addGlobalTouchEventDispatch(final GlobalTouchEventDispatcher dispatcher);

    void removeGlobalTouchEventDispatch(final GlobalTouchEventDispatcher dispatcher);

    void setGlobalKeyEventDispatch(final GlobalKeyEventDispatcher dispatcher);

    void addGlobalKeyEventDispatch(final GlobalKeyEventDispatcher dispatcher);

    void removeGlobalKeyEventDispatch(final GlobalKeyEventDispatcher dispatcher);

    interface GlobalTouchEventDispatcher {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    interface GlobalKeyEventDispatcher {
        boolean dispatchKeyEvent(KeyEvent event);
    }

    /**
     * Links the host to the Android view layer: adding and removing platform views, giving the
     * content view, and frame scheduling calls.
     */
    interface NativeBridge {
        void addView(View view);
        void removeView(View view);
        View getContentView();
        void scheduleContinue();
        boolean doFrameInAsyncEngine(long frameTimeNanos);
    }
}
