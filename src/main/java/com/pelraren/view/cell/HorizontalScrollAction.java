/*
 * Smooth x scroll started by FocusController.scrollToCenter. It is built with zero distance and
 * computes dx in onStart, so the delta reflects positions when the animation begins, and then
 * cancels the animation it replaces. onStop clears controller.horizontalScrollAnim.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ScrollAction;

final class HorizontalScrollAction extends ScrollAction {
    final FocusController controller;
    final Cell fromCell, toCell;
    final Animator previousAnim;

    HorizontalScrollAction(FocusController controller, Cell fromCell, Cell toCell, Animator previousAnim) {
        super(0, 0);
        this.controller = controller;
        this.fromCell = fromCell;
        this.toCell = toCell;
        this.previousAnim = previousAnim;
    }

    @Override
    protected final void onStart(Cell action) {
        super.onStart(action);
        this.dx = controller.computeScrollX(this.fromCell, this.toCell);
        if (previousAnim != null) {
            previousAnim.cancel(false);
        }
    }

    @Override
    protected final void onStop(Cell action) {
        super.onStop(action);
        controller.horizontalScrollAnim = null;
    }
};
