/*
 * Main-thread task that inserts a child view at index 0 of the bridge's CellView while holding
 * PlatformRender.lock, so the insert cannot overlap a frame being drawn.
 */
package com.pelraren.view.cell;

import android.view.View;

final class AddViewTask implements Runnable
{
    final CellViewBridge bridge;
    final View view;

    AddViewTask(CellViewBridge bridge, View child){
        this.bridge = bridge;
        this.view = child;
    }

    @Override
    public final void run(){
        synchronized (PlatformRender.lock){
            bridge.view.addView(view, 0);
        }
    }
}
