/*
 * Routes key and touch events from the render context to scenes, focus navigation and touch
 * handling. Touch goes to a TouchFocusHandler, as a down through dispatchTouchEvent and as a move
 * through onTouchEvent. Keys pass through dispatchKeyEvent, which pins delivery to the top scene.
 * They also pass through onKeyDown/onKeyUp, which feed a FocusNavigator. The handled flag,
 * pressCount and focusCell carry state from a key's first down to its repeats and its up.
 */
package com.pelraren.view.cell;

import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * {@link PlatformRender}事件分发器
 */
final class CellInputDispatcher {
  private final PlatformRender context;
  private final TouchFocusHandler touchDispatcher;
  private final FocusNavigator keyDispatcher;
  /**
   * 引擎环境
   *
   * @param context 引擎管理器
   * @see PlatformRender
   */
  CellInputDispatcher(PlatformRender context) {
    this.context = context;
    this.touchDispatcher = new TouchFocusHandler(context);
    // The navigator reports focus steps to a PlatformSoundListener, which plays the platform
    // navigation sound.
    this.keyDispatcher = new FocusNavigator(context.getFocusManager(), new PlatformSoundListener(this, context));
  }

  /**
   * 判断当前是否已进行焦点模式，如果没有则设置初始焦点
   *
   * @param motionEvent 是否进入焦点模式，为false时清除焦点
   * @param direction   查找初始焦点时参考的区域
   */
  protected final void updateFocus(boolean motionEvent, RectF direction) {
    final FocusManager focusManager = context.getFocusManager();
    if (motionEvent) {
      if (focusManager.getCurrentFocus() != null) return;
      // An existing focus is kept; otherwise the cell nearest the given area is tried first, then
      // the lookup by 0 as a fallback.
      Cell parent = focusManager.findNextFocusBy(direction, true);
      if (parent == null) parent = focusManager.findNextFocusBy(0);
      if (parent != null) {
        focusManager.setFocus(parent);
      }
    } else {
      focusManager.setFocus(null);
    }
  }

  /**
   * Hash of the top scene at the last first key press; -1 when no scene was on top.
   */
  private int focusedSceneHash = -1;

  /**
   * First presses counted minus key ups; ups and repeats arriving with no counted press return
   * false.
   */
  private int pressCount = 0;
  private boolean handled = false;
  private long lastKeyUpTime;
  private final Cell[] focusCell = new Cell[1];

  /**
   * 当遥控器某按键被按下时
   *
   * @param keyCode 按键值
   * @param event   按键事件
   */
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (GlobalConfig.SHOW_RENDER) {
      Log.d("CellTrace", context + " onKeyDown: " + event);
    }

    // While the context has flag 2, every key down is consumed without dispatch.
    if ((context.hasFlag(2))) {
      return true;
    }

    final int repeatCount = event.getRepeatCount();
    if (keyCode == KeyEvent.KEYCODE_UNKNOWN || (pressCount <= 0 && repeatCount > 0)) {
      return false;
    }
    final long eventTime = SystemClock.uptimeMillis();
    final long interval = eventTime - lastKeyUpTime;

