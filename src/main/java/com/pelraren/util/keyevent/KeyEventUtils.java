package com.pelraren.util.keyevent;

import android.app.Instrumentation;

public class KeyEventUtils {
    /**
     * Injects a key press and release into the focused window; not on the main thread, as
     * Instrumentation's sync calls refuse it.
     */
    public static void sendKeyEvent(int keyCode) {
        new Instrumentation().sendKeyDownUpSync(keyCode);
    }
}
