/*
 * Declares the contract for tracking and moving focus among Cells: reading the current focus,
 * finding the first, last or next focusable cell by direction or rectangle, setting and restoring
 * focus, keeping a focus trace, and notifying listeners with the old cell, the new cell and a
 * method code on each change.
 */
package com.pelraren.view.cell;

import android.graphics.RectF;

public interface FocusManager {

    interface OnFocusChangeListener {
        void onFocusChanged(Cell from, Cell to, int method);
    }

    void addFocusChangeListener(OnFocusChangeListener listener);

    void removeFocusChangeListener(OnFocusChangeListener listener);

    Cell findFocusIn(final Cell root);

    Cell findFocusIn(final Cell root, boolean insideScenario);

    Cell findFistFocusable(final Cell root);

    Cell findLastFocusable(final Cell root);

    Cell findNextFocusBy(int dir);

    Cell findNextFocusBy(RectF rect, boolean includeInactive);

    Cell getCurrentFocus();

    void setFocus(final Cell cell);

    void setFocus(final Cell cell, boolean immediately);

    void setFocus(final Cell cell, boolean attachRoot, boolean immediately);

    void setFocus(int dir, final Cell root, boolean attachRoot, boolean immediately);

    void setMoveCenter(final Cell moveCenter, boolean force);

    void restoreFocus();

    void restoreFocus(final Cell focus);

    void addFocusTrace(final Cell cell);

    void addFocusTrace(final Cell cell, boolean overwrite);

    void removeFocusTrace(final Cell cell);

    void removeFocusTrace(final Cell cell, boolean android);

    void clearAll();

    void setFocusPath(Cell oldFocus, Cell newFocus);

    /**
     * Horizontal moves are ±1 and vertical moves ±2, so the sign gives the way and the magnitude
     * gives the axis; 0 means no direction.
     */
    int DIR_NULL = 0;
    int DIR_LEFT = -1;
    int DIR_RIGHT = 1;
    int DIR_UP = -2;
    int DIR_DOWN = 2;

}
