package com.pelraren.view.cell;

import android.view.View;

import com.pelraren.view.cell.utils.Threads;

final class CellViewBridge implements IRender.NativeBridge
{
    final CellView view;

    CellViewBridge(CellView view){
        this.view = view;
    }

    @Override
    public final void addView(View child){
        // The add is queued on the main thread and runs later under PlatformRender.lock (see
        // AddViewTask).
        Threads.runInMain(new AddViewTask(this, child));
    }

    @Override
    public final boolean doFrameInAsyncEngine(long nowInNanos){
        // Holding PlatformRender.lock for the whole frame keeps the queued add and remove tasks from
        // changing the view tree mid-frame.
        synchronized (PlatformRender.lock){
            return view.surfaceView.drawFrame(nowInNanos);
        }
    }

    @Override
    public final View getContentView(){
        return view;
    }

    @Override
    public final void removeView(View child){
        Threads.runInMain(new RemoveViewTask(this, child));
    }

    @Override
    public final void scheduleContinue(){
        // In surface mode a render thread that is not running is simply not woken. Otherwise
        // postInvalidate, which may be called from any thread, schedules a redraw.
        if (view.surfaceMode){
            final PlatformRender.RenderThread rt = view.surfaceView.renderThread;
            if (null!=rt){
                rt.wakeUp();
            }
        }else{
            view.postInvalidate();
        }
    }
}
