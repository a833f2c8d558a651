/*
 * Tracks which Cell holds focus in the top scene and chooses the next cell to focus for
 * directional moves, for a location, or for a restore. A directional move starts at the focused
 * cell and walks up its ancestors. At each level it scores the children that lie past the focused
 * cell's edge, and each ancestor may skip that level or intercept the result. Per-parent traces
 * and explicit paths remember where focus left a container so that re-entering it can return
 * there. changeFocus commits a new focus: it updates cell flags, the remembered bounds and traces,
 * notifies listeners, and then asks for scrolling or a re-sync.
 */
package com.pelraren.view.cell;

import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.pelraren.view.cell.utils.ReportManager;
import com.pelraren.view.cell.utils.Threads;

import java.util.ArrayList;
import java.util.List;

final class DefaultFocusManager implements FocusManager {

    /**
     * Package-visible so that callers outside this class can also request centering scrolls.
     */
    final FocusController scroller = new FocusController();
    private final IRender render;
    /**
     * Every access to this list is guarded by synchronizing on the list itself.
     */
    private final List<OnFocusChangeListener> focusListeners = new ArrayList<OnFocusChangeListener>(2);
    /**
     * Bounds of the focused cell, captured when focus is set and emptied when focus is cleared;
     * moveFocus and restoreFocus use them to find the nearest focusable cell once the old cell is
     * gone or belongs to another scene.
     */
    private final RectF focusBounds = new RectF();
    /**
     * Keyed by parent id, and having the key is what marks a parent as traced. The value is either
     * a single remembered cell (or null) or a SparseArray of cells keyed by direction.
     */
    private final SparseArray<Object> focusTraces = new SparseArray<Object>(4);
    /**
     * Explicit next cell per parent id, set through setFocusPath; findFocusFromTrace checks it
     * before focusTraces.
     */
    private final SparseArray<Cell> focusPaths = new SparseArray<Cell>(4);
    private Cell focusedCell;

    DefaultFocusManager(IRender render) {
        this.render = render;
    }

    /**
     * Passed as the default to SparseArray.get so that an absent key can be told apart from a key
     * mapped to null.
     */
    private static final Object NO_VALUE_MARKER = new Object();

