/*
 * Cross-fade used when a scene is popped with animation: the leaving scene fades out while the one
 * beneath fades in. At start it restores focus to the scene beneath, preferring its cached focus
 * cell if that cell is still attached, and resumes that scene. When the fade finishes it removes
 * the leaving scene under the manager's lock, destroys it and clears the transition flag, so new
 * pushes and pops are accepted again.
 */
package com.pelraren.view.cell;

/**
 * 弹出动画
 */
final class PopAnimation extends RenderSceneManager.CrossFadeAnimation {

	final RenderSceneManager outer;

	final Scene fromScene, toScene;

	PopAnimation(RenderSceneManager outer, Scene from, Scene to) {
		this.outer = outer;
		this.fromScene = from;
		this.toScene = to;
	}

	@Override
	protected final void onStart(Cell rootCell) {
		super.onStart(rootCell);
		setParams(true, fromScene.rootCell, (toScene == null ? null : toScene.rootCell));

		//-----------------------------------------------------------------------
		// 重点处理焦点切换
		//-----------------------------------------------------------------------
		final FocusManager fm = outer.owner.getFocusManager();
		if (toScene == null) {
			fm.setFocus(null);
		} else {
			// 获取缓存的焦点
			Cell focus = toScene.cachedRoot;
			if (focus == null || !focus.isAttached()) {
				// 没有缓存或缓存的焦点已脱离
				focus = fm.findFocusIn(toScene.rootCell);

			}
			fm.setFocus(focus);
			toScene.resume();
		}
	}

	@Override
	public final void run() {
		super.run();
		synchronized (outer) {
			outer.scenes.remove(fromScene);
		}
		fromScene.destroy();
		//----- 回复发生过渡动作标记位
		outer.transitioning.set(false);
	}
}
