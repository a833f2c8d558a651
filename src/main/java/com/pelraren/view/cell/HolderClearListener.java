/*
 * Clears the cell's holder reference once the attached action ends.
 */
package com.pelraren.view.cell;

/**
 * 持有者清除监听器
 */
final class HolderClearListener implements Action.LifeCycleListener {

	final Cell cell;

	HolderClearListener(Cell cell) {
		this.cell = cell;
	}

	@Override
	public final void onEnd(Action action) {
		cell.holder = null;
	}
}
