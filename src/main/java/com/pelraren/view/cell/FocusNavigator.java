/*
 * Turns key events into focus changes for a DefaultFocusManager. Arrow keys become signed
 * directions, confirm keys become clicks, and long presses and long scrolls go to the focused cell
 * and the manager's scroller. The handlers share focusState, lastKeyCode and lastClickTime across
 * calls: handleFocusKey or handleKeyEvent drive a press, and dispatchKey resets the state on every
 * path. A new focus comes back through result[0], and a true return means the key was consumed.
 */
package com.pelraren.view.cell;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.animation.DecelerateInterpolator;

import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ScrollToAction;

final class FocusNavigator
{
    private final DefaultFocusManager manager;
    private final FocusListener listener;
    /**
     * One-element array so that manager.moveFocus can report a blocked move back to the caller.
     */
    private final boolean[]blockedFlag = new boolean[]{false};

    /**
     * focusState is 0 when idle, 1 while long scrolling, 2 while moving focus step by step, and -1
     * after a long press consumed the key. lastKeyCode keeps repeats of the same key from
     * dispatching the long press again.
     */
    private int focusState = 0, lastKeyCode = 0;

    FocusNavigator(FocusManager manager, FocusListener listener){
        this.manager = (DefaultFocusManager)manager;
        this.listener = listener;
    }

    /**
     * On success the listener is told of the step and the manager commits the change. If no cell
     * is found, it may scroll the enclosing scroller to its start or end; otherwise it plays a
     * bounce on the old focus. It runs only when the current focus is visible, unless
     * FOCUS_CHANGEABLE_INVISIBLE is set.
     */
    private Cell moveFocus(int direction, boolean hasKeyEvent){
        if (0==direction){
            return null;
        }
        final Cell oldFocus = manager.getCurrentFocus();
        blockedFlag[0] = false;//方法调用过程中该值会被修改
        if (GlobalConfig.FOCUS_CHANGEABLE_INVISIBLE || (null!=oldFocus && oldFocus.isVisible())){
            final Cell newFocus = manager.moveFocus(direction, blockedFlag);
            if (null!=newFocus){
                listener.onFocusStep(direction);
                manager.changeFocus(direction, newFocus, true, true, hasKeyEvent);
                return newFocus;
            }

            //尝试转发滚动容器的滚动事件
            if (null!=oldFocus && 0!=direction){
                // Math.abs(direction) is 1 for horizontal and 2 for vertical, so the axis is
                // passed but not the sign.
                Cell scroller = Supports.findScroller(oldFocus, Math.abs(direction), 0);
                if (null!=scroller && GlobalConfig.hasBehavior(scroller, 128)){
                    float scrollX = scroller.getScrollX();
                    Animator scroll = null;
                    // A negative direction scrolls back to (0,0) and a positive one to the maximum
                    // scroll, both with duration 300; null is returned after starting, so focus
                    // stays where it is.
                    if (direction<0){
                        if (scrollX<0 || scroller.getScrollY()<0){
                            //没滚动到起始位置, 进行滚动
                            scroll = (new ScrollToAction())
                                    .to(0,0)
                                    .duration(300)
                                    .interpolator(new DecelerateInterpolator());
                        }
                    }else{
                        if (scrollX > scroller.getMaxScrollX()|| scroller.getScrollY()>scroller.getMaxScrollY()){
                            //没滚动到末尾位置, 进行滚动
                            scroll = (new ScrollToAction())
                                    .to(scroller.getMaxScrollX(),scroller.getMaxScrollY())
                                    .duration(300)
                                    .interpolator(new DecelerateInterpolator());
                        }
                    }
                    if (null!=scroll){
                        scroll.start(scroller);
                        return null;
                    }
                }
            }
            // Reached when focus did not move and no scroll was started.
            manager.scroller.playBounce(oldFocus, direction);
        }
        return null;
    }

    private void resetState(){
        focusState = 0;
        lastKeyCode = 0;
    }

