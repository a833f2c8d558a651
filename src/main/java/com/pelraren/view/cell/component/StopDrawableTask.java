/*
 * Runnable posted by ImageEntry.release to stop an Animatable drawable on the main thread after it
 * has been detached from the entry.
 */
package com.pelraren.view.cell.component;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

final class StopDrawableTask implements Runnable {
    final ImageEntry owner;
    final Drawable drawable;

    StopDrawableTask(ImageEntry entry, Drawable drawable) {
        this.owner = entry;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        ((Animatable) this.drawable).stop();
    }
}
