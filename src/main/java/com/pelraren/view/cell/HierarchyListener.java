/*
 * Keeps NativeCell's listeners in step with its view children: each added child view goes to
 * attachListeners and each removed one to detachListeners.
 */
package com.pelraren.view.cell;

import android.view.View;
import android.view.ViewGroup;

final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener
{
    final NativeCell cell;

    HierarchyListener(NativeCell cell){
        this.cell = cell;
    }

    @Override
    public final void onChildViewAdded(View parent, View child){
        cell.attachListeners(child);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child){
        cell.detachListeners(child);
    }
}
