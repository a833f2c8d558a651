/*
 * Groups the callback types that cells report to: lifecycle, visibility, scroll, layout, location,
 * focus, preload, click, selection change and long press. Adapter classes give default bodies for
 * the key, focus and lifecycle hooks, so a subclass overrides only what it needs. ListenerSet lets
 * several listeners share one slot, as OnVisibleChangeListenerSet does by forwarding each call to
 * every member in list order.
 */
package com.pelraren.view.cell;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface CellEvent {


    /**
     * Keeps listeners in insertion order in an ArrayList with an initial capacity of two.
     * Duplicates are allowed, and remove drops only the first equal entry, as List.remove does.
     */
    class ListenerSet<T> {
        protected List<T> listeners;

        @SafeVarargs
        public ListenerSet(T... listener) {
            listeners = new ArrayList<>(2);
            // Calling the constructor with no arguments gives an empty set. Each vararg becomes
            // one entry, in argument order.
            listeners.addAll(Arrays.asList(listener));
        }

        public final void add(T t) {
            listeners.add(t);
        }

        public final void remove(T listener) {
            listeners.remove(listener);
        }
    }

    abstract class LifeCycleAdapter implements LifeCycleListener {
        public void onAttach(Cell cell) {

        }

        public void onDetached(Cell cell, Cell former) {

        }
    }

    /**
     * skip, intercept and dispatch default to false or null. findFocus instead returns willLosing
     * unless it is overridden.
     */
    abstract class FocusAdapter {

        public boolean skip(Cell from, Cell targetWillRequest, Cell willLosing, int direction) {
            return false;
        }

        public boolean intercept(Cell from, Cell targetWillRequest, Cell willLosing, int direction) {
            return false;
        }

        public Cell dispatch(Cell from, Cell targetWillRequest, int direction) {
            return null;
        }

        public Cell findFocus(Cell from, Cell willRequest, Cell willLosing, int direction) {
            return willLosing;
        }


    }

    abstract class KeyEventAdapter {
        public static final int FLAG_GLUE_KEY_DOWN = 0x1;

        /**
         * Bit flags fixed at construction. FLAG_GLUE_KEY_DOWN is the only declared bit, and the
         * no-argument constructor sets the flags to 0.
         */
        public final int flag;

        public KeyEventAdapter() {
            this(0);
        }

        public KeyEventAdapter(int flag) {
            this.flag = flag;
        }

        public boolean onKeyDown(Cell cell, KeyEvent keyEvent) {
            return false;
        }

        public boolean onKeyUp(Cell cell, KeyEvent keyEvent) {
            return false;
        }


    }

    interface LifeCycleListener {
        void onAttach(Cell cell);

        void onDetached(Cell cell, Cell parent);

    }

    interface OnVisibleChangeListener {
        void onVisibleChange(Cell cell, boolean visible);
    }

    final class OnVisibleChangeListenerSet extends ListenerSet<OnVisibleChangeListener>
            implements OnVisibleChangeListener {

        public OnVisibleChangeListenerSet(OnVisibleChangeListener... listeners) {
            super(listeners);
        }

        @Override
        public final void onVisibleChange(Cell cell, boolean visible) {
            // The size is read once before the loop, so a listener added during dispatch is not
            // called in that pass.
            for (int i = 0, len = listeners.size(); i < len; i++) {
                listeners.get(i).onVisibleChange(cell, visible);
            }
        }
    }

    interface OnScrollListener {
        void onScroll(Cell cell, float dx, float dy);
    }

    interface OnLayoutListener {
        void onLayoutComplete(Cell cell);
    }

    interface OnLocationChangedListener {
        void onLocationChanged(Cell cell, float dx, float dy);
    }


    interface OnFocusChangeListener {
        void onFocusChanged(Cell cell, boolean focus, int direction);
    }

    interface PreLoadListener {
        void onMoveIn(Cell cell);

        void onMoveOut(Cell cell);
    }

    interface OnPreLoadListener {
        void onPreLoad(Cell cell);
    }

    interface OnClickListener {
        void onClick(Cell cell);
    }

    interface OnSelectChangeListener {
        void onSelectChange(Cell cell);
    }

    interface OnLongPressListener {
        boolean onLongPress(Cell cell, int keycode);
    }
}
