/*
 * ColorToAction callback that passes each color given to call on to the wrapped TextComponent's
 * setColor; the cell argument is unused.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.ColorToAction;

final class TextColorAction implements ColorToAction.Action {
    final TextComponent component;

    TextColorAction(TextComponent component) {
        this.component = component;
    }

    @Override
    public void call(Cell cell, int color) {
        component.setColor(color);
    }
}
