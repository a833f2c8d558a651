package com.pelraren.view.cell.component;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Image load thread pool
 */
final class PausableThreadPool extends ThreadPoolExecutor {
    final ImageScheduler scheduler;

    PausableThreadPool(ImageScheduler s, int nThreads, int nMax, TimeUnit u, BlockingQueue<Runnable> o, ThreadFactory f) {
        // Keep-alive is 0 for threads above the core count.
        super(nThreads, nMax, 0L, u, o, f);
        scheduler = s;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // While scrollIdle is true, each worker waits before its task until the flag object is
        // notified. The flag is checked again under its monitor, so a notify between the two
        // checks is not lost; any wakeup or interrupt lets the task run.
        if (scheduler.scrollIdle.get()) {
            synchronized (scheduler.scrollIdle) {
                try {
                    if (scheduler.scrollIdle.get()) scheduler.scrollIdle.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }
}
