/*
 * Chooses the player at each start by matching the first media URL against the priority
 * strategies. When a matching strategy's factory is in the list, that factory's player is used,
 * rebuilt only if the current one came from another factory, and the error fallback of
 * MultiLunaPlayer is switched off; with no match, the first factory is used and fallback stays on.
 * Replacing a player also recreates the SurfaceView and TextureView surfaces so the new player
 * gets a render target.
 */
package com.pelraren.lunaplayer.player;

import android.content.Context;
import android.util.Log;

import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;
import com.pelraren.lunaplayer.data.MediaData;
import com.pelraren.lunaplayer.strategy.PriorityStrategy;

import java.util.List;
import java.util.Set;

/**
 * @Description: picks the player factory by priority strategy, automatic player switching only applies when no strategy matches
 */

public class PriorityStrategyLunaPlayer extends MultiLunaPlayer {

    private final Set<PriorityStrategy> priorityStrategySet;
    /**
     * True lets errors reach MultiLunaPlayer's next-factory retry; it is set again on every start.
     */
    private boolean intercept = true;

    public PriorityStrategyLunaPlayer(Context context, List<IPlayerFactory> factoryList, Set<PriorityStrategy> priorityStrategySet, IPlayListener playListener, PlayerConfig playerConfig, boolean delayCreate) {
        super(context, factoryList, playListener, playerConfig, delayCreate);
        this.priorityStrategySet = priorityStrategySet;
    }

    @Override
    protected void maybeCreatePlayerWithPriorityStrategy(SourceConfig config) {
        // Only the first media entry's URL decides, so the list must hold at least one MediaData.
        String mediaUrl = ((MediaData) config.getMediaDataList().get(0)).getUrl();
        IPlayerFactory bestPlayerFactory = findBestPlayerFactory(mediaUrl);
        if (bestPlayerFactory != null) {
            if (player == null) {
                // First start after delayed creation: there is no old player to release, and the
                // base start applies the saved render target.
                player = bestPlayerFactory.getPlayer(context, playListenerWrapper, configure);
                Log.d(TAG, "direct use best player factory create player");
            } else if (!player.isCreateByTheFactory(bestPlayerFactory)) {
                // release nulls player and removes the holder callback before the replacement is
                // built.
                release();
                player = bestPlayerFactory.getPlayer(context, playListenerWrapper, configure);
                //重建渲染视图，让新播放器重新绑定surface
                recreateSurface();
                recreateTexture();
                Log.d(TAG, "release last player, recreate player");
            } else {
                Log.d(TAG, "current player is the best, not need recreate");
            }
            // 命中优先策略时不再自动切换播放器
            intercept = false;
        } else {
            // No match: the cursor goes back to 0 so fallback begins from the first factory.
            currFactoryIndex = 0;
            if (player == null) {
                Log.d(TAG, "player is null, create player first");
                buildPlayer();
            } else {
                // The current player is kept only if factory 0 built it; for example, if the
                // previous URL matched a strategy for factory 1 and this one matches none, factory
                // 1's player is released and factory 0's is built.
                IPlayerFactory factory = factoryList.get(currFactoryIndex);
                if (!player.isCreateByTheFactory(factory)) {
                    release();
                    buildPlayer();
                    recreateSurface();
                    recreateTexture();
                    Log.d(TAG, "current player should abandoned");
                }
            }
            intercept = true;
        }
    }

    /**
     * get best factory
     *
     * @param mediaUrl mediaUrl
     * @return factory of the first strategy fitting the url, or null
     */
    private IPlayerFactory findBestPlayerFactory(String mediaUrl) {
        if (priorityStrategySet == null || priorityStrategySet.size() == 0) {
            return null;
        }
        // Strategies are tried in set order; the first fitting one whose factory class has an
        // instance in factoryList wins, and a fitting strategy whose class was never added is
        // skipped. Classes are compared by canonical name, so a class without one never matches.
        for (PriorityStrategy priorityStrategy : priorityStrategySet) {
            if (priorityStrategy.fitFormat(mediaUrl)) {
                for (IPlayerFactory factory : factoryList) {
                    if (factory.getClass().getCanonicalName() != null && factory.getClass().getCanonicalName().equals(priorityStrategy.getFactoryClazz().getCanonicalName())) {
                        return factory;
                    }
                }
            }
        }
        return null;
    }

    /**
     * PlayerIntercept
     */
    @Override
    public boolean interceptError(Throwable throwable, int errorCode) {
        Log.d(TAG, "interceptError intercept:" + intercept);
        // With a strategy in use the error is not retried with another factory.
        if (intercept) {
            return super.interceptError(throwable, errorCode);
        }
        return false;
    }

    @Override
    public boolean interceptorUnSupport(int codec) {
        Log.d(TAG, "interceptorUnSupport intercept:" + intercept);
        if (intercept) {
            return super.interceptorUnSupport(codec);
        }
        return false;
    }

}
