/*
 * Ends a long scroll started by startLongScroll: when the action ends, it searches from the
 * scroller and the previously focused cell in the direction opposite the action's dir. Any cell
 * found goes to changeFocus, and controller.longScrollAction is cleared in every case.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.LongScrollAction;

final class LongScrollEndListener implements Action.LifeCycleListener {
    final FocusController controller;
    final Cell startCell, endCell, scrollCell, focusCell;
    final DefaultFocusManager callback;

    LongScrollEndListener(FocusController controller, Cell scrollable, Cell start, DefaultFocusManager callback) {
        this.controller = controller;
        this.startCell = this.scrollCell = scrollable;
        this.endCell = this.focusCell = start;
        this.callback = callback;
    }

    @Override
    public final void onEnd(Action action) {
        LongScrollAction scrollAction = (LongScrollAction) action;
        Math.abs(scrollAction.distance);
        Cell nextCell = DefaultFocusManager.findNextFocusFrom(startCell, endCell, -scrollAction.dir);
        if (nextCell != null) {
            callback.changeFocus(-scrollAction.dir, nextCell, true, true, false);
        }
        controller.longScrollAction = null;
    }
}
