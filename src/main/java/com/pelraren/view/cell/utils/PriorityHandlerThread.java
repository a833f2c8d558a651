/*
 * HandlerThread that drops its own thread to priority 19 before running its looper, so queued work
 * yields to other threads.
 */
package com.pelraren.view.cell.utils;

import android.os.HandlerThread;

final class PriorityHandlerThread extends HandlerThread {
    PriorityHandlerThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        // Lowest thread priority for background work.
        android.os.Process.setThreadPriority(19);
        super.run();
    }
}
