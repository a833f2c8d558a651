/*
 * Focus adapter that decides, per direction, whether a focus move leaving a cell is intercepted,
 * skipped, redirected to a sibling or routed to a Dispatcher. Direction codes are -1 left, -2 top,
 * 1 right and 2 bottom. A bit mask, set through the fluent methods, holds three choices per side:
 * intercept keeps focus inside the cell, serial first moves to the previous or next sibling inside
 * it, and skip is reported by skip. intercept stores a serial target in pendingFocus and findFocus
 * returns it, so findFocus depends on intercept having run first for the same move.
 */
package com.pelraren.view.cell.utils;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.CellEvent;
import com.pelraren.view.cell.FocusManager;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.layout.FlowLayout;
import com.pelraren.view.cell.layout.GridLayout;
import com.pelraren.view.cell.layout.LinearLayout;

public class SimpleFocusAdapter extends CellEvent.FocusAdapter {
    /**
     * Each side has its own byte: bottom in bits 0-2, right in 8-10, top in 16-18 and left in
     * 24-26, with intercept, skip and serial as the low, middle and high bit of each.
     */
    public static final int FLAG_BOTTOM_INTERCEPT = 1;
    public static final int FLAG_BOTTOM_SERIAL = 4;
    public static final int FLAG_BOTTOM_SKIP = 2;
    public static final int FLAG_LEFT_INTERCEPT = 16777216;
    public static final int FLAG_LEFT_SERIAL = 67108864;
    public static final int FLAG_LEFT_SKIP = 33554432;
    public static final int FLAG_RIGHT_INTERCEPT = 256;
    public static final int FLAG_RIGHT_SERIAL = 1024;
    public static final int FLAG_RIGHT_SKIP = 512;
    public static final int FLAG_TOP_INTERCEPT = 65536;
    public static final int FLAG_TOP_SERIAL = 262144;
    public static final int FLAG_TOP_SKIP = 131072;
    private Dispatcher bottomDispatcher;
    private int flags = 0;
    private Dispatcher leftDispatcher;
    /**
     * Target handed to findFocus; written only by intercept.
     */
    private Cell pendingFocus = null;
    private Dispatcher rightDispatcher;
    private Dispatcher topDispatcher;

    public SimpleFocusAdapter() {
    }

    public SimpleFocusAdapter(int flags) {
        this.flags = flags;
    }

    // Finds the previous (backward) or next focusable sibling of the current cell inside the parent.
    private static Cell findFocusSibling(Cell parent, Cell current, boolean backward) {
        Layout layout = parent.getLayout();
        if (layout == null)
            return null;
        if (layout instanceof LinearLayout) {
            LinearLayout l = (LinearLayout) layout;
            // A LinearLayout with groupSize 1 or less is searched sibling by sibling, descending
            // into each through the FocusManager and returning the first focusable cell found.
            if (l.groupSize <= 1) {
                int i = current.indexOfParent(parent);
                // A negative index means current is not a child of parent, so there is no sibling.
                if (i < 0)
                    return null;
                FocusManager focusManager = parent.getRender().getFocusManager();
                Cell next = null;
                Cell child;
                if (backward) {
                    for (i--; i >= 0; i--) {
                        child = parent.getCell(i);
                        if ((next = focusManager.findFocusIn(child, false)) != null)
                            return next;
                    }
                } else {
                    int childrenSize = parent.getChildrenSize();
                    for (i++; i < childrenSize; i++) {
                        child = parent.getCell(i);
                        if ((next = focusManager.findFocusIn(child)) != null)
                            return next;
                    }
                }
                return null;
            }
            // Grouped LinearLayout: returns the nearest sibling not marked skip-focus, without
            // descending into it.
            int i = parent.indexOf(current);
            Cell next;
            if (!backward) {
                // E.g. index 2 of 5 where child 3 skips focus returns child 4; stepping past the
                // end returns null.
                do {
                    if (++i >= parent.getChildrenSize())
                        return null;
                    next = parent.getCell(i);
                } while (next.isSkipFocus());
                return next;
            }
            // Falls through to the final null when every earlier sibling skips focus.
            while (--i >= 0) {
                next = parent.getCell(i);
                if (!next.isSkipFocus())
                    return next;
            }
        } else if (layout instanceof FlowLayout || layout instanceof GridLayout) {
            // Flow and grid layouts take the adjacent child by index without any focusability
            // check.
            int i = parent.indexOf(current);
            if (backward) {
                // The first child has no previous sibling and the last has no next; an index of -1
                // gives null backward, but forward it picks child 0 when there is one.
                if (i <= 0)
                    return null;
                i--;
            } else {
                if (i >= parent.getChildrenSize() - 1)
                    return null;
                i++;
            }
            return parent.getCell(i);
        }
        return null;
    }

