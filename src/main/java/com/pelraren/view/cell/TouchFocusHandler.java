/*
 * Turns raw touch events into focus, click, long-press and scroll gestures on the cell tree. On
 * touch down it hit-tests the top scene in design units, which records a focusable cell and any
 * scrollable cells under the finger, and arms a long-press task. The first move past 10 pixels
 * locks a horizontal or vertical direction. On up with no direction locked, it focuses the cell
 * and may click it. onTouchMove scrolls the recorded cell by the raw finger delta once a direction
 * is locked, and all gesture state is reset on up or cancel.
 */
package com.pelraren.view.cell;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pelraren.view.cell.layout.PageLayout;
import com.pelraren.view.cell.layout.ScrollLayout;
import com.pelraren.view.cell.utils.Threads;

final class TouchFocusHandler {

	/**
	 * Cells that Supports.outOf reports as outside this screen-size rect are left out of hit
	 * testing.
	 */
	private static final Rect screenBounds = new Rect(0, 0, GlobalConfig.SCREEN_WIDTH, GlobalConfig.SCREEN_HEIGHT);

	private final IRender render;

	private float downX, downY;

	private Cell verticalScrollCell, horizontalScrollCell;

	Cell focusCell = null;

	private final int[] screenLocation = new int[2];

	boolean longPressFired = false;

	private final Runnable longPressTask = new LongPressRunnable(this);

	/**
	 * 0 until a direction is locked, then 1 for horizontal or 2 for vertical.
	 */
	private int scrollDirection = 0;

	TouchFocusHandler(IRender renderer) {
		render = renderer;
	}

	/**
	 * Walks down from l through the cells that contain the point and sets focusCell and the scroll
	 * cells along the way. onTouchDown relies on these fields, not on the returned leaf.
	 */
	private Cell hitTestCell(Cell l, float x, float y) {
		if (l == null || Supports.outOf(l, screenBounds)) {
			return null;
		}
		if (Supports.contains(l, x, y)) {
			// Page layouts and fixed scroll layouts are never scroll targets. Orientation 1 is
			// treated as horizontal, and a width or height of -2 (wrap content, per the comment
			// below) rules that axis out.
			if (l.layout instanceof ScrollLayout && !(l.layout instanceof PageLayout)) {
				ScrollLayout sl = (ScrollLayout) l.layout;
				if (!sl.fixed) {
					// 如果是水平并且里面的内容宽度不是WRAP_CONTENT
					if (1 == sl.orientation
							&& (l.layoutParams == null || -2 != l.layoutParams.width)) {
						// 横向滚动
						float maxScrollX = l.getMaxScrollX();
						// A negative maximum means there is content to scroll, and the cell
						// qualifies while its position has not passed that maximum. A deeper
						// qualifying cell overwrites an outer one.
						if (maxScrollX < 0 && l.getScrollX() >= maxScrollX) {
							horizontalScrollCell = l;
						}
					} else if (l.layoutParams == null || -2 != l.layoutParams.height) {
						// 竖向滚动
						float maxScrollY = l.getMaxScrollY();
						if (maxScrollY < 0 && l.getScrollY() >= maxScrollY) {
							verticalScrollCell = l;
						}
					}
				}
			}
			if (DefaultFocusManager.isFocusable(l)) {
				focusCell = l;
			}
			// 向下递归查找命中的子节点

			if (l.childCount > 0) {
				Cell target, c;
				Cell hit = null;
				// Children are checked in order. A child whose zOrder is below the best hit so far
				// is skipped without recursion, and a later hit with an equal or higher zOrder
				// replaces the earlier one. For example, hits at zOrder 2 then 1 keep the first,
				// while 1 then 2 keep the second.
				int layer = -128;
				for (int i = 0; i < l.childCount; ++i) {
					c = l.children[i];
					if (c.zOrder < layer) {
						continue;
					}
					target = hitTestCell(c, x, y);
					if (target != null) {
						layer = c.zOrder;
						hit = target;
					}
				}
				// A parent whose children all miss returns null even though the parent itself
				// contains the point.
				return hit;
			} else {
				return l;
			}
		}
		return null;
	}

