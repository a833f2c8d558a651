/*
 * Holds shared keys and codes for media push: an action name, push type codes, property and
 * setting keys, and lists of file extensions for images, music and video. Each extension getter
 * returns a copy, so a caller that changes its array leaves the shared list as it was.
 */
package com.pelraren.mmp.utils;

public class Constants {
    public static final String ACTION_IMAGE_PUSH = "action_image_push";
    public static final int PUSH_TYPE_DLNA = 0;
    public static final int PUSH_TYPE_AIRPLAY = 1;
    public static final String SCREEN_SHARE_OPEN_FLAG = "sys.screenshare.open";
    public static final String SCREEN_SHARE_CLOSE = "persist.sys.screenshare.close";
    /**
     * CHUtils.bIsOpenDlnaAuthorize reads this key as a system setting, not as a system property.
     */
    public static final String SHARED_KEY_DLNA = "persist.push_authorization";

    public static String[] getImageExtension() {
        return IMAGE_EXTENSION.clone();
    }
    public static String[] getMusicExtension() {
        return MUSIC_EXTENSION.clone();
    }
    public static String[] getVideoExtension() {
        return VIDEO_EXTENSION.clone();
    }

    /**
     * Entries are lowercase and include the leading dot.
     */
    private static final String[] IMAGE_EXTENSION = new String[] {
            ".png", ".gif", ".jpg", ".jpeg", ".webp", ".bmp"
    };

    private static final String[] MUSIC_EXTENSION = new String[] {
            ".mp3", ".mp2", ".wav", ".wma", ".ra", ".aac", ".m4a", ".ogg",
            ".rm", ".flac", ".ape", ".dts", ".ac3"
    };

    private static final String[] VIDEO_EXTENSION = new String[] {
            ".avi", ".asf", ".wmv", ".m2t", ".m2ts", ".mts", ".ts", ".tp",
            ".trp", ".mpg", ".mpeg", ".m2p", ".mp4", ".flv", ".vob",
            ".mkv", ".mov", ".3gp", ".dat", ".f4v", ".m4v", ".webm"
    };
}
