/*
 * Deferred action that, when run, re-lays out the stored cell through Layout.reLayout, passing
 * false and the stored animate flag.
 */
package com.pelraren.view.cell;

final class ReLayoutAction extends IntentAction {

    final Cell cell;
    final boolean animate;

    ReLayoutAction(Cell cell, boolean animate) {
        this.cell = cell;
        this.animate = animate;
    }

    @Override
    public final void run() {
        Layout.reLayout(cell, false, animate);
    }

}
