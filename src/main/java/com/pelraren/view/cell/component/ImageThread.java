/*
 * Worker thread that keeps its creating factory and lowers its own priority to the lowest level
 * before running its task.
 */
package com.pelraren.view.cell.component;

import android.os.Process;

final class ImageThread extends Thread {
    final ImageThreadFactory owner;

    ImageThread(ImageThreadFactory o, Runnable r, String t) {
        super(r, t);
        owner = o;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        super.run();
    }
}
