/*
 * When the attached action ends, swaps the two indices on the cell and moves the other cell back
 * to zero offset.
 */
package com.pelraren.view.cell;

/**
 * 数据交换完成监听器
 */
final class SwapCompleteListener implements Action.LifeCycleListener {

	final int fromIndex, toIndex;

	final Cell cell, otherCell;

	SwapCompleteListener(Cell cell, int fromIndex, int toIndex, Cell otherCell) {
		this.cell = cell;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.otherCell = otherCell;
	}

	@Override
	public final void onEnd(Action action) {
		cell.swap(fromIndex, toIndex);
		otherCell.offsetTo(0, 0);
	}
}
