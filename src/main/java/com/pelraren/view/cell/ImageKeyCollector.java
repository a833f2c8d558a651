/*
 * Tree-walk visitor that collects the resource keys of image components whose resource is not
 * loaded yet, but only on cells intersecting the given rectangle. Keys go into the caller's set,
 * so duplicates collapse, and null keys are skipped.
 */
package com.pelraren.view.cell;

import android.graphics.RectF;

import com.pelraren.view.cell.component.ImageComponent;

import java.util.Set;

final class ImageKeyCollector implements Cell.Function {

	final RectF rect;

	final Set keys;

	ImageKeyCollector(RectF rect, Set keys) {
		this.rect = rect;
		this.keys = keys;
	}

	@Override
	public final boolean call(Cell child, int depth) {
		// 是否在可见区域内
		boolean visible = Supports.intersect(child, rect);
		if (visible) {
			// 有图片资源组件
			for (Component comp : child.components) {
				if (comp instanceof ImageComponent) {
					ImageComponent icomp = (ImageComponent) comp;
					// 资源未加载
					if (icomp.getRes() == null) {
						Object key = icomp.getResKey();
						if (key != null) {
							keys.add(key);
						}
					}
				}
			}
		}
		return true;
	}
}
