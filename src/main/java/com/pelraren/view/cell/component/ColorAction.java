/*
 * Bridges a ColorToAction step to a ColorComponent: each color value it receives is passed
 * straight to setColor, and the cell is ignored.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.ColorToAction;

final class ColorAction implements ColorToAction.Action {
    final ColorComponent component;

    ColorAction(ColorComponent component) {
        this.component = component;
    }

    @Override
    public final void call(Cell cell, int value) {
        this.component.setColor(value);
    }
}
