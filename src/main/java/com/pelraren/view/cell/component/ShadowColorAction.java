/*
 * Forwards each color value from a ColorToAction step to the component's setShadowColor; the cell
 * argument is not used.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.ColorToAction;

final class ShadowColorAction implements ColorToAction.Action {
    final ColorComponent component;

    ShadowColorAction(ColorComponent component) {
        this.component = component;
    }

    @Override
    public final void call(Cell cell, int value) {
        this.component.setShadowColor(value);
    }
}
