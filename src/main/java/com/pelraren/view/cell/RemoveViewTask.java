package com.pelraren.view.cell;

import android.view.View;

final class RemoveViewTask implements Runnable
{
    final CellViewBridge bridge;
    final View view;

    RemoveViewTask(CellViewBridge bridge, View child){
        this.bridge = bridge;
        this.view = child;
    }

    @Override
    public final void run(){
        synchronized (PlatformRender.lock){
            // Runs under PlatformRender.lock so the removal never overlaps a frame drawn in
            // doFrameInAsyncEngine.
            bridge.view.removeView(view);
        }
    }
}
