package com.pelraren.mmp.dlna.utils;

import com.pelraren.mmp.utils.CHUtils;

import java.util.Locale;

public class DlnaUtils {
    /**
     * The renderer's id: the 12 hex digits of this device's MAC, so it stays the same across
     * restarts and the renderer's own SSDP announcements can be told apart.
     */
    public static String creat12BitUUID() {
        return CHUtils.getLocalMacAddress().replace(":", "").toLowerCase(Locale.ROOT);
    }

    /**
     * UPnP time "HH:MM:SS" for a time in ms, for example 3725000 gives "01:02:05".
     */
    public static String formatTimeFromMSInt(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d",
                totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
