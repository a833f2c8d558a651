package com.pelraren.view.cell.component;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A frame animation as the image pipeline keeps it: it draws the AnimationDrawable's current frame
 * and is Animatable, so ImageEntry starts and stops it like other animated images.
 */
final class FrameDrawable extends DrawableWrapper implements Animatable {
    private final AnimationDrawable frames;

    FrameDrawable(AnimationDrawable frames) {
        super(frames);
        this.frames = frames;
    }

    @Override
    public void start() {
        frames.start();
    }

    @Override
    public void stop() {
        frames.stop();
    }

    @Override
    public boolean isRunning() {
        return frames.isRunning();
    }
}
