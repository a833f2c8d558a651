/*
 * Runnable that gives an image component its resource. A null key clears it. Otherwise, unless
 * useCache is set, a pooled entry is reused when it fits. Integer keys are decoded on the running
 * thread and pooled. Other keys share one pending ImageRequest per key, which runs on loaderPool.
 * loadState is set to 2 when a resource is handed over and to 0 when none is.
 */
package com.pelraren.view.cell.component;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.GlobalConfig;

final class ComponentLoadTask implements Runnable {
    final ImageScheduler scheduler;
    final ImageComponent component;
    final boolean useCache, forceReload;

    ComponentLoadTask(ImageScheduler scheduler, ImageComponent component, boolean useCache, boolean forceReload) {
        this.scheduler = scheduler;
        this.component = component;
        this.useCache = useCache;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        final Object key = component.resKey;
        if (key == null) {
            component.loadState = 0;
            component.setResource(null);
        } else {
            // The pool lookup runs only when useCache is false; with useCache true the code goes
            // straight to decoding or requesting.
            if (!useCache) {
                Object resKey = ImageScheduler.getResKey(key);
                final ImageEntry temp = scheduler.memoryPool.find(resKey);
                if (temp != null) {
                    if (temp.autoStart) {
                        component.loadState = 2;
                        component.setResource(temp);
                        return;
                    }
                    Cell cell = component.getCell();
                    if (cell != null) {
                        int width = cell.getWidth(), height = cell.getHeight();
                        if (temp.value instanceof Bitmap && (width > 0 && height > 0)) {
                            Bitmap bitmap = ((Bitmap) temp.value);
                            // The bitmap must exceed 75% of the cell on both axes: for a 200x100
                            // cell, a 160x80 bitmap is reused, but a 140x100 one is not.
                            if (width * 0.75F < bitmap.getWidth() && height * 0.75F < bitmap.getHeight()) {
                                component.loadState = 2;
                                component.setResource(temp);
                                return;
                            }
                        }
                    }
                    // Reached when an entry exists but was not taken: not autoStart and no cell,
                    // zero cell size, a non-Bitmap value, or a bitmap too small; loading continues
                    // below.
                    Log.i("CellTrace", "[ImageScheduler.onLoad]>> find cache, but it overSize, cache: " + temp);
                }
            }
            ImageEntry entry = null;
            if (key instanceof Integer) {
                entry = ImageScheduler.decodeBitmap(key, -1, -1, component.isSizeLimited() ? 2 : 0);
                if (entry != null) {
                    entry = ImageScheduler.SingletonHolder.INSTANCE.memoryPool.put(entry);
                    entry.lastUsed = GlobalConfig.FRAME_TIME;
                    entry.recycled = component.isKeepMemory();
                }
                component.loadState = entry != null ? 2 : 0;
                component.setResource(entry);
            } else {
                // pendingRequests is keyed by the raw key, not resKey; a component asking for a
                // key already in flight joins that request instead of starting another load.
                ImageScheduler.ImageRequest request = scheduler.pendingRequests.get(key);
                if (request != null) {
                    request.addComponent(component, useCache, forceReload);
                } else {
                    request = ImageScheduler.ImageRequest.obtain(key);
                    // The priority comes from the component that creates the request; components
                    // added later do not change it.
                    request.priority = component.getPriority();
                    request.addComponent(component, useCache, forceReload);
                    scheduler.pendingRequests.put(key, request);
                    //execute
                    scheduler.loaderPool.execute(request);
                }
            }
        }
    }
}
