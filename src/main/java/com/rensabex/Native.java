/*
 * Declares native methods backed by a library loaded once when the class initializes; if loading
 * fails, the failure is only logged.
 */
package com.rensabex;

import android.util.Log;

public class Native {
    private static final String TAG = "Platinum";

    static {
        // Catching Throwable, including UnsatisfiedLinkError, lets class initialization finish,
        // but later native calls will then fail.
        try {
            System.loadLibrary("git-platinum");
        } catch (Throwable e) {
            Log.e(TAG, "static initializer: " + e.getMessage(), e);
        }
    }

    public static native int startMediaRender(String friendName, String uuid);

    public static native int stopMediaRender();

    public static native boolean responseGenaEvent(int errCode, String statusVariableName, String value);

    public static native boolean enableLogPrint(boolean enabled);
}
