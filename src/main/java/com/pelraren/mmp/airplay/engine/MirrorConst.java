/*
 * Integer message codes for mirror-session events. Video stream start, codec, data, heartbeat and
 * stop are 1001 to 1005. Audio volume, progress, stream, cover art and metadata events are 1006 to
 * 1012. A new-connection code 1013 follows, and a separate stop event sits at 50001.
 */
package com.pelraren.mmp.airplay.engine;

/**
 * 镜像投屏消息定义
 */
public class MirrorConst {
    public static final int AIRPLAY_NEW_CONNECTION                  = 1013;

    /**
     * Stream codes are offsets from this base, so changing it shifts codes 1001 to 1012. The
     * literal 1013 above would not move with it.
     */
    public static final int AIRPLAY_MIRROR_BASE                     = 1000;
    public static final int AIRPLAY_MIRROR_STREAM_STARTED           = AIRPLAY_MIRROR_BASE + 1;
    public static final int AIRPLAY_MIRROR_STREAM_CODEC             = AIRPLAY_MIRROR_BASE + 2;
    public static final int AIRPLAY_MIRROR_STREAM_DATA              = AIRPLAY_MIRROR_BASE + 3;
    public static final int AIRPLAY_MIRROR_STREAM_HEARTBEAT         = AIRPLAY_MIRROR_BASE + 4;
    public static final int AIRPLAY_MIRROR_STREAM_STOPPED           = AIRPLAY_MIRROR_BASE + 5;

    public static final int AIRPLAY_MIRROR_AUDIO_SET_VOLUME         = AIRPLAY_MIRROR_BASE + 6;
    public static final int AIRPLAY_MIRROR_AUDIO_SET_PROGRESS       = AIRPLAY_MIRROR_BASE + 7;
    public static final int AIRPLAY_MIRROR_AUDIO_STREAM_STARTED     = AIRPLAY_MIRROR_BASE + 8;
    public static final int AIRPLAY_MIRROR_AUDIO_STREAM_DATA        = AIRPLAY_MIRROR_BASE + 9;
    public static final int AIRPLAY_MIRROR_AUDIO_STREAM_STOPPED     = AIRPLAY_MIRROR_BASE + 10;
    public static final int AIRPLAY_MIRROR_AUDIO_COVERART_UPDATE    = AIRPLAY_MIRROR_BASE + 11;
    public static final int AIRPLAY_MIRROR_AUDIO_METADATA_UPDATE    = AIRPLAY_MIRROR_BASE + 12;

    /**
     * Lies far outside the 1000 range, so it cannot collide with the stream codes above.
     */
    public static final int AIRPLAY_MIRROR_EVENT_STOPPED            = 50001;
}