    focusCell[0] = null;
    firstPress:
    if (repeatCount == 0) {
      long currentTime = event.getDownTime();
      if (GlobalConfig.KEY_CLICK_TO_LONG_PRESS > 0) {
        final SparseArray<Long> array = lastDownTimes;
        final int index = array.indexOfKey(keyCode);
        if (index >= 0) {
          long lastTime = array.valueAt(index);
          array.setValueAt(index, currentTime);
          // With a threshold of 300 ms, a press 250 ms after the last press of the same key breaks
          // to the repeat path below, is treated as a long press and is not added to pressCount.
          if (currentTime - lastTime <= GlobalConfig.KEY_CLICK_TO_LONG_PRESS) {
            // 两次按下间隔过短时，按长按处理
            break firstPress;
          }
        } else {
          array.put(keyCode, currentTime);
        }
      }
      pressCount++;
      // With KEY_DOWN_INTERVAL 200 and the last accepted first press 150 ms ago, the press is
      // counted but swallowed before reaching the navigator.
      if (GlobalConfig.KEY_DOWN_INTERVAL > 0) {
        if (GlobalConfig.KEY_DOWN_INTERVAL > interval) {
          return true;
        }
      }
      lastKeyUpTime = eventTime;
      if (handled = keyDispatcher.handleKeyEvent(interval, keyCode, event, focusCell)) {
        return true;
      }
      return focusCell[0] != null;
    }
    // Repeats reach the focused cell only if the first press was handled, the navigator takes this
    // key, or focusCell was filled.
    if (handled || keyDispatcher.handleFocusKey(keyCode, focusCell) || focusCell[0] != null) {
      final Cell focus = context.getFocusManager().getCurrentFocus();
      if (focus != null) {
        focus.dispatchKeyDown(event, true);
      }
      return true;
    }
    return false;
  }

  /**
   * 分发某个按键事件
   *
   * @param event 按键事件
   */
  public final boolean dispatchKeyEvent(KeyEvent event) {
    if (GlobalConfig.SHOW_RENDER) {
      Log.d("CellTrace", context + " dispatchKeyEvent: " + event);
    }
    // Publishes the key code of a repeating down, or -1 for any other event, before anything can
    // consume the event.
    Supports.longPressKeyCode = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 0 ? event.getKeyCode() : -1;
    if (context.dispatchKeyEvent2(event)) {
      return true;
    }
    final Scene topScene = context.getSceneManager().getTopScene();
    if (topScene == null) {
      focusedSceneHash = -1;
      return false;
    }
    final int hashCode = topScene.hashCode();
    // A first press pins the top scene; repeats and the up reach it only while it is still on top,
    // and are consumed otherwise, so a scene that came on top mid-press does not get them.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
      focusedSceneHash = hashCode;
      return topScene.dispatchKeyEvent(event);
    } else if (hashCode == focusedSceneHash) {
      return topScene.dispatchKeyEvent(event);
    } else {
      return true;
    }
  }

  /**
   * 分发某个触摸事件
   *
   * @param event 触摸事件
   */
  public final boolean dispatchTouchEvent(final MotionEvent event) {
    if (GlobalConfig.SHOW_RENDER) {
      Log.d("CellTrace", context + " dispatchTouchEvent: " + event);
    }
    if (context.dispatchTouchEvent2(event)) {
      return true;
    }
    if (context.hasFlag(4)) {
      return true;
    }
    return touchDispatcher.onTouchDown(event);
  }

  /**
   * 记录各按键上次按下的时间，用于区分点击与长按
   */
  private static final SparseArray<Long> lastDownTimes = new SparseArray<>(24);

  /**
   * 当遥控器某按键触摸时放开时
   *
   * @param keyCode 按键值
   * @param event   按键事件
   */
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    if (GlobalConfig.SHOW_RENDER) {
      Log.d("CellTrace", context + " onKeyUp: " + event);
    }
    if (context.hasFlag(2)) {
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_UNKNOWN || pressCount <= 0) {
      return false;
    }
    // Read and cleared here so a first press result applies to one press only.
    final boolean handled = this.handled;
    this.handled = false;
    --pressCount;
    return keyDispatcher.dispatchKey(keyCode, event, handled);
  }

  /**
   * 当用户触摸屏幕时
   *
   * @param event 触摸事件
   * @return 事件是否被消费
   */
  public final boolean onTouchEvent(MotionEvent event) {
    if (GlobalConfig.SHOW_RENDER) {
      Log.d("CellTrace", context + " onTouchEvent: " + event);
    }
    if (context.hasFlag(4)) {
      return true;
    }
    return touchDispatcher.onTouchMove(event);
  }
}
