/*
 * Holds the int codes that a video player and its handlers share: player status values, message
 * codes, playback command codes and a toast key. Nothing here checks the values, so each new code
 * must avoid those already in use.
 */
package com.pelraren.mmp.utils;

public class VideoPlayerConst {
    /**
     * Shares the value -1 with VIDEO_PLAYER_STATUS_INVALID, so the two cannot be told apart by
     * value alone.
     */
    public static final int INIT_PLAYER_FAILDE = -1;

    public static final int VIDEO_PLAYER_STATUS_INVALID = -1;
    public static final int VIDEO_PLAYER_STATUS_STARTING = 0;
    public static final int VIDEO_PLAYER_STATUS_PLAYING = 1;
    public static final int VIDEO_PLAYER_STATUS_PAUSED = 2;

    /**********************************
     * video player msg
     *******************************/
    public static final int MSG_PLAYER_UPDATE_PROGRESS = 1;
    /**
     * Message codes are neither contiguous nor in order. 17 and 26 sit apart from their
     * neighbours, and 14, 16, 18, 19, 24 and 25 are not used in this class.
     */
    public static final int MSG_PLAYER_READY_SEEK = 2;
    public static final int MSG_PLAYER_PLAY_COMPLETED = 11;
    public static final int MSG_PLAYER_START_DONE = 12;
    public static final int MSG_PLAYER_ERROR_HAPPEN = 13;
    public static final int MSG_PLAYER_SEEK_COMPLETE = 15;
    public static final int MSG_RESUME_FROM_NEWINTENT = 26;
    public static final int MSG_HIDE_VIDEO_CONTROLLER = 20;
    public static final int MSG_PLAYER_PAUSE_FOR_BUFFERING = 21;
    public static final int MSG_PLAYER_RESUME_FROM_BUFFERING = 22;
    public static final int MSG_PLAYER_INIT_FAILED = 23;
    public static final int MSG_NOT_SUPPORT_VIDEO = 27;
    public static final int MSG_START_PREPARE_PLAY = 28;
    public static final int MSG_REFRESH_TIME_OUT = 30;
    public static final int MSG_PLAYER_FORCE_CLOSE = 17;
    public static final int MSG_REFRESH_EXIT_FLAG = 29;

    /**
     * Command codes start at 100, away from the message codes above.
     */
    public static final int MSG_PROCESS_PAUSE = 100;
    public static final int MSG_PROCESS_PLAY = 101;
    public static final int MSG_PROCESS_SEEK = 102;
    public static final int MSG_PROCESS_STOP = 103;

    /**
     * The only text constant; MSG_SHOW_TOAST at 301 sits apart from both numeric groups.
     */
    public static final String KEY_MSG_SHOW_TOAST = "KEY_MSG_SHOW_TOAST";
    public static final int MSG_SHOW_TOAST = 301;
}