    //////////////////////////////////////////////////////////////////
    // 静态方法 key->direction
    //////////////////////////////////////////////////////////////////
    // KeyEvent.KEYCODE_DPAD_CENTER = 23       enter(center)
    // KeyEvent.KEYCODE_ENTER=66               enter
    // KeyEvent.KEYCODE_NUMPAD_ENTER = 160     num enter
    private static boolean isConfirmKey(int keyCode){
        return  KeyEvent.KEYCODE_DPAD_CENTER==keyCode ||
                KeyEvent.KEYCODE_ENTER==keyCode ||
                KeyEvent.KEYCODE_NUMPAD_ENTER==keyCode;
    }
    /**
     * Horizontal keys map to ±1 and vertical keys to ±2, and RTOL swaps left and right. Any other
     * key gives 0, which every caller treats as no move.
     */
    private static int keyToDirection(int keyCode){
        final int direction;
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT -> direction = GlobalConfig.RTOL ? 1 : -1;
            case KeyEvent.KEYCODE_DPAD_UP -> direction = -2;
            case KeyEvent.KEYCODE_DPAD_RIGHT -> direction = GlobalConfig.RTOL ? -1 : 1;
            case KeyEvent.KEYCODE_DPAD_DOWN -> direction = 2;
            default -> direction = 0;
        }
        return direction;
    }

    final boolean dispatchKey(int keyCode, KeyEvent keyEvent, boolean keyUp){
        final boolean isConfirmKey = isConfirmKey(keyCode);
        final Cell node = manager.getCurrentFocus();
        if (null!=node){
            if (isConfirmKey){
                // Pairs with the scroller.onFocus call made for confirm keys in handleKeyEvent.
                manager.scroller.onUnfocus(node);
            }
            if (node.dispatchKeyUp( keyEvent)){
                resetState();
                return true;
            }
            // focusState below zero means a long press already handled this key, so no click
            // follows.
            if (focusState>=0 && isConfirmKey && !keyUp){
                // Clicks closer together than KEY_CLICK_INTERVAL are dropped without moving
                // lastClickTime: with an interval of 500, clicks at 1000, 1300 and 1600 fire at
                // 1000 and 1600 only.
                if (GlobalConfig.KEY_CLICK_INTERVAL>0) {
                    long now = SystemClock.uptimeMillis();
                    if (lastClickTime >= 0 && now - lastClickTime <= GlobalConfig.KEY_CLICK_INTERVAL){
                        resetState();
                        return false;
                    }
                    lastClickTime = now;
                }
                listener.onFocusStep(0);
                node.performClick();
                resetState();
                return false;
            }
        }
        // Reached only when neither the cell nor a click handled the key; state 1 means
        // handleFocusKey started a long scroll, which is stopped here.
        if (1==focusState){
            manager.scroller.stopLongScroll(false);
        }
        resetState();
        return false;
    }

    final boolean handleFocusKey(int keyCode, Cell[]result){
        if (-1==focusState){
            return false;
        }
        //长按事件
        final Cell focus = manager.getCurrentFocus();
        // The long press is offered once per distinct key, so auto-repeats of the same key skip
        // it.
        if (null!=focus && keyCode!=lastKeyCode){
            lastKeyCode = keyCode;
            if (focus.dispatchLongPress(keyCode)){
                focusState = -1;//长按事件实作状态, 不响应key up事件了.
                return true;
            }
        }
        int direction = keyToDirection(keyCode);
        if (direction!=0 && null!=focus && !manager.scroller.isLongScrolling()){
            //dpad key press, 可能执行滚动容器的滚动事件(长按), 或焦点切换(快速短按)
            if (0==focusState){
                //1: 进入滚动容器递归滚动, 2: 进入普通焦点实作状态
                focusState = manager.scroller.startLongScroll(focus, direction, manager) ? 1 : 2;
            }
            if (2==focusState){
                final Cell newFocus = moveFocus(direction, true);
                // A blocked move consumes the key; otherwise result[0] gets the new focus or null,
                // and false lets dispatch go on.
                if (null==newFocus && blockedFlag[0]){
                    return true;
                }
                result[0] = newFocus;
            }
        }
        return false;
    }

    /**
     * -1 means no click yet, so the first confirm key is never dropped.
     */
    private long lastClickTime = -1;
    /**
     * 移动焦点
     * @param duration - 已按键时间（长按键有效）
     * @param keyCode  - 按键代码
     * @return -true  终止分派
     *         -false 延后处理去(可能涉及滚动处理)
     */
    final boolean handleKeyEvent(long duration, int keyCode, KeyEvent keyEvent, Cell[]result){
        final Cell node = manager.getCurrentFocus();
        if (null!=node){
            //焦点子单元优先处理
            if (node.dispatchKeyDown( keyEvent, false)){
                return true;
            }
            if (isConfirmKey(keyCode)){
                manager.scroller.onFocus(node);
            }
        }
        final int direction = keyToDirection(keyCode);
        if (direction==0){
            return false;
        }
        final int scroll = manager.scroller.getLongScrollDir();
        if (0!=scroll){
            // 如果不是同方向, 不拦截
            if (scroll == direction){
                manager.scroller.stopLongScroll(true);
            }
        }else{
            final Cell newFocus = moveFocus(direction, duration< 200L);
            if (null==newFocus && blockedFlag[0]){
                return true;
            }
            result[0] = newFocus;
        }

        return false;
    }

    /**
     * Receives the direction of each step, or 0 just before a confirm-key click.
     */
    interface FocusListener{
        void onFocusStep(int direction);
    }
}
