/*
 * Posted on touch down. If the touched cell is still focusable and accepts a center-key long
 * press, it sets longPressFired so that touch up skips the click.
 */
package com.pelraren.view.cell;

import android.view.KeyEvent;

final class LongPressRunnable implements Runnable {

	final TouchFocusHandler handler;

	LongPressRunnable(TouchFocusHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.focusCell != null && handler.focusCell.isFocusable()
				&& handler.focusCell.dispatchLongPress(KeyEvent.KEYCODE_DPAD_CENTER)) {
			handler.longPressFired = true;
		}
	}
}
