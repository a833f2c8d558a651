/*
 * A scroll-to action that carries a PageLayout scroller and an animator, and cancels that animator
 * when the action starts.
 */
package com.pelraren.view.cell.layout;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ScrollToAction;

final class ScrollAnimationAction extends ScrollToAction {

    final PageLayout.Scroller scroller;
    final Animator animator;

    ScrollAnimationAction(PageLayout.Scroller scroller, Animator animator) {
        super();

        this.scroller = scroller;
        this.animator = animator;
    }

    @Override
    protected final void onStart(Cell cell) {
        super.onStart(cell);

        // A null animator is allowed; the cancel runs only after the base start logic.
        if (null != animator) animator.cancel(false);
    }
}
