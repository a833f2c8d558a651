package com.pelraren.view.cell.component;

import android.os.HandlerThread;
import android.os.Process;

/**
 * Custom HandlerThread for changing the thread priority.
 */
final class PriorityHandlerThread extends HandlerThread {

    PriorityHandlerThread(String name) {
        super(name, Process.THREAD_PRIORITY_LOWEST);
    }

    @Override
    public void run() {
        // Set inside run so the lowest priority applies to this new thread, not to the creating
        // thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        super.run();
    }
}
