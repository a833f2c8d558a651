/*
 * Runnable that fills the image memory pool for one key ahead of use: if the resolved resource key
 * is not cached, it decodes the key at the requested width and height and stores the result.
 */
package com.pelraren.view.cell.component;

import com.pelraren.view.cell.GlobalConfig;

final class CacheFillTask implements Runnable {
    final Object key;
    final ImageScheduler scheduler;
    final int width, height;
    final boolean preload;

    CacheFillTask(ImageScheduler scheduler, Object key, int width, int height, boolean preload) {
        this.scheduler = scheduler;
        this.key = key;
        this.width = width;
        this.height = height;
        this.preload = preload;
    }

    @Override
    public void run() {
        Object resKey = ImageScheduler.getResKey(key);
        if (!scheduler.memoryPool.contains(resKey)) {
            ImageEntry entry = ImageScheduler.decodeBitmap(key, width, height, 0);
            if (entry != null) {
                // The fields are set on the object put returns, since BitmapCache.put hands back
                // the already-cached entry when the key matches.
                entry = ImageScheduler.SingletonHolder.INSTANCE.memoryPool.put(entry);
                entry.lastUsed = GlobalConfig.FRAME_TIME;
                entry.recycled = preload;
            }
        }
    }
}
