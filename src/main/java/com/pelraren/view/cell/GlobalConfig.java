/*
 * Holds process-wide settings as public static fields that other code reads and may overwrite,
 * plus a registry of behavior bits kept per cell id. Most defaults are fixed literals.
 * ENABLE_ACCESSIBILITY depends on the build type, and the image loader thread count and memory
 * budget are computed once at class load from the device. addBehavior and removeBehavior update
 * both the cell's businessFlags and the id registry, while the hasBehavior queries read only the
 * registry.
 */
package com.pelraren.view.cell;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

@SuppressWarnings("WeakerAccess")
public final class GlobalConfig {

    public static int SHOW_CONTENT;

    public static int SHOW_BORDER;

    public static boolean SHOW_SCENE;

    public static boolean SHOW_RENDER;

    public static long SHOW_RENDER_INTERVAL;

    public static boolean SHOW_RENDER_DEBUG_UI = true;

    public static boolean AUTO_REPAIR_NULL_SCENE;

    @Deprecated
    public static boolean FRAME_MUTEX;

    /**
     * True only on builds whose type is userdebug, compared ignoring case.
     */
    public static boolean ENABLE_ACCESSIBILITY = "userdebug".equalsIgnoreCase(Build.TYPE);

    public static boolean ACCESSIBILITY_WITH_INVISIBLE = false;

    public static boolean IS_RESOLUTION_MACH;

    public static boolean RTOL;

    public static long FRAME_TIME;

    /**
     * 16666666 ns is one sixtieth of a second, truncated.
     */
    public static long FRAME_INTERVAL_NANOS = 16666666L;

    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    public static int DENSITY;

    public static float ANIMATION_SPEED_RATE = 1.0f;

    public static boolean CONVERT_SAVE_LAYER_ALPHA = true;

    public static int DESIGN_RESOLUTION = 1080;

    public static boolean DESIGN_RESOLUTION_STANDARD = true;

    public static boolean AUTO_RESOLUTION = true;

    public static boolean IMAGE_DECODE_FORCE_BYTE_ARRAY = true;

    public static boolean IMAGE_SHOWN = true;

    public static boolean IMAGE_SHOWN_ON_STOP_SCROLL = true;

    /* milliseconds */
    public static int IMAGE_LOADER_TIMEOUT_CONNECT = 10000;
    public static int IMAGE_LOADER_TIMEOUT_READ = 10000;

    public static int IMAGE_LOADER_RETRY_COUNT = 3;

