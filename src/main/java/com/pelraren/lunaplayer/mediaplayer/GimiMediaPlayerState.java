/*
 * Lifecycle states that GimiMediaPlayer records for its platform player.
 */
package com.pelraren.lunaplayer.mediaplayer;

public enum GimiMediaPlayerState {
    IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, END, ERROR
}
