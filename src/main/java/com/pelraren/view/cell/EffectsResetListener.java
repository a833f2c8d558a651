/*
 * When the scale effect's action ends, sets the cell's effects back to unit scale with a centered
 * pivot, undoing what ScaleEffectAction animated.
 */
package com.pelraren.view.cell;

final class EffectsResetListener implements Action.LifeCycleListener {

	final ScaleEffectAction action;
	final Cell cell;

	EffectsResetListener(ScaleEffectAction action, Cell cell) {
		this.action = action;
		this.cell = cell;
	}

	@Override
	public final void onEnd(Action action) {
		Cell.Effects e = cell.getEffects();
		e.scaleX = e.scaleY = 1;
		e.scalePivotX = e.scalePivotY = 0.5f;
	}
}