    /**
     * OR keeps existing bits, e.g. addFlag(FLAG_TOP_SKIP | FLAG_LEFT_SKIP) turns on both.
     */
    public SimpleFocusAdapter addFlag(int flag) {
        this.flags |= flag;
        return this;
    }

    /**
     * Routes the move to the dispatcher for its direction; with no dispatcher on that side, or any
     * other direction code, returns null.
     */
    @Override
    public Cell dispatch(Cell cell, Cell focused, int direction) {
        if (direction != -2) {
            if (direction != -1) {
                if (direction != 1) {
                    if (direction == 2 && this.bottomDispatcher != null)
                        return this.bottomDispatcher.onDispatch(cell, focused, direction);
                } else if (this.rightDispatcher != null)
                    return this.rightDispatcher.onDispatch(cell, focused, direction);
            } else if (this.leftDispatcher != null)
                return this.leftDispatcher.onDispatch(cell, focused, direction);
        } else if (this.topDispatcher != null)
            return this.topDispatcher.onDispatch(cell, focused, direction);
        return null;
    }

    public SimpleFocusAdapter dispatch(Dispatcher dispatcher) {
        return this.dispatch(dispatcher, dispatcher, dispatcher, dispatcher);
    }

    public SimpleFocusAdapter dispatch(Dispatcher left, Dispatcher top, Dispatcher right, Dispatcher bottom) {
        this.leftDispatcher = left;
        this.topDispatcher = top;
        this.rightDispatcher = right;
        this.bottomDispatcher = bottom;
        return this;
    }

    /**
     * The sibling chosen by the latest intercept call, or null when that call chose none.
     */
    @Override
    public Cell findFocus(Cell cell, Cell focused, Cell next, int direction) {
        return this.pendingFocus;
    }

    public SimpleFocusAdapter intercept(boolean intercept) {
        return this.intercept(intercept, intercept, intercept, intercept);
    }

    /**
     * Each side's intercept bit is set or cleared on its own; serial and skip bits are left as
     * they were.
     */
    public SimpleFocusAdapter intercept(boolean left, boolean top, boolean right, boolean bottom) {
        this.flags = left ? this.flags | FLAG_LEFT_INTERCEPT : this.flags & ~FLAG_LEFT_INTERCEPT;
        this.flags = top ? this.flags | FLAG_TOP_INTERCEPT : this.flags & ~FLAG_TOP_INTERCEPT;
        this.flags = right ? this.flags | FLAG_RIGHT_INTERCEPT : this.flags & ~FLAG_RIGHT_INTERCEPT;
        this.flags = bottom ? this.flags | FLAG_BOTTOM_INTERCEPT : this.flags & ~FLAG_BOTTOM_INTERCEPT;
        return this;
    }

    /**
     * Returns true to stop the move. On a serial side, a sibling from findFocusSibling becomes
     * pendingFocus; if there is none, an intercept bit still stops the move. Otherwise, with
     * intercept set, the move is stopped when next is null or lies outside cell per isChildOf, and
     * allowed when next is inside.
     */
    @Override
    public boolean intercept(Cell cell, Cell focused, Cell next, int direction) {
        // Reset on every call so findFocus never returns a target chosen for an earlier move.
        this.pendingFocus = null;
        if (direction != -2) {
            if (direction != -1) {
                if (direction != 1) {
                    if (direction == 2) {
                        if ((this.flags & FLAG_BOTTOM_SERIAL) != 0) {
                            // Bottom and right look forward to the next sibling; left and top look
                            // backward.
                            Cell sibling = findFocusSibling(cell, focused, false);
                            if (sibling != null) {
                                this.pendingFocus = sibling;
                                return true;
                            }
                            // Serial found no sibling and intercept is set: the move stops without
                            // checking next.
                            if ((this.flags & FLAG_BOTTOM_INTERCEPT) != 0)
                                return true;
                        }
                        if ((this.flags & FLAG_BOTTOM_INTERCEPT) != 0) {
                            if (next == null)
                                return true;
                            // E.g. next inside cell lets focus move on; next elsewhere is stopped.
                            return !next.isChildOf(cell);
                        }
                    }
                } else {
                    if ((this.flags & FLAG_RIGHT_SERIAL) != 0) {
                        Cell sibling2 = findFocusSibling(cell, focused, false);
                        if (sibling2 != null) {
                            this.pendingFocus = sibling2;
                            return true;
                        }
                        if ((this.flags & FLAG_RIGHT_INTERCEPT) != 0)
                            return true;
                    }
                    if ((this.flags & FLAG_RIGHT_INTERCEPT) != 0) {
                        if (next == null)
                            return true;
                        return !next.isChildOf(cell);
                    }
                }
            } else {
                if ((this.flags & FLAG_LEFT_SERIAL) != 0) {
                    Cell sibling3 = findFocusSibling(cell, focused, true);
                    if (sibling3 != null) {
                        this.pendingFocus = sibling3;
                        return true;
                    }
                    if ((this.flags & FLAG_LEFT_INTERCEPT) != 0)
                        return true;
                }
                if ((this.flags & FLAG_LEFT_INTERCEPT) != 0) {
                    if (next == null)
                        return true;
                    return !next.isChildOf(cell);
                }
            }
        } else {
            if ((this.flags & FLAG_TOP_SERIAL) != 0) {
                Cell sibling4 = findFocusSibling(cell, focused, true);
                if (sibling4 != null) {
                    this.pendingFocus = sibling4;
                    return true;
                }
                if ((this.flags & FLAG_TOP_INTERCEPT) != 0)
                    return true;
            }
            if ((this.flags & FLAG_TOP_INTERCEPT) != 0) {
                if (next == null)
                    return true;
                return !next.isChildOf(cell);
            }
        }
        // Other direction codes, and sides without these flags, let the move go ahead.
        return false;
    }

