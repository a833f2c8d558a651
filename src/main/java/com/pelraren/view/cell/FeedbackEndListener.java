/*
 * Clears the controller's feedbackAnim when the bounce ends, so playBounce can start another.
 */
package com.pelraren.view.cell;

final class FeedbackEndListener implements Action.LifeCycleListener {
    final FocusController controller;

    FeedbackEndListener(FocusController controller) { this.controller = controller; }

    @Override
    public final void onEnd(Action animation) {
        controller.feedbackAnim = null;
    }
}
