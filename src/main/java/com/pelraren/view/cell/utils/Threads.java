/*
 * Static helpers for running work on the main looper or on one shared background HandlerThread,
 * which the static initializer creates and starts when the class is first used. Post methods
 * ignore null runnables, post at once when the delay is zero or less, and with removePending first
 * drop queued copies of the same runnable. runInMain runs at once on the main thread and posts
 * otherwise.
 */
package com.pelraren.view.cell.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class Threads {
    private static final Handler backgroundHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Runs at the lowest priority, set in PriorityHandlerThread.run.
        HandlerThread thread = new PriorityHandlerThread("Cell#BG");
        thread.start();
        // getLooper blocks until the started thread has prepared its Looper, so start must come
        // first.
        Handler handler = new Handler(thread.getLooper());
        backgroundHandler = handler;
    }

    private Threads() {
        throw new IllegalAccessError();
    }

    public static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new RuntimeException("must be work in main thread.");
    }

    public static Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * uptimeMillis is an absolute time on the SystemClock.uptimeMillis clock, not a delay.
     */
    public static void postAtBackground(Runnable runnable, long uptimeMillis) {
        if (runnable == null)
            return;
        backgroundHandler.postAtTime(runnable, uptimeMillis);
    }

    public static void postAtMain(Runnable runnable, long uptimeMillis) {
        if (runnable == null)
            return;
        mainHandler.postAtTime(runnable, uptimeMillis);
    }

    public static void postToBackground(Runnable runnable) {
        postToBackground(runnable, 0L, false);
    }

    public static void postToBackground(Runnable runnable, long delayMillis) {
        postToBackground(runnable, delayMillis, false);
    }

    public static void postToBackground(Runnable runnable, long delayMillis, boolean removePending) {
        if (runnable == null)
            return;
        // E.g. repeated postToBackground(r, 100, true) leaves only the latest posting of r queued.
        if (removePending)
            backgroundHandler.removeCallbacks(runnable);
        if (delayMillis > 0L) {
            backgroundHandler.postDelayed(runnable, delayMillis);
        } else {
            backgroundHandler.post(runnable);
        }
    }

    public static void postToMain(Runnable runnable) {
        postToMain(runnable, 0L, false);
    }

    public static void postToMain(Runnable runnable, long delayMillis) {
        postToMain(runnable, delayMillis, false);
    }

    public static void postToMain(Runnable runnable, long delayMillis, boolean removePending) {
        if (runnable == null)
            return;
        if (removePending)
            mainHandler.removeCallbacks(runnable);
        if (delayMillis > 0L) {
            mainHandler.postDelayed(runnable, delayMillis);
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void removeInBackground(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
    }

    public static void removeInMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * On the main thread the runnable finishes before this returns; from any other thread it is
     * queued and runs later.
     */
    public static void runInMain(Runnable runnable) {
        if (runnable == null)
            return;
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMain(runnable, 0L, false);
        }
    }
}
