/*
 * Runnable posted by ImageEntry.startAnimation to the main thread. A LottieDrawable, when Lottie
 * support is installed, is started with playAnimation, and anything else is cast to Animatable and
 * started. The drawable is captured when the task is posted, so a later rebind of the entry does
 * not change which drawable starts.
 */
package com.pelraren.view.cell.component;

import android.graphics.drawable.Animatable;

import com.airbnb.lottie.LottieDrawable;
import com.pelraren.view.cell.Supports;

final class StartAnimationTask implements Runnable {
    final ImageEntry owner;
    final Object drawable;

    StartAnimationTask(ImageEntry entry, Object drawable) {
        this.owner = entry;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (Supports.installed(Supports.PF_LOTTIE) && this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).playAnimation();
        } else {
            ((Animatable) this.drawable).start();
        }
    }
}
