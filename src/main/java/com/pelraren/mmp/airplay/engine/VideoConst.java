/*
 * Integer message codes for URL-based video casting. Play, scrub, rate, stop, playback-info query
 * and video/audio URL updates are 2001 to 2007. Player state events prepared, playing, paused and
 * stopped are 40001 to 40004.
 */
package com.pelraren.mmp.airplay.engine;

/**
 * 视频投屏消息定义
 */
public class VideoConst {
    /**
     * Each request code is this base plus an offset, which keeps them apart from the 1000-range
     * mirror codes.
     */
    public static final int AIRPLAY_VIDEO_PLAY_BASE           = 2000;
    public static final int AIRPLAY_VIDEO_PLAY                = AIRPLAY_VIDEO_PLAY_BASE + 1;
    public static final int AIRPLAY_VIDEO_SCRUB               = AIRPLAY_VIDEO_PLAY_BASE + 2;
    public static final int AIRPLAY_VIDEO_RATE                = AIRPLAY_VIDEO_PLAY_BASE + 3;
    public static final int AIRPLAY_VIDEO_STOP                = AIRPLAY_VIDEO_PLAY_BASE + 4;
    public static final int AIRPLAY_VIDEO_GET_PLAYBACK_INFO   = AIRPLAY_VIDEO_PLAY_BASE + 5;
    public static final int AIRPLAY_VIDEO_UPDATE_VIDEO_URL_INFO = AIRPLAY_VIDEO_PLAY_BASE + 6;
    public static final int AIRPLAY_VIDEO_UPDATE_AUDIO_URL_INFO = AIRPLAY_VIDEO_PLAY_BASE + 7;

    public static final int AIRPLAY_PLAYER_EVENT_PREPARED     = 40001;
    public static final int AIRPLAY_PLAYER_EVENT_PLAYING      = 40002;
    public static final int AIRPLAY_PLAYER_EVENT_PAUSED       = 40003;
    public static final int AIRPLAY_PLAYER_EVENT_STOPPED      = 40004;
}
