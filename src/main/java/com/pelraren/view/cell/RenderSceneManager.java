/*
 * Keeps a stack of scenes, with the top at the end of the list, and switches between them either
 * immediately or with a cross-fade. Every push and pop first claims the transitioning flag. While
 * the flag is set, further pushes are dropped and pops return false. The flag is cleared at the
 * end of the immediate path, or by PushAnimation/PopAnimation once the fade completes. On each
 * switch the outgoing scene keeps its focused cell in cachedRoot, which is restored when that
 * scene becomes top again.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.EaseCubicInterpolator2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理Scene
 */
final class RenderSceneManager implements SceneManager {

	final PlatformRender owner;

	/**
	 * List changes are made while holding this object's lock, which the animations also take.
	 */
	final List<Scene> scenes = new ArrayList<Scene>();

	/**
	 * Set from the moment a push or pop claims it until that switch completes, so transitions
	 * never overlap.
	 */
	final AtomicBoolean transitioning = new AtomicBoolean(false);

	RenderSceneManager(PlatformRender owner) {
		this.owner = owner;
	}

	@Override
	public final void clear() {
		synchronized (this) {
			// Pops once per scene without animation. Each pop finishes synchronously and clears
			// the flag, so the next pop can claim it. The monitor is reentrant, so pullback's own
			// locked blocks succeed. If a transition is already running, that pop returns false,
			// yet the loop still counts down and the scenes stay in place.
			for (int num = getSize(); num > 0; num--) {
				pullback(false);
			}
		}
	}

	/**
	 * When another transition holds the flag, the push is dropped silently, and the scene is
	 * neither attached nor started.
	 */
	final void pushScene(Scene scene, boolean animation, Object... params) {
		if (!transitioning.compareAndSet(false, true)) {
			// 如果正在发生过渡动作，不允许切换场景。
			return;
		}
		scene.attach(this, params);
		Scene activeScene;
		synchronized (this) {
			activeScene = null;
			final int size = scenes.size();
			if (size > 0) {
				activeScene = scenes.get(size - 1);
			}
			// Reading the previous top and appending the new scene happen in one locked step, so
			// no other push or pop sees a half-updated stack.
			scenes.add(scene);
		}
		scene.start(params);
		// The immediate path does in one call what PushAnimation splits between onStart and run.
		// It stores the old focus, focuses the new scene and resumes it, pauses the old scene,
		// then releases the flag and requests a redraw.
		if (!animation) {
			//------------------------------------------
			// 入栈过程改变了焦点
			//------------------------------------------
			//---- 取当前焦点
			final FocusManager focusManager = owner.getFocusManager();
			if (activeScene != null) {
				final Cell focus = focusManager.getCurrentFocus();
				activeScene.cachedRoot = (focus != null && focus.getScene() == activeScene ? focus : null);
			}
			//---- 设置新焦点
			final Cell newFocus = focusManager.findFocusIn(scene.rootCell);
			focusManager.setFocus(newFocus);
			scene.resume();
			if (activeScene != null) {
				activeScene.pause();
			}
			//----- 清除发生过渡动作标记位
			transitioning.set(false);
			//----- 主动刷新
			owner.reSync();
		} else {
			// In the animated path the flag stays set until PushAnimation.run clears it.
			owner.startAction(null, new PushAnimation(this, activeScene,
					scene).duration(300));
		}
	}

	@Override
	public final int getSize() {
		return scenes.size();
	}

	@Override
	public final synchronized Scene getTopScene() {
		final int size = scenes.size();
		return size <= 0 ? null : scenes.get(size - 1);
	}

	@Override
	public final boolean pullback() {
		return pullback(true);
	}