	final boolean onTouchDown(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			// In right-to-left mode x is mirrored against the screen width before both hit testing
			// and drag measurement.
			if (GlobalConfig.RTOL) {
				downX = GlobalConfig.SCREEN_WIDTH - downX;
			}
			downY = event.getRawY();
			final View platformView = render.getPlatform().getContentView();
			if (platformView != null) {
				platformView.getLocationOnScreen(screenLocation);
			}
			// Makes the point relative to the content view, then converts it to the design units
			// that cell geometry uses.
			final float touchX = Supports.px2designX(downX - screenLocation[0]);
			final float touchY = Supports.px2designY(downY - screenLocation[1]);
			hitTestCell(render.getSceneManager().getTopScene().rootCell, touchX, touchY);
			if (focusCell != null) {
				// Long-press timer with a delay of 500. Any move or the up event removes it before
				// it fires.
				Threads.postToMain(longPressTask, 500L, true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			Threads.removeInMain(longPressTask);
			// The timer is removed on every move, so even a tiny move cancels the long press.
			// After a long press has fired, or once a direction is locked, moves are ignored here.
			if (longPressFired || scrollDirection != 0) {
				return false;
			}
			float xmove = event.getRawX();
			if (GlobalConfig.RTOL) {
				xmove = GlobalConfig.SCREEN_WIDTH - xmove;
			}
			float xdis = Math.abs(xmove - downX);
			float ydis = Math.abs(event.getRawY() - downY);
			// Direction locks on the dominant axis only after its travel exceeds 10 raw pixels.
			// For example, dx 12 with dy 5 locks horizontal, while dx 8 with dy 3 locks nothing
			// yet.
			if (xdis > ydis) {
				if (xdis > 10) {
					scrollDirection = 1;
				}
			} else if (ydis > 10) {
				scrollDirection = 2;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Counts as a tap only for an up event with no locked direction on a cell that is
			// still focusable; a cancel just resets the state.
			if (action == MotionEvent.ACTION_UP && scrollDirection == 0 && focusCell != null && focusCell.isFocusable()) {
				
				boolean isfocused = focusCell.isFocused();
				render.getFocusManager().setFocus(focusCell);
				
				// isfocused was read before setFocus, so it reflects the state before this tap.
				// With FOCUS_IN_TOUCH_MODE, a first tap only focuses and a tap on the already
				// focused cell clicks; otherwise every tap clicks. A fired long press suppresses
				// the click in both modes.
				if (GlobalConfig.FOCUS_IN_TOUCH_MODE ? (isfocused && !longPressFired) : (!longPressFired)) {
					
					focusCell.performClick();
				}
			}
			Threads.removeInMain(longPressTask);
			longPressFired = false;
			scrollDirection = 0;
			focusCell = null;
			horizontalScrollCell = null;
			verticalScrollCell = null;
			return false;
		}
		default:
			return false;
		}
	}

	/**
	 * Scrolls the cell chosen on touch down. Down only records the start point, and any action
	 * other than down or move returns without scrolling.
	 */
	final boolean onTouchMove(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			return true;
		}
		float touchX = event.getRawX();
		float touchY = event.getRawY();
		if (1 == scrollDirection) {
			if (horizontalScrollCell != null) {
				
				horizontalScrollCell.scroll((touchX - downX), 0);
				render.reSync();
			}
		}
		if (2 == scrollDirection) {
			if (verticalScrollCell != null) {
				
				verticalScrollCell.scroll(0, touchY - downY);
				render.reSync();
			}
		}
		// Moving the reference point to the current position means each move scrolls only by its
		// own increment.
		downX = touchX;
		downY = touchY;
		return true;
	}
}
