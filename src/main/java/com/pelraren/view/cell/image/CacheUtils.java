/*
 * Sizes and locates the on-disk image cache and checks array ranges; each helper is static and
 * keeps no state.
 */
package com.pelraren.view.cell.image;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.nio.charset.Charset;

final class CacheUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The size is 2% of total blocks times block size, clamped to 10–100 MB: 32 GB gives about 655
     * MB, cut to 100 MB; 256 MB gives about 5 MB, raised to 10 MB.
     */
    static long calculateDiskCacheSize(File dir) {
        long size = 10 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection ConstantConditions
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 100 * 1024 * 1024), 10 * 1024 * 1024);
    }

    static File getCacheDirectory(Context context) {
        File appCacheDir = new File(context.getApplicationContext().getCacheDir(), "image-cache");
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // (offset | count) < 0 catches either value being negative in one test through the sign
        // bit; length 10, offset 4, count 7 fails because 10 - 4 = 6 < 7.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
        }
    }
}
