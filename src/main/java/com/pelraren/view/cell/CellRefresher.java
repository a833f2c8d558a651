/*
 * Implements Cell.Function as a visitor that calls notifyResourcesChanged on each cell it is given
 * and returns true for every cell.
 */
package com.pelraren.view.cell;

/**
 * 通知 Cell 资源已变化
 */
final class CellRefresher implements Cell.Function {
    final PlatformRender renderer;

    CellRefresher(PlatformRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public final boolean call(Cell cell, int depth) {
        cell.notifyResourcesChanged();
        return true;
    }
}
