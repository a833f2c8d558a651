/*
 * Extends the facade with an ordered list of player factories and a fallback: when the current
 * player reports an error or an unsupported codec through the intercept hooks, that player is
 * released, one is built from the next factory, and the last source is started again.
 * currFactoryIndex is the shared cursor that buildPlayer reads, tryNextPlayer advances and reset
 * rewinds. start records the source, lets the subclass hook choose a player, and only then calls
 * the base start.
 */
package com.pelraren.lunaplayer.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;

import java.util.List;

/**
 * @Description: contain multiple player to instance
 */

public class MultiLunaPlayer extends LunaPlayer {
    protected final List<IPlayerFactory> factoryList;
    /**
     * Index into factoryList of the factory the current player came from or should come from; it
     * starts at 0.
     */
    protected int currFactoryIndex;
    /**
     * The source that tryNextPlayer replays; it stays null until the first start.
     */
    private SourceConfig lastSourceConfig;

    public MultiLunaPlayer(Context context, List<IPlayerFactory> factoryList, IPlayListener playListener, PlayerConfig playerConfig, boolean delayCreate) {
        super(context, playListener, playerConfig);
        this.factoryList = factoryList;

        // With delayCreate false the first factory's player is built now; with true the player
        // stays null until a subclass builds it.
        if (!delayCreate && factoryList.size() > 0) {
            player = (this.factoryList.get(0)).getPlayer(this.context, playListenerWrapper, playerConfig);
        }
    }


    @Override
    public void start(SourceConfig configure) {
        // Saved before the hook runs so any later fallback replays this same source.
        lastSourceConfig = configure;
        maybeCreatePlayerWithPriorityStrategy(configure);
        super.start(configure);
    }

    /**
     * hook for subclasses to choose the player before the source is started
     */
    protected void maybeCreatePlayerWithPriorityStrategy(SourceConfig configure) {
    }

    /**
     * recreate surface
     */
    protected void recreateSurface() {
        // Hiding and showing the SurfaceView makes it destroy and recreate its surface, so
        // surfaceCreated runs again and hands the holder to the new player.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    protected void recreateTexture() {
        if (textureView != null) {
            // Removing and re-adding the view at the same index makes it produce a new
            // SurfaceTexture, which onSurfaceTextureAvailable wraps for the new player; the view
            // must already sit in a ViewGroup parent.
            ViewGroup parent = (ViewGroup) textureView.getParent();
            int index = parent.indexOfChild(textureView);
            parent.removeView(textureView);
            parent.addView(textureView, index);
        }
    }

    protected void buildPlayer() {
        Log.d(TAG, "build player");
        if (factoryList == null) {
            return;
        }
        // An index past the end or a null factory leaves player unchanged, which is null when
        // release ran just before.
        if (currFactoryIndex < factoryList.size()) {
            IPlayerFactory factory = factoryList.get(currFactoryIndex);
            if (factory == null) {
                return;
            }
            player = factory.getPlayer(context, playListenerWrapper, configure);
        }
    }

    @Override
    public void reset() {
        // The factory index is rewound. If a later factory built the current player, the first
        // factory's player is rebuilt so the index matches it; then the player is reset.
        if (currFactoryIndex != 0) {
            release();
            currFactoryIndex = 0;
            buildPlayer();
        }
        currFactoryIndex = 0;
        super.reset();
    }

    /**
     * PlayerIntercept
     */
    @Override
    public boolean interceptError(Throwable throwable, int errorCode) {
        // A true result means another factory has already taken over playback.
        if (tryNextPlayer()) {
            return true;
        }
        return super.interceptError(throwable, errorCode);
    }

    @Override
    public boolean interceptorUnSupport(int codec) {
        if (tryNextPlayer()) {
            return true;
        }
        return super.interceptorUnSupport(codec);
    }

    private boolean tryNextPlayer() {
        // The index advances even when no factory is left: with 2 factories, a failure at 0 moves
        // to 1 and restarts, a second failure moves to 2 and returns false, and it keeps growing
        // until reset. super.start is used rather than start so the subclass hook does not pick
        // the factory again.
        currFactoryIndex++;
        if (currFactoryIndex < factoryList.size()) {
            Log.d(TAG, "use next player to play");
            release();
            buildPlayer();
            super.start(lastSourceConfig);
            return true;
        } else {
            Log.d(TAG, "no more player to use");
            return false;
        }
    }
}
