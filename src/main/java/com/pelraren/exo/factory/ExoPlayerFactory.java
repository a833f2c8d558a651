/*
 * Creates the ExoPlayer-backed BasePlayer for the player abstraction, passing itself in as the
 * owning factory, and tells the listener about the new player before returning it.
 */
package com.pelraren.exo.factory;

import android.content.Context;

import com.pelraren.exo.player.GimiExoPlayer;
import com.pelraren.lunaplayer.base.BasePlayer;
import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;

/**
 * @description 暴露给外部的工厂创造方法
 */

public class ExoPlayerFactory implements IPlayerFactory {
    @Override
    public BasePlayer getPlayer(Context context, IPlayListener playListener, PlayerConfig playConfigure) {
        BasePlayer basePlayer = new GimiExoPlayer(context, playListener, playConfigure, this);
        if (playListener != null) {
            // The listener is optional; when it is null, the change notification is skipped.
            playListener.onPlayerChanged(basePlayer);
        }
        return basePlayer;
    }
}
