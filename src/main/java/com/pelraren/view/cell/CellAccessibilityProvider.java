/*
 * Exposes the top scene's cell tree to Android accessibility services as virtual nodes hosted by
 * the platform content view. For the host id it builds the host's own node and lists the root
 * cell, plus the cells reached by a walk through AccessibilityChildCollector, as children. For any
 * other id it finds the cell under the root and fills a node with its bounds, state, a tag path as
 * text, and a class name and description taken from its components or layout. The other overrides
 * defer to the base class. tempRect and textBuilder are reused by every call, so concurrent calls
 * would share them.
 */
package com.pelraren.view.cell;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.pelraren.view.cell.component.ColorComponent;
import com.pelraren.view.cell.component.ImageComponent;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.view.cell.layout.AbsoluteLayout;

import java.util.List;

/**
 * 组件辅助功能提供者
 */
final class CellAccessibilityProvider extends AccessibilityNodeProvider {

	private final IRender render;

	private final Rect tempRect = new Rect();

	private final StringBuilder textBuilder = new StringBuilder();

	CellAccessibilityProvider(IRender render) {
		this.render = render;
	}

	@Override
	public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey,
			Bundle arguments) {
		super.addExtraDataToAccessibilityNodeInfo(virtualViewId, info, extraDataKey, arguments);
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		AccessibilityNodeInfo info;
		// The host node starts from the content view's own info. It then gets the root cell and,
		// through the collector, the cells visited below it as virtual children. With no scene on
		// the stack it has no virtual children.
		if (virtualViewId == AccessibilityNodeProvider.HOST_VIEW_ID) {
			// virtualViewId为-1时
			final View contentView = render.getPlatform().getContentView();
			info = AccessibilityNodeInfo.obtain(contentView);
			contentView.onInitializeAccessibilityNodeInfo(info);
			final Cell root = getRootCell();
			if (root != null) {
				info.addChild(contentView, root.id);
				// 把根节点下的所有子节点放入
				root.foreach(false, new AccessibilityChildCollector(this, info, contentView));
			}
		} else {
			final Cell root = getRootCell();
			if (root == null) {
				return null;
			}
			// Virtual ids are cell ids, so an id not found under the current root yields null.
			final Cell cell = root.findCellById(virtualViewId);
			if (cell == null) {
				return null;
			}
			info = AccessibilityNodeInfo.obtain();
			info.setPackageName(Supports.getContext().getPackageName());
			info.setVisibleToUser(true);
			// 设置信息所属subview
			final View host = render.getPlatform().getContentView();
			info.setParent(host);
			info.setSource(host, virtualViewId);
			{
				// Cell geometry is in design units. It is converted to pixels, and the rect spans
				// left/top to left+width/top+height.
				final float left = Supports.designX2px(cell.left);
				final float top = Supports.designY2px(cell.top);
				tempRect.set((int) left, (int) top, Supports.designX2px(cell.width) + (int) left,
						Supports.designY2px(cell.height) + (int) top);
				info.setBoundsInScreen(tempRect);
			}
			info.setEnabled(cell.isVisible());
			info.setFocusable(cell.isFocusable());
			info.setClickable(cell.isFocusable());
			// Scrollable when either maximum scroll is negative, the same test TouchFocusHandler
			// uses before picking a cell to scroll.
			info.setScrollable(cell.getMaxScrollX() < 0 || cell.getMaxScrollY() < 0);
			info.setCheckable(true);
			info.setChecked(cell.isSelected());
			info.setFocused(cell.isFocused());
			info.setSelected(cell.isSelected());
			info.setAccessibilityFocused(cell.isFocusable());
			// id作为资源名
			info.setViewIdResourceName(String.valueOf(cell.id));
			// Text is the path of non-empty tags from this cell up to the root, each prefixed with
			// a slash, innermost first. For example, tags c, b, a give "/c/b/a". The path is built
			// only when the cell itself has a tag.
			if (!Supports.isEmpty(cell.tag)) {
				final StringBuilder sb = textBuilder;
				sb.delete(0, sb.length());
				final StringBuilder append = sb;
				Cell eachItem = cell;
				while (eachItem != null) {
					if (!Supports.isEmpty(eachItem.tag)) {
						append.append("/").append(eachItem.tag);
					}
					if (eachItem.parent == null) {
						break;
					}
					eachItem = eachItem.parent;
				}
				info.setText(sb.toString());
			} else {
				info.setText(null);
			}
			// The class name and description come from the first text component, else the first
			// image component (its resource key), else the first color component. The
			// do/while(false) lets each stage break out as soon as one matches.
			Class<?> resultType = null;
			Object contentDesc = null;
			if (cell.componentCount > 0) {
				do {
					for (int i = 0; i < cell.componentCount; i++) {
						final Component comp = cell.components[i];
						if (comp instanceof TextComponent) {
							final TextComponent tcomp = (TextComponent) comp;
							resultType = comp.getClass();
							contentDesc = tcomp.getText();
							break;
						}
					}
					if (resultType != null) {
						break;
					}
					for (int i = 0; i < cell.componentCount; i++) {
						final Component comp = cell.components[i];
						if (comp instanceof ImageComponent) {
							final ImageComponent icomp = (ImageComponent) comp;
							resultType = comp.getClass();
							contentDesc = String.valueOf(icomp.getResKey());
							break;
						}
					}
					if (resultType != null) {
						break;
					}
					for (int i = 0; i < cell.componentCount; i++) {
						final Component comp = cell.components[i];
						if (comp instanceof ColorComponent) {
							final ColorComponent ccomp = (ColorComponent) comp;
							resultType = comp.getClass();
							contentDesc = ccomp.getColor();
							break;
						}
					}
					if (resultType != null) {
						break;
					}
					// When none of the three types is present, only the class of the component at
					// index 0 is reported, and the description stays null.
					final Component comp = cell.findComponent(0);
					resultType = comp.getClass();
				} while (false);
			} else {
				// A cell without components is described by its layout class, and AbsoluteLayout
				// is reported when no layout is set.
				final Layout layout = cell.getLayout();
				if (layout == null) {
					resultType = AbsoluteLayout.class;
				} else {
					resultType = layout.getClass();
				}
			}
			info.setClassName(resultType.getName());
			info.setContentDescription(contentDesc == null ? null : String.valueOf(contentDesc));
		}
		return info;
	}

	@Override
	public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		return super.findAccessibilityNodeInfosByText(text, virtualViewId);
	}

	@Override
	public final AccessibilityNodeInfo findFocus(int focus) {
		return super.findFocus(focus);
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return super.performAction(virtualViewId, action, arguments);
	}

	/**
	 * Root of the top scene, or null when no scene is on the stack.
	 */
	private Cell getRootCell() {
		final Scene top = render.getSceneManager().getTopScene();
		return (top == null ? null : top.getRoot());
	}
}
