/*
 * Cell callback that, for any event type, calls release(true) on the target cell and returns true.
 */
package com.pelraren.view.cell;

final class CellReleaseFunction implements Cell.Function {

    final Cell cell;

    CellReleaseFunction(Cell cell) {
        this.cell = cell;
    }

    @Override
    public final boolean call(Cell target, int eventType) {
        target.release(true);
        return true;
    }

}