    // directions: -1 left, 1 right, -2 up, 2 down
    private Cell findNextFocusSibling(final int direction, final Cell startSibling, final boolean[] stopAddress) {
        // Searches from the start cell outward: each ancestor's subtree is searched with the child
        // just climbed from excluded. A hit that overlaps that child on the cross axis ends the
        // walk at once. The first non-overlapping hit is kept only as a fallback.
        RectF startBound = new RectF();
        startSibling.getLocation(startBound);

        Cell candidate = null;
        Cell lastChild = startSibling;

        for (Cell cell = startSibling.parent; cell != null; cell = cell.parent) {
            boolean gotOut = false;
            Cell next = candidate;
            if (cell.getChildrenSize() > 0) {
                Cell found = findNextFocusInSubtree(cell, startBound, direction, lastChild);
                if (found != null) {
                    switch (direction) {
                        case -1:
                        case 1:
                            // Spans overlap on the cross axis: for example, lastChild top 100 and
                            // bottom 200 against found top 150 and bottom 250 overlap, so this
                            // level settles the result.
                            if (found.bottom > lastChild.top && found.top < lastChild.bottom) {
                                gotOut = true;
                                next = found;
                            } else if (candidate == null
                                    && !(-1 == direction && startBound.left - found.left < found.getWidth() >> 1)
                                    && !(1 == direction && found.right - startBound.right < found.getWidth() >> 1)) {
                                // A fallback must lie at least half its own size past the start
                                // edge: moving left with start left 300, a found cell with left
                                // 200 and width 120 gives 100 ≥ 60 and is kept, while left 260
                                // gives 40 and is dropped.
                                next = found;
                            }
                            break;

                        case -2:
                        case 2:
                            if (found.right > lastChild.left && found.left < lastChild.right) {
                                gotOut = true;
                                next = found;
                            } else if (candidate == null
                                    && !(-2 == direction && startBound.top - found.top < found.getHeight() >> 1)
                                    && !(2 == direction && found.bottom - startBound.bottom < found.getHeight() >> 1)) {
                                next = found;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            // An ancestor that skips focus leaves this level out entirely, so neither candidate
            // nor the walk's result is updated here. An intercepting ancestor decides the result
            // itself, and stopAddress tells the caller this happened.
            if (!cell.dispatchSkipFocus(startSibling, next, direction)) {
                if (cell.interceptFocus(startSibling, next, direction)) {
                    if (stopAddress != null) {
                        stopAddress[0] = true;
                    }
                    return cell.findFocus(startSibling, next, direction);
                }
                candidate = next;
                if (gotOut) {
                    return candidate;
                }
            }
            // Moving up, the subtree just searched becomes the excluded child and the reference
            // span for the next level.
            lastChild = cell;
        }
        return candidate;
    }

    private Cell findFocusFromTrace(Cell parent, int direction) {
        if (parent == null) {
            return null;
        }

        // An explicit path set with setFocusPath wins over any trace, but only while that cell is
        // still focusable.
        Cell result = focusPaths.get(parent.id);
        if (result != null) {
            if (isFocusable(result)) {
                return result;
            }
        }

        Object obj = focusTraces.get(parent.id, NO_VALUE_MARKER);
        if (NO_VALUE_MARKER != obj) {
            result = null;
            if (obj instanceof SparseArray) {
                SparseArray<Cell> traces = (SparseArray<Cell>) obj;
                if (direction == 0) {
                    // With no direction, the per-direction slots are tried in the order left, up,
                    // right, down, and the first focusable one is taken.
                    int[] directions = {-1, -2, 1, 2};

                    for (int focus : directions) {
                        Cell cell = traces.get(focus);
                        if (cell != null && isFocusable(cell)) {
                            result = cell;
                            break;
                        }
                    }
                } else {
                    // May be null; the check below handles that and non-focusable cells alike.
                    result = traces.get(direction);
                }
            } else if (obj instanceof Cell) {
                // Single-slot trace; a key that holds null falls through both branches and yields
                // null.
                result = (Cell) obj;
            }

            if (result != null && isFocusable(result)) {
                return result;
            }
        }
        return null;
    }

    private Cell findNextFocusInSubtree(final Cell parent, final RectF refRect, final int direction,
                                        final Cell excluded) {
        // Scoring needs an existing focus, so with no focused cell nothing is found.
        final Cell focusedChild = this.focusedCell;
        if (parent == null || focusedChild == null) {
            return null;
        }

        final int childCount = parent.getChildrenSize();
        if (childCount == 0) {
            return null;
        }

        // Only when focus enters this parent from outside are dispatchFocusTo and the remembered
        // trace consulted. The traced cell is used only if it lies strictly past the reference
        // edge in the direction of the move.
        if (!focusedChild.isChildOf(parent)) {
            // if someone have dispatched focus, just dispatch focus
            Cell foci = parent.dispatchFocusTo(focusedChild, direction);
            if (foci != null) {
                return foci;
            }

            foci = findFocusFromTrace(parent, direction);
            if (foci != null) {
                if (!foci.visible) {
                    // Cells not flagged visible get updateLocation(true) before their edges are
                    // read.
                    foci.updateLocation(true);
                }
                if ((-1 == direction && foci.left < refRect.left)
                        || (1 == direction && foci.right > refRect.right)
                        || (-2 == direction && foci.top < refRect.top)
                        || (2 == direction && foci.bottom > refRect.bottom)) {
                    return foci;
                }
            }
        }

        Cell candidate = null;
        long refScore = 0;

        // Children are scanned from last to first, and ties replace the candidate, so among equal
        // scores the lowest index wins.
        for (int curIdx = childCount - 1; curIdx >= 0; --curIdx) {
            final Cell cell = parent.getCell(curIdx);
            // 过滤掉 focused 的节点
            if (cell == null || cell == excluded
                    // 无效节点
                    || cell.visibility != 0 || (cell.flags & 4) != 0 || cell.isEmpty()
                    // 可获焦，或者包含子节点
                    || ((cell.flags & 1) == 0 && cell.childCount == 0)) {
                continue;
            }
            if (!cell.visible) {
                cell.updateLocation(true);
            }

            long score;
            // Score is minus the gap along the move, minus the smaller cross-axis edge offset. For
            // example, moving left from left 300, top 100, bottom 200, a cell with right 280, top
            // 110, bottom 220 scores −20 − 10 = −30; scores nearer zero win.
            if (-1 == direction && cell.left < refRect.left) {
                score = -(long) Math.abs(cell.right - refRect.left);
                score = -(long) Math.min(Math.abs(cell.top - refRect.top), Math.abs(cell.bottom - refRect.bottom)) + score;
            } else if (1 == direction && cell.right > refRect.right) {
                score = -(long) Math.abs(cell.left - refRect.right);
                score = -(long) Math.min(Math.abs(cell.top - refRect.top), Math.abs(cell.bottom - refRect.bottom)) + score;
            } else if (-2 == direction && cell.top < refRect.top) {
                score = -(long) Math.abs(cell.bottom - refRect.top);
                score = -(long) Math.min(Math.abs(cell.left - refRect.left), Math.abs(cell.right - refRect.right)) + score;
            } else if (2 == direction && cell.bottom > refRect.bottom) {
                score = -(long) Math.abs(cell.top - refRect.bottom);
                score = -(long) Math.min(Math.abs(cell.left - refRect.left), Math.abs(cell.right - refRect.right)) + score;
            } else {
                continue;
            }

            // A container that is not itself focusable is searched recursively and counts only if
            // it yields a cell. It then keeps the container's own score, not the inner cell's.
            if (candidate == null || score >= refScore) {
                Cell result;
                if (isFocusable(cell)) {
                    result = cell;
                } else {
                    result = findNextFocusInSubtree(cell, refRect, direction, null);
                    if (result == null) {
                        continue;
                    }
                }

                refScore = score;
                candidate = result;
            }
        }
        return candidate;
    }

    static Cell findNextFocusFrom(Cell root, final Cell cell, int direction) {
        // A single-element array serves as an out slot that the finder fills while
        // forEachFocusable visits the focusable cells under root; it stays null if nothing is
        // stored.
        Cell[] ret = new Cell[1];
        forEachFocusable(root, new NearestCellFinder(direction, cell, ret));
        return ret[0];
    }

    private void recordFocusTrace(int direction, Cell cell, Cell next) {
        // Remembers the cell focus is leaving under its nearest traced ancestor, so that
        // re-entering that container can return to it.
        if (cell == null) {
            return;
        }
        Cell ancestor = findTracedAncestor(cell);
        if (ancestor == null) {
            return;
        }
        // moving inside the same traced ancestor records nothing
        if (next != null && ancestor.equals(findTracedAncestor(next))) {
            return;
        }
        // The key exists here because findTracedAncestor matched it, so only the value's form is
        // decided: a direction map gains an entry, anything else is overwritten with the leaving
        // cell.
        Object obj = focusTraces.get(ancestor.id, NO_VALUE_MARKER);
        if (NO_VALUE_MARKER != obj) {
            if (obj instanceof SparseArray) {
                // Direction-less changes such as plain setFocus calls are not stored in a
                // direction map.
                if (direction != 0) {
                    ((SparseArray<Cell>) obj).put(direction, cell);
                }
            } else {
                focusTraces.put(ancestor.id, cell);
            }
        }
    }

    private static void requestViewFocus(View view) {
        if (view == null) {
            return;
        }
        // Android View focus calls belong on the main thread, so requests made from other threads
        // are posted there.
        if (!view.isFocused()) {
            if (Threads.isMainThread()) {
                view.requestFocus();
            } else {
                Threads.postToMain(new FocusRunnable(view));
            }
        }
    }

    /**
     * args[0] holds the best cell and args[1] its Integer distance, and both are updated in place
     * across the recursion.
     */
    private static void findNearestFocusable(Cell parent, RectF loc, boolean ifOut, Object[] args) {
        int count = (parent == null ? 0 : parent.getChildrenSize());
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            final Cell cell = parent.getCell(i);
            // When ifOut is set, cells for which Supports.outOf(cell, parent) holds are skipped
            // together with their subtrees.
            if (cell == null || (ifOut && Supports.outOf(cell, parent))) {
                continue;
            }

            int xe = (int) Math.abs(loc.centerX() - cell.centerX());
            int ye = (int) Math.abs(loc.centerY() - cell.centerY());
            // Center-to-center Euclidean distance truncated to int: offsets of 30 and 40 give 50.
            int score = (int) Math.sqrt(xe * xe + ye * ye);

            if (isFocusable(cell)) {
                // Strictly less, so on a tie the cell visited earlier is kept.
                if (score < (Integer) args[1]) {
                    args[0] = cell;
                    args[1] = score;
                }
            } else {
                findNearestFocusable(cell, loc, ifOut, args);
            }
        }
    }

    /**
     * parent must be non-null. The callback gets each focusable cell with its index in its own
     * parent, and the children of a focusable cell are not visited.
     */
    private static void forEachFocusable(Cell parent, final Cell.Function callback) {
        final int childrenSize = parent.getChildrenSize();
        if (childrenSize == 0) {
            return;
        }

        for (int i = 0; i < childrenSize; i++) {
            final Cell cell = parent.getCell(i);
            // Hidden cells, cells not flagged visible, cells with bit 4, and non-focusable leaves
            // are skipped along with any subtree.
            if (cell == null || cell.visibility != 0 || !cell.visible
                    || (cell.flags & 4) != 0
                    || ((cell.flags & 1) == 0 && cell.childCount == 0)) {
                continue;
            }
            if (isFocusable(cell)) {
                callback.call(cell, i);
            } else {
                forEachFocusable(cell, callback);
            }
        }
    }

    /**
     * Sets or clears bit 0x20 on the cell itself and on every ancestor up to the root.
     */
    private static void setAncestorsFlag(Cell cell, boolean child) {
        while (cell != null) {
            cell.flags = (child ? cell.flags | 0x20 : cell.flags & ~0x20);
            cell = cell.parent;
        }
    }

    // attached, visible and marked focusable
    static boolean isFocusable(Cell cell) {
        return cell.isAttached() && cell.visibility == 0 && (cell.flags & 1) != 0;
    }

    /**
     * Called when a cell gains focus, so it stops counting as a remembered exit point anywhere.
     */
    private void removeCellTraces(Cell cell) {
        if (cell == null) {
            return;
        }
        // Only the first parent whose path points to this cell has its path removed.
        int pathIndex = focusPaths.indexOfValue(cell);
        if (pathIndex >= 0) {
            focusPaths.removeAt(pathIndex);
        }
        int size = focusTraces.size();
        for (int i = 0; i < size; i++) {
            Object obj = focusTraces.valueAt(i);
            if (obj instanceof SparseArray) {
                SparseArray<?> traces = (SparseArray<?>) obj;
                int tracesSize = traces.size();
                for (int j = 0; j < tracesSize; j++) {
                    if (cell.equals(traces.valueAt(j))) {
                        traces.removeAt(j);
                        // Stops at the first match in either map.
                        return;
                    }
                }
            } else if (cell.equals(obj)) {
                // Single-slot traces are nulled rather than removed, so the parent stays traced.
                focusTraces.put(focusTraces.keyAt(i), null);
                return;
            }
        }
    }

    private Cell findTracedAncestor(Cell cell) {
        // Starts at the parent, so a traced cell is never its own traced ancestor; the nearest
        // traced ancestor wins.
        for (Cell ancestor = cell.parent; ancestor != null; ancestor = ancestor.getParent()) {
            if (focusTraces.indexOfKey(ancestor.id) >= 0) {
                return ancestor;
            }
        }
        return null;
    }

    @Override
    public final void addFocusChangeListener(OnFocusChangeListener callback) {
        synchronized (focusListeners) {
            // Null and duplicate listeners are ignored.
            if (callback != null && !focusListeners.contains(callback)) {
                focusListeners.add(callback);
            }
        }
    }

    @Override
    public final void addFocusTrace(final Cell parent) {
        addFocusTrace(parent, true);
    }

    @Override
    public final void addFocusTrace(final Cell parent, final boolean assemble) {
        if (parent == null) {
            return;
        }
        // Calling this again on a parent replaces its value and drops anything remembered for it.
        if (assemble) {
            focusTraces.put(parent.id, null);
        } else {
            focusTraces.put(parent.id, new SparseArray<Cell>(4));
        }
    }

    @Override
    public final void clearAll() {
        synchronized (focusListeners) {
            this.focusListeners.clear();
        }
        this.focusTraces.clear();
        this.focusPaths.clear();

        this.focusedCell = null;
    }

    @Override
    public final Cell findFistFocusable(final Cell parent) {
        // A cell with bit 4 is excluded together with its whole subtree.
        if (parent == null || (parent.flags & 4) != 0) {
            return null;
        }
        if (isFocusable(parent)) {
            return parent;
        }

        // Order of preference: the parent itself, then the parent's own dispatchFocusTo, then its
        // trace, then the first hit found depth-first from child 0 onward.
        Cell cell = parent.dispatchFocusTo(null, 0);
        if (cell != null) {
            return cell;
        }

        cell = findFocusFromTrace(parent, 0);
        if (cell != null) {
            return cell;
        }

        for (int i = 0, childrenSize = parent.getChildrenSize(); i < childrenSize; i++) {
            cell = findFistFocusable(parent.getCell(i));
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public final Cell findFocusIn(Cell parent) {
        return findFocusIn(parent, true);
    }

    @Override
    public final Cell findFocusIn(Cell parent, boolean forward) {
        return forward ? findFistFocusable(parent) : findLastFocusable(parent);
    }

    @Override
    public final Cell findLastFocusable(final Cell parent) {
        if (parent == null || (parent.flags & 4) != 0) {
            return null;
        }
        if (isFocusable(parent)) {
            return parent;
        }

        Cell cell = parent.dispatchFocusTo(null, 0);
        if (cell != null) {
            return cell;
        }

        cell = findFocusFromTrace(parent, 0);
        if (cell != null) {
            return cell;
        }

        // Same order of preference as findFistFocusable, except that children are tried from last
        // to first.
        for (int i = parent.getChildrenSize() - 1; i >= 0; i--) {
            cell = findLastFocusable(parent.getCell(i));
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public final Cell findNextFocusBy(int direction) {
        return moveFocus(direction, null);
    }

    @Override
    public final Cell findNextFocusBy(RectF loc, boolean fast) {
        // The fast flag is passed on as ifOut, which skips children for which Supports.outOf
        // holds.
        if (loc == null || loc.isEmpty()) {
            return null;
        }

        Cell root = null;
        Scene topScene = this.render.getSceneManager().getTopScene();
        if (topScene != null) {
            root = topScene.rootCell;
        }

        Object[] result = {null, Integer.MAX_VALUE};
        findNearestFocusable(root, loc, fast, result);
        return (Cell) result[0];
    }

    final Cell moveFocus(int direction, boolean[] stopAddress) {
        // Only returns a target and does not change focus; a zero direction always yields null.
        if (direction == 0) {
            return null;
        }

        Cell root = null;
        Cell target = null;
        Cell focused = this.focusedCell;
        if (focused == null) {
            final Scene topScene = this.render.getSceneManager().getTopScene();
            if (topScene != null) {
                root = topScene.rootCell;
            }
            // With no focus yet, the first focusable cell of the top scene is used, or null if
            // there is no scene.
            target = findFistFocusable(root);
        } else {
            final Scene topScene = this.render.getSceneManager().getTopScene();
            // Focus sits in a scene that is no longer on top, so the move is served by the cell
            // nearest the last focus bounds on the top scene, falling back to its first focusable
            // cell.
            if (topScene == null || topScene != focused.getScene()) {
                if (topScene != null) {
                    root = topScene.rootCell;
                }

                Object[] result = {null, Integer.MAX_VALUE};
                findNearestFocusable(root, this.focusBounds, false, result);

                target = (Cell) result[0];
                if (target == null) {
                    target = findFistFocusable(root);
                }
            } else {
                target = findNextFocusSibling(direction, focused, stopAddress);
            }
        }
        return target;
    }

    final void changeFocus(int direction, Cell cell, boolean moveCenter, final boolean smooth,
            final boolean ignoreAnim) {
        // A cell that cannot take focus is logged and ignored, and the current focus stays; null
        // is allowed and clears focus.
        if (cell != null && !isFocusable(cell)) {
            Log.e("CellTrace", "the special cell can't got focus, " + cell);
            return;
        }
        // Refocusing the same cell does not notify anyone and at most recenters it.
        if (cell != null && cell.equals(this.focusedCell)) {
            if (moveCenter) {
                scroller.scrollToCenter(cell, cell, smooth);
            }
            return;
        }

        final long startTime = GlobalConfig.SHOW_RENDER ? System.nanoTime() : 0;

        final Cell lastFocused = this.focusedCell;
        if (lastFocused != null) {
            // The old cell is unflagged and told it lost focus before focusedCell changes.
            setAncestorsFlag(lastFocused, false);

            lastFocused.flags = (lastFocused.flags & ~2);
            lastFocused.onFocusStep(direction, false);
            ReportManager._onFocusChanged(lastFocused, false);
        }

        this.focusedCell = cell;
        if (cell != null) {
            View view = this.render.getPlatform().getContentView();
            if (view != null) {
                requestViewFocus(view);
            }

            // Bounds are captured before traces are pruned so that later moves and restores can
            // still locate this spot.
            cell.getLocation(this.focusBounds);
            removeCellTraces(cell);

            setAncestorsFlag(cell, true);

            cell.flags = (cell.flags | 2);
            cell.onFocusStep(direction, true);
            ReportManager._onFocusChanged(cell, true);
        } else {
            this.focusBounds.setEmpty();
        }

        // The negated direction keys the remembered cell by the way back in: leaving a container
        // by moving right stores it under left, so entering again with a left move finds it.
        recordFocusTrace(-direction, lastFocused, cell);
        // Listeners run while the lock is held, after both flags and traces are updated.
        synchronized (focusListeners) {
            if (!focusListeners.isEmpty()) {
                for (OnFocusChangeListener callback : focusListeners) {
                    callback.onFocusChanged(lastFocused, cell, direction);
                }
            }
        }

        boolean demand = FocusController.applyFocus(direction, lastFocused, cell, ignoreAnim);
        // The non-short-circuit | makes scrollToCenter run even when applyFocus already reported
        // work. A re-sync is requested only if neither of them reported any.
        if (moveCenter ? !(demand | this.scroller.scrollToCenter(lastFocused, cell, smooth)) : !demand) {
            this.render.reSync();
        }

        if (GlobalConfig.SHOW_RENDER) {
            float mathCost = (System.nanoTime() - startTime) / 1000000.f;
            // Only changes that take longer than 2 ms are logged.
            if (mathCost > 2) {
                Log.w("CellTrace", String.format("setFocus>> cost:%.2f", mathCost));
            }
        }
    }

    @Override
    public final Cell getCurrentFocus() {
        return this.focusedCell;
    }

    @Override
    public final void removeFocusChangeListener(OnFocusChangeListener callback) {
        if (callback == null) {
            return;
        }
        synchronized (focusListeners) {
            focusListeners.remove(callback);
        }
    }

    @Override
    public final void removeFocusTrace(Cell parent) {
        removeFocusTrace(parent, false);
    }

    @Override
    public final void removeFocusTrace(Cell parent, boolean clean) {
        if (parent == null) {
            return;
        }
        if (clean) {
            Object obj = focusTraces.get(parent.id, NO_VALUE_MARKER);
            if (NO_VALUE_MARKER != obj) {
                if (obj instanceof SparseArray) {
                    ((SparseArray<Cell>) obj).clear();
                } else {
                    focusTraces.put(parent.id, null);
                }
            }
        } else {
            focusTraces.remove(parent.id);
        }
    }

    @Override
    public final void restoreFocus() {
        Cell root = null;

        final Scene topScene = this.render.getSceneManager().getTopScene();
        if (topScene != null) {
            root = topScene.rootCell;
        }
        this.restoreFocus(root);
    }

    @Override
    public final void restoreFocus(final Cell parent) {
        // A still-valid focus is passed to setFocus with moveCenter false, which returns straight
        // away for the cell already focused.
        if (this.focusedCell != null && isFocusable(this.focusedCell)) {
            setFocus(this.focusedCell, false, true);
            return;
        }

        Cell target = null;
        // Otherwise the cell nearest the last focus bounds is used, then the first focusable in
        // parent; if both fail, focus is cleared with null.
        if (!this.focusBounds.isEmpty()) {
            Object[] result = {null, Integer.MAX_VALUE};
            findNearestFocusable(parent, this.focusBounds, false, result);
            target = (Cell) result[0];
        }
        setFocus(target == null ? findFocusIn(parent) : target);
    }

    @Override
    public final void setFocus(int direction, Cell cell, boolean moveCenter, boolean smooth) {
        changeFocus(direction, cell, moveCenter, smooth, false);
    }

    @Override
    public final void setFocus(Cell cell) {
        // Direction 0 means no direction map records the cell being left.
        changeFocus(0, cell, true, true, false);
    }

    @Override
    public final void setFocus(final Cell cell, final boolean moveCenter) {
        changeFocus(0, cell, moveCenter, true, false);
    }

    @Override
    public final void setFocus(Cell cell, boolean moveCenter, boolean smooth) {
        changeFocus(0, cell, moveCenter, smooth, false);
    }

    @Override
    public final void setFocusPath(final Cell parent, final Cell next) {
        if (parent == null) {
            return;
        }
        // Passing null for next removes the path for that parent.
        if (next != null) {
            focusPaths.put(parent.id, next);
        } else {
            focusPaths.remove(parent.id);
        }
    }

    @Override
    public final void setMoveCenter(final Cell cell, final boolean smooth) {
        if (cell == null) {
            return;
        }
        // Scrolls from the current focus toward the given cell without changing which cell is
        // focused.
        this.scroller.scrollToCenter(this.focusedCell, cell, smooth);
    }
}