    public SimpleFocusAdapter removeFlag(int flag) {
        // Clears every bit in flag, so several OR-ed flags are cleared at once.
        this.flags &= ~flag;
        return this;
    }

    public SimpleFocusAdapter serial(boolean serial) {
        return this.serial(serial, serial, serial, serial);
    }

    /**
     * Sets or clears each side's serial bit alone, e.g. serial(false, false, true, true) enables
     * sibling stepping for right and bottom only.
     */
    public SimpleFocusAdapter serial(boolean left, boolean top, boolean right, boolean bottom) {
        this.flags = left ? this.flags | FLAG_LEFT_SERIAL : this.flags & ~FLAG_LEFT_SERIAL;
        this.flags = top ? this.flags | FLAG_TOP_SERIAL : this.flags & ~FLAG_TOP_SERIAL;
        this.flags = right ? this.flags | FLAG_RIGHT_SERIAL : this.flags & ~FLAG_RIGHT_SERIAL;
        this.flags = bottom ? this.flags | FLAG_BOTTOM_SERIAL : this.flags & ~FLAG_BOTTOM_SERIAL;
        return this;
    }

    /**
     * Replaces the whole mask, dropping any earlier intercept, skip and serial choices.
     */
    public SimpleFocusAdapter setFlag(int flags) {
        this.flags = flags;
        return this;
    }

    public SimpleFocusAdapter skip(boolean skip) {
        return this.skip(skip, skip, skip, skip);
    }

    public SimpleFocusAdapter skip(boolean left, boolean top, boolean right, boolean bottom) {
        this.flags = left ? this.flags | FLAG_LEFT_SKIP : this.flags & ~FLAG_LEFT_SKIP;
        this.flags = top ? this.flags | FLAG_TOP_SKIP : this.flags & ~FLAG_TOP_SKIP;
        this.flags = right ? this.flags | FLAG_RIGHT_SKIP : this.flags & ~FLAG_RIGHT_SKIP;
        this.flags = bottom ? this.flags | FLAG_BOTTOM_SKIP : this.flags & ~FLAG_BOTTOM_SKIP;
        return this;
    }

    /**
     * True when that side's skip bit is set; the cells are not inspected, and other direction
     * codes return false.
     */
    @Override
    public boolean skip(Cell cell, Cell focused, Cell next, int direction) {
        if (direction != -2) {
            if (direction != -1) {
                if (direction != 1) {
                    if (direction == 2 && (this.flags & FLAG_BOTTOM_SKIP) != 0)
                        return true;
                } else if ((this.flags & FLAG_RIGHT_SKIP) != 0)
                    return true;
            } else if ((this.flags & FLAG_LEFT_SKIP) != 0)
                return true;
        } else if ((this.flags & FLAG_TOP_SKIP) != 0)
            return true;
        return false;
    }

    /**
     * Handler for dispatch; whatever it returns, null included, is passed back unchanged.
     */
    public interface Dispatcher {
        Cell onDispatch(Cell cell, Cell focused, int direction);
    }
}
