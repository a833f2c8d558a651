/*
 * Thread factory for the image loader that creates ImageThread workers with numbered names.
 */
package com.pelraren.view.cell.component;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Image loader thread factory
 */
final class ImageThreadFactory implements ThreadFactory {
    final ImageScheduler scheduler;
    private final AtomicInteger threadCount;

    ImageThreadFactory(ImageScheduler s) {
        scheduler = s;
        threadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement numbers threads from 0 in creation order, even when called concurrently,
        // giving Image#L0, Image#L1 and so on.
        return new ImageThread(this, r, String.format(Locale.PRC, "Image#L%d", threadCount.getAndIncrement()));
    }
}
