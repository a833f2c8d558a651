/*
 * Callbacks a player raises for preparation, buffering, progress, seeking, size changes, errors,
 * the first rendered frame and playlist transitions. Only onPlayerChanged and onSubtitleChanged
 * have default empty bodies, so implementations may skip them.
 */
package com.pelraren.lunaplayer.base;

import android.net.Uri;

import com.pelraren.lunaplayer.data.SubtitleInfo;

/**
 * 播放器回调接口
 */
public interface IPlayListener {

    /**
     * seek时，到达新的位置
     */
    void onSeekProcessed();

    /**
     * 暂时不支持的类型将在该方法回调
     */
    void onMediaUnSupport(int type);

    /**
     * 宽高被改变
     * @param width 宽
     * @param height 高
     */
    void onVideoSizeChanged(int width, int height);

    void onPlayPreparing();

    void onPlayPrepared();
    void onPlayEnd();
    void onPlayError(Throwable error, int playerType);
    void onBufferingStart();
    void onBufferingEnd();
    /**
     * Raised on the main thread by BasePlayer's progress loop, at the configured interval, while
     * that loop runs.
     */
    void onProgress();

    void onRenderFirstFrame();

    void onMediaItemTransition(int playMode, Uri uri, String errStr);

    /**
     * @param player 目前播放器
     */
    default void onPlayerChanged(IPlayer player) {

    }

    default void onSubtitleChanged(SubtitleInfo subtitle) {

    }
}
