package com.pelraren.view.cell.component;

import android.os.HandlerThread;
import android.os.Process;

/**
 * Custom HandlerThread for changing the thread priority.
 */
final class PriorityHandlerThread extends HandlerThread {

    PriorityHandlerThread(String name) {
        // HandlerThread.run applies this priority on the new thread itself.
        super(name, Process.THREAD_PRIORITY_LOWEST);
    }
}
