/*
 * Moves the cell back to zero offset when the attached action ends.
 */
package com.pelraren.view.cell;

/**
 * 偏置重置监听器
 */
final class OffsetResetListener implements Action.LifeCycleListener {

	final Cell cell;

	OffsetResetListener(Cell cell) {
		this.cell = cell;
	}

	@Override
	public final void onEnd(Action action) {
		cell.offsetTo(0, 0);
	}
}
