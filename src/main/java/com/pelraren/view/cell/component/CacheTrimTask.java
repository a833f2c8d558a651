/*
 * Runnable that asks the scheduler's memory pool to trim down to a size limit of zero.
 */
package com.pelraren.view.cell.component;

final class CacheTrimTask implements Runnable {
    final ImageScheduler scheduler;

    CacheTrimTask(ImageScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.memoryPool.trimToSize(0);
    }
}
