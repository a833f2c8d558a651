/*
 * Refreshes the renderer's scenes whenever the skin changes, unless the first element of the
 * shared flag array is set. Because the array is shared, its owner can switch suppression on or
 * off after this listener is registered.
 */
package com.pelraren.view.cell;

import android.content.res.Resources;

import com.pelraren.gimiskin.sdk.OnSkinChangeListener;

final class SkinChangeListener implements OnSkinChangeListener {

	final CellView view;

	final boolean[] suppressed;

	SkinChangeListener(final CellView view, boolean[] suppressed) {
		this.view = view;
		this.suppressed = suppressed;
	}

	@Override
	public final void onChange(Resources skin, String prefix) {
		if (suppressed[0]) {
			return;
		}
		view.renderer.refreshScenes();
	}
}
