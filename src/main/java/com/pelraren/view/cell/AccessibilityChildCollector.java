/*
 * Visitor for a cell tree walk that adds each visited cell as a virtual accessibility child of the
 * host view. Invisible cells are skipped unless the global flag says to include them.
 */
package com.pelraren.view.cell;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

final class AccessibilityChildCollector implements Cell.Function {

	final CellAccessibilityProvider provider;

	final AccessibilityNodeInfo info;

	final View view;

	AccessibilityChildCollector(CellAccessibilityProvider provider, AccessibilityNodeInfo info, View view) {
		this.provider = provider;
		this.info = info;
		this.view = view;
	}

	@Override
	public final boolean call(Cell child, int depth) {
		if (GlobalConfig.ACCESSIBILITY_WITH_INVISIBLE || child.isVisible()) {
			info.addChild(view, child.id);
		}
		return true;
	}
}
