/*
 * Cross-fade used when a scene is pushed with animation: the previous top scene fades out and the
 * new one fades in. At start it stores the current focus on the previous scene, if that focus
 * belongs to it, then moves focus into the new scene and resumes it. At the end it pauses the
 * previous scene and clears the transition flag. The stored focus is what PopAnimation and
 * pullback restore later.
 */
package com.pelraren.view.cell;

/**
 * 压入动画
 */
final class PushAnimation extends RenderSceneManager.CrossFadeAnimation {

	final RenderSceneManager outer;

	final Scene fromScene, toScene;

	PushAnimation(RenderSceneManager outer, Scene from, Scene to) {
		this.outer = outer;
		this.fromScene = from;
		this.toScene = to;
	}

	@Override
	protected final void onStart(Cell rootCell) {
		super.onStart(rootCell);

		setParams(false, (fromScene == null ? null : fromScene.rootCell), toScene.rootCell);

		//------------------------------------------
		// 管理Scene切换后的焦点
		//------------------------------------------
		//---- 取当前焦点
		final FocusManager focusManager = outer.owner.getFocusManager();
		if (fromScene != null) {
			final Cell focus = focusManager.getCurrentFocus();
			fromScene.cachedRoot = (focus != null && focus.getScene() == fromScene ? focus : null);
		}
		//---- 设置新焦点
		final Cell newFocus = focusManager.findFocusIn(toScene.rootCell);
		focusManager.setFocus(newFocus);
		toScene.resume();
	}

	@Override
	public final void run() {
		super.run();
		if (fromScene != null) {
			fromScene.pause();
		}
		//----- 清除发生过渡动作标记位
		outer.transitioning.set(false);
	}

}
