/*
 * Gives every abstract IPlayListener callback an empty body, so a caller can subclass it and
 * override only the events it cares about; onPlayerChanged and onSubtitleChanged keep the
 * interface defaults.
 */
package com.pelraren.lunaplayer.adapter;

import android.net.Uri;

import com.pelraren.lunaplayer.base.IPlayListener;

public class SimplePlayerListener implements IPlayListener {
    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onMediaUnSupport(int type) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPlayPreparing() {

    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayEnd() {

    }

    /**
     * Errors are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onPlayError(Throwable error, int playerType) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onMediaItemTransition(int playMode, Uri uri, String errorMsg) {

    }

    @Override
    public void onRenderFirstFrame() {

    }
}
