/*
 * Logs a debug message only when the AirplayServer log level is 8 or higher. Lower levels suppress
 * trace output.
 */
package com.pelraren.mmp.airplay.utils;

import android.util.Log;

import com.pelraren.mmp.airplay.engine.AirplayServer;

public class Debug {
    private static final int LEVEL = 8;

    public static void trace(String TAG, String str) {
        if (AirplayServer.getInstance().getLogLevel() >= LEVEL) {
            Log.d(TAG, str);
        }
    }
}