	@Override
	public final boolean pullback(boolean animation) {
		final Scene backOff, activeScene;
		// The flag is checked before the stack is read. During a transition nothing is popped
		// and false is returned.
		if (!transitioning.compareAndSet(false, true)) {
			return false;
		}
		// 取出要退出的Scene对象和被激活Scene对象，需要在同步代码中。
		synchronized (this) {
			final int size = scenes.size();
			// An empty stack must release the flag claimed above; otherwise every later push and
			// pop would be refused.
			if (size == 0) {
				transitioning.set(false);
				return false;
			}
			backOff = scenes.get(size - 1);
			// The scene that becomes top, or null when the last scene is popped.
			activeScene = (size > 1 ? scenes.get(size - 2) : null);
		}
		if (!animation) {
			//-----------------------------------------------------------------------
			// 重点处理焦点切换
			//-----------------------------------------------------------------------
			final FocusManager fm = owner.getFocusManager();
			Cell focus = null;
			if (activeScene != null) {
				// 获取缓存的焦点
				focus = activeScene.cachedRoot;
				// cachedRoot is consumed here. If it no longer belongs to this scene, focus is
				// searched afresh from the scene's root.
				activeScene.cachedRoot = null;
				if (focus == null || focus.getScene() != activeScene) {
					// 没有缓存或缓存的不是当前Scene的焦点
					focus = fm.findFocusIn(activeScene.rootCell);
				}
			}
			fm.setFocus(focus);
			synchronized (this) {
				scenes.remove(backOff);
			}
			if (activeScene != null) {
				// Alpha is forced to opaque because an earlier animated push fades this root to 0
				// in CrossFadeAnimation.onStop.
				activeScene.rootCell.getEffects().alpha = 255;
				activeScene.resume();
			}
			backOff.destroy();
			//----- 回复发生过渡动作标记位
			transitioning.set(false);
			//----- 主动刷新
			owner.reSync();
		} else {
			// The animated path returns true at once, and the scene is removed and destroyed later
			// in PopAnimation.run.
			owner.startAction(null, new PopAnimation(this, backOff, activeScene).duration(200));
		}
		return true;
	}

	@Override
	public final void start(Scene scene, Object... params) {
		pushScene(scene, true, params);
	}

	@Override
	public final void start(Class<? extends Scene> scene, Object... params) {
		Scene sobj;
		try {
			// Needs an accessible no-argument constructor. Any failure, including one thrown from
			// pushScene inside the try, is rethrown as IllegalArgumentException.
			sobj = scene.newInstance();
			pushScene(sobj, true, params);
		} catch (Exception ex) {
			throw new IllegalArgumentException("can't create scene object.", ex);
		}
	}

	@Override
	public final void start(String scene, Object... params) {
		pushScene(Factory.newInstance(scene), true, params);
	}

	/**
	 * Base fade for scene switches. setParams records the two root cells and sets their starting
	 * alpha, onUpdate eases both alphas each frame, and onStop sets the final alphas to 0 and 255.
	 */
	static class CrossFadeAnimation extends SceneAnimation {

		private Cell fromCell;

		private Cell toCell;

		@Override
		protected void onStop(Cell rootCell) {
			if (fromCell != null) {
				fromCell.getEffects().alpha = 0;
			}
			if (toCell != null) {
				toCell.getEffects().alpha = 255;
			}
		}

		@Override
		protected void onUpdate(Cell rootCell, float rate) {
			// The rate passed in is replaced by an eased value of getProgress(). For example, an
			// eased rate of 0.5 gives the outgoing cell (int)127.5 = 127 and the incoming cell
			// 127.
			rate = EaseCubicInterpolator2.EASE_OUT.getInterpolation(getProgress());
			if (fromCell != null) {
				fromCell.getEffects().alpha = (int) (255 - 255 * rate);
			}
			if (toCell != null) {
				toCell.getEffects().alpha = (int) (255 * rate);
			}
		}

		@Override
		protected void setParams(boolean popping, Cell fromCell, Cell toCell) {
			this.fromCell = fromCell;
			this.toCell = toCell;
			if (fromCell != null) {
				fromCell.getEffects().alpha = 255;
			}
			if (toCell != null) {
				toCell.getEffects().alpha = 0;
			}
		}
	}
}