    /**
     * One fewer than the processor count but at least 1: 8 processors give 7, a single processor
     * gives 1.
     */
    public static int IMAGE_LOADER_SIZE = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);

    public static int IMAGE_MEMORY_SIZE = computeImageMemorySize();

    public static Bitmap.Config IMAGE_FORMAT = Bitmap.Config.ARGB_8888;

    public static boolean IMAGE_HARDWARE_SUPPORT = false;

    public static int PRELOAD_SPACE_H = 0;

    public static int PRELOAD_SPACE_V = 1;

    public static int IMAGE_ENGINE = 0;

    public static boolean IMAGE_SIZE_LIMIT = false;

    @Deprecated
    public static boolean IMAGE_DOWNLOAD_NO_CACHE_RETRY = false;

    public static boolean FOCUS_SCALE = true;

    public static float FOCUS_SCALE_DELTA = 56;

    public static boolean FOCUS_CHANGE_3D = true;

    public static int FOCUS_MAX_3D_ROTATE = 1;

    public static int FOCUS_MAX_3D_OFF = 4;

    public static boolean FOCUS_NONE_FEEDBACK = true;

    public static boolean FOCUS_KEEP_CENTER = true;

    public static boolean FOCUS_IN_TOUCH_MODE = true;

    public static boolean FOCUS_CHANGEABLE_INVISIBLE = true;

    public static int KEY_DOWN_INTERVAL = -1;

    public static int KEY_CLICK_INTERVAL = 200;

    public static int KEY_CLICK_TO_LONG_PRESS = -1;

    /**
     * Bit masks per cell id; SparseIntArray.get returns 0 for an id never stored, so unknown ids
     * have no behaviors.
     */
    private static final SparseIntArray behaviors = new SparseIntArray();

    /**
     * Reads total memory through a reflective call on android.os.Process; any failure, including a
     * missing method or a null result, falls back to 60 MiB.
     */
    private static int computeImageMemorySize() {
        long maxMemory;
        try {
            Method m = Process.class.getDeclaredMethod("getTotalMemory");
            maxMemory = (Long) m.invoke(null);

        } catch (Throwable e) {
            return 60 * 1024 * 1024;
        }

        // Otherwise 3% of total memory plus 30 MiB: 2 GiB total gives about 61 MiB + 30 MiB,
        // roughly 91 MiB.
        return (int) (maxMemory * 0.03f) + 30 * 1024 * 1024;
    }

    public static final int BEHAVIOR_NO_FOCUS_SCALE             = 0X00000001;

    public static final int BEHAVIOR_NO_FOCUS_3D                = 0X00000002;

    public static final int BEHAVIOR_NO_FOCUS_CLICK             = 0X00000004;

    public static final int BEHAVIOR_NO_EFFECTS                 = 0X00000007; // ON (SCALE | _3D | CLICK);

    public static final int BEHAVIOR_NO_FOCUS_KEEP_CENTER       = 0X00000018; // ON (KEEP_CENTER_H | KEEP_CENTER_V);

    public static final int BEHAVIOR_NO_FOCUS_KEEP_CENTER_V     = 0X00000008;

    public static final int BEHAVIOR_NO_FOCUS_KEEP_CENTER_H     = 0X00000010;

    public static final int BEHAVIOR_NO_FOCUS_FEEDBACK          = 0X00000060; //  ON (FEEDBACK_H | FEEDBACK_V);

    public static final int BEHAVIOR_NO_FOCUS_FEEDBACK_V        = 0X00000020;

    public static final int BEHAVIOR_NO_FOCUS_FEEDBACK_H        = 0X00000040;

    public static final int BEHAVIOR_FOCUS_AUTO_MOVE_DIR_MAX    = 0X00000080;

    public static final int BEHAVIOR_LONG_PRESS_SCROLL          = 0X00000100;

    public static void addBehavior(Cell cell, int behavior) {
        cell.businessFlags |= behavior;
        // Queries read only the id registry, so cells sharing an id share behaviors.
        addBehavior(cell.id, behavior);
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Deprecated
    public static synchronized void addBehavior(int cellId, int behavior) {
        // The id-based methods are synchronized on the class, so reads and updates of the shared
        // array do not interleave.
        behaviors.put(cellId, (behaviors.get(cellId)|behavior));
    }

    public static void removeBehavior(Cell cell, int behavior) {
        cell.businessFlags &= ~behavior;
        removeBehavior(cell.id, behavior);
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Deprecated
    public static synchronized void removeBehavior(int cellId, int behavior) {
        // The id stays in the registry with the remaining bits, possibly 0.
        behaviors.put(cellId, (behaviors.get(cellId)&~behavior));
    }

    /**
     * Walks from the cell through each parent to the top, returning true at the first one whose id
     * has every requested bit.
     */
    public static boolean hasBehaviorWithParent(Cell cell, int behavior) {
        if (cell == null) return false;
        do {
            if (hasBehavior(cell.id, behavior)) return true;
            cell = cell.parent;
        } while (cell != null);
        return false;
    }

    public static boolean hasBehavior(Cell cell, int behavior) {
        if (cell == null) return false;
        return hasBehavior(cell.id, behavior);
    }

    @Deprecated
    public static synchronized boolean hasBehavior(int cellId, int behavior) {
        // Every bit of behavior must be set: asking for BEHAVIOR_NO_EFFECTS is true only when the
        // scale, 3D and click bits are all present.
        return behavior == (behaviors.get(cellId) & behavior);
    }

}
