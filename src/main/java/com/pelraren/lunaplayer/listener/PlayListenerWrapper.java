/*
 * Sits between a player and an outer IPlayListener and forwards each callback to the inner
 * listener when that listener is non-null. The inner listener can be swapped at any time, while
 * the interceptor is fixed at construction. Errors and unsupported-media events are logged first
 * and then offered to the interceptor. They are forwarded only if the interceptor exists and does
 * not consume them.
 */
package com.pelraren.lunaplayer.listener;

import android.net.Uri;
import android.util.Log;

import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayer;

/**
 * 播放器状态包装类
 */
public class PlayListenerWrapper implements IPlayListener {
    private static final String TAG = "LunaPlayer";
    /**
     * Not final, because setPlayInnerListener can replace it; every forward null-checks it, so a
     * null target silently drops callbacks.
     */
    private IPlayListener playListener;

    private final IPlayerIntercept playerIntercept;


    public PlayListenerWrapper(IPlayListener playListener, IPlayerIntercept playerIntercept) {
        this.playListener = playListener;
        this.playerIntercept = playerIntercept;
    }


    @Override
    public void onPlayPreparing() {
        if (this.playListener != null) {
            this.playListener.onPlayPreparing();
        }
    }

    @Override
    public void onPlayPrepared() {
        if (this.playListener != null) {
            this.playListener.onPlayPrepared();
        }
    }

    @Override
    public void onBufferingStart() {
        if (this.playListener != null) {
            this.playListener.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (this.playListener != null) {
            this.playListener.onBufferingEnd();
        }
    }

    @Override
    public void onSeekProcessed() {
        if (this.playListener != null) {
            this.playListener.onSeekProcessed();
        }
    }

    @Override
    public void onProgress() {
        if (this.playListener != null) {
            this.playListener.onProgress();
        }
    }

    @Override
    public void onPlayEnd() {
        if (this.playListener != null) {
            this.playListener.onPlayEnd();
        }
    }

    @Override
    public void onPlayError(Throwable e, int what) {
        // Logging needs a message, but a null Throwable still goes on to the interceptor below.
        if (e != null && e.getLocalizedMessage() != null) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // forwarded only when an interceptor exists and does not consume the error
        if (this.playerIntercept != null && !this.playerIntercept.interceptError(e, what)) {
            if (this.playListener != null) {
                this.playListener.onPlayError(e, what);
            }
        }
    }

    @Override
    public void onMediaUnSupport(int what) {
        Log.e(TAG, "media not support :" + what);
        // Follows the same rule as errors: with a null interceptor the event is only logged, and a
        // true return from interceptorUnSupport consumes it.
        if (this.playerIntercept != null && !this.playerIntercept.interceptorUnSupport(what)) {
            if (this.playListener != null) {
                this.playListener.onMediaUnSupport(what);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (this.playListener != null) {
            this.playListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onRenderFirstFrame() {
        if (this.playListener != null) {
            this.playListener.onRenderFirstFrame();
        }
    }

    @Override
    public void onMediaItemTransition(int index, Uri mediaUri, String mediaId) {
        if (this.playListener != null) {
            this.playListener.onMediaItemTransition(index, mediaUri, mediaId);
        }
    }

    @Override
    public void onPlayerChanged(IPlayer newPlayer) {
        if (this.playListener != null) {
            this.playListener.onPlayerChanged(newPlayer);
        }
    }

    /**
     * Redirects all later callbacks to the new listener; passing null silences them, and the
     * interceptor is kept either way.
     */
    public void setPlayInnerListener(IPlayListener playListener) {
        this.playListener = playListener;
    }
}
