/*
 * Holds process-wide casting state in static fields: the now-playing cover, title, lyrics and
 * album text, plus flags for DLNA image push, DLNA push and mirroring. Any code can read or
 * replace these through static accessors without an instance. The values live as long as the
 * process and are not synchronized. onCreate only calls the superclass and logs.
 */
package com.pelraren.mmp.airplay;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

public class AirPlayApplication extends Application {
    private static final String TAG = "AirPlayApplication";
    /**
     * Being static, the cover stays reachable across screens until it is replaced by another
     * bitmap or by null.
     */
    private static Bitmap mMusicCover;
    private static String mMusicTitle;
    private static String mMusicLyrics;
    private static String mMusicAlumb;
    /**
     * All three flags read false until a setter changes them.
     */
    private static boolean mHasDlnaPushImage = false;
    private static boolean mIsDlnaPush = false;
    private static boolean mIsInMirroring = false;

    public static Bitmap getMusicCover() {
        return mMusicCover;
    }

    /**
     * Logs size and pixel config before storing. A 500x500 ARGB_8888 bitmap has 1,000,000 bytes,
     * logged as 976.5625 KB and about 0.95 MB. A null bitmap is logged and stored, which clears
     * the cover.
     */
    public static void setMusicCover(Bitmap bitmap) {
        if (bitmap != null) {
            Log.d(TAG,"setMusicCover "+" width = [" + bitmap.getWidth() + "] " + "height = [" + bitmap.getHeight() + "] " + "size = [" + ((float)bitmap.getByteCount() / 1024) + "KB] " + "size = [" + ((float)bitmap.getByteCount() / 1024 / 1024) + "MB] " + "format = [" + bitmap.getConfig().name() + "]");
        } else {
            Log.d(TAG,"setMusicCover" + " bitmap = [" + bitmap + "]");
        }
        mMusicCover = bitmap;
    }

    public static String getMusicTitle() {
        return mMusicTitle;
    }

    public static void setMusicTitle(String musicTitle) {
        mMusicTitle = musicTitle;
    }

    public static String getMusicLyrics() {
        return mMusicLyrics;
    }

    public static void setMusicLyrics(String musicLyrics) {
        mMusicLyrics = musicLyrics;
    }

    public static String getMusicAlumb() {
        return mMusicAlumb;
    }

    public static void setMusicAlumb(String musicAlumb) {
        mMusicAlumb = musicAlumb;
    }

    public static boolean isHasDlnaPushImage() {
        return mHasDlnaPushImage;
    }

    public static void setHasDlnaPushImage(boolean hasDlnaPushImage) {
        mHasDlnaPushImage = hasDlnaPushImage;
    }

    public static boolean isDlnaPush() {
        return mIsDlnaPush;
    }

    public static void setIsDlnaPush(boolean isDlnaPush) {
        mIsDlnaPush = isDlnaPush;
    }

    public static boolean isInMirroring() {
        return mIsInMirroring;
    }

    public static void setIsInMirroring(boolean isInMirroring) {
        mIsInMirroring = isInMirroring;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }
}
