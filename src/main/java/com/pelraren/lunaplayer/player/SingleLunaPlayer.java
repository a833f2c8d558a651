/*
 * Binds the facade to one factory whose player is built once in the constructor; a null factory
 * leaves the player null, so every call becomes a logged no-op, and the inherited hooks provide no
 * fallback.
 */
package com.pelraren.lunaplayer.player;

import android.content.Context;

import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;

/**
 * @Description: player backed by a single player factory
 */

public class SingleLunaPlayer extends LunaPlayer {
    public SingleLunaPlayer(Context context, IPlayListener playListener, PlayerConfig configure, IPlayerFactory playerFactory) {
        super(context, playListener, configure);
        if (playerFactory != null) {
            player = playerFactory.getPlayer(context, playListenerWrapper, configure);
        }
    }
}
