/*
 * Turns a duration in milliseconds into zero-padded "HH:MM:SS" text.
 */
package com.pelraren.mmp.utils;

import java.util.Locale;

public class TimeUtil {
    public static String formatTime(long milliseconds) {
        // Fractions of a second are dropped, and hours do not wrap at 24. Example: 3723500 gives
        // 01:02:03, and 90000000 gives 25:00:00.
        long second = (milliseconds / 1000) % 60;
        long minute = ((milliseconds / 1000) / 60) % 60;
        long hour = ((milliseconds / 1000) / 60) / 60;
        String ret = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        return ret;
    }
}
