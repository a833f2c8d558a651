/*
 * Builds a BasePlayer for a context, listener and config; players later match their factory by its
 * simple class name.
 */
package com.pelraren.lunaplayer.base;

import android.content.Context;

import com.pelraren.lunaplayer.config.PlayerConfig;

/**
 * desc: 播放器工厂接口，通过不同的工厂创建不同的播放器
 */
public interface IPlayerFactory {
    BasePlayer getPlayer(Context context, IPlayListener listener, PlayerConfig configure);
}
