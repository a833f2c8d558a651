/*
 * Each getPlayer call creates a new GimiMediaPlayer from the given context, listener and config,
 * passing the factory itself as well. It announces the new player to the listener before returning
 * it.
 */
package com.pelraren.lunaplayer.factory;

import android.content.Context;

import com.pelraren.lunaplayer.base.BasePlayer;
import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.mediaplayer.GimiMediaPlayer;

/**
 * 多媒体播放器 工厂
 */
public class MediaPlayerFactory implements IPlayerFactory {
    public MediaPlayerFactory() {
    }

    @Override
    public BasePlayer getPlayer(Context context, IPlayListener playInnerListener, PlayerConfig playerConfig) {
        GimiMediaPlayer basePlayer = new GimiMediaPlayer(context, playInnerListener, playerConfig, this);
        // A null listener is allowed; when one is present it hears onPlayerChanged before the
        // caller receives the player.
        if (playInnerListener != null) {
            playInnerListener.onPlayerChanged(basePlayer);
        }
        return basePlayer;
    }
}
