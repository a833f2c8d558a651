/*
 * Loads images by URL through one downloader chosen when the class is first used, based on
 * GlobalConfig.IMAGE_ENGINE, and turns them into bitmaps or into GIF, Lottie or xsvg drawables. It
 * also keeps a registry of custom loaders keyed by resource class. fetch is the central file path:
 * it looks up the disk cache, calls saveToCache to download on a miss, then looks again, and falls
 * back to the raw body file when the cache entry is absent. saveToCache either reads the body
 * through or, for no-store or no-cache responses, writes it to the body file itself. load and
 * load4xsvg go through fetch, while load4Gif and load4Lottie read the response stream directly.
 */
package com.pelraren.view.cell.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.utils.ReportManager;
import com.pelraren.xsvg.XSVG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载器
 */
public final class ImageLoader {

    private static final String TAG = "CellTrace";

    public static Drawable globalHolderImage;

    /**
     * load receives the resource object itself, and decodeCustom passes its return value on
     * untouched, so any type may come back.
     */
    public interface CustomLoader<T> {
        /**
         * 对特定类型的图片资源进行加载
         *
         * @param res 图片资源描述信息
         * @param targetWidth 渲染目标宽度
         * @param targetHeight 渲染目标高度
         * @return 加载得到的图片资源
         */
        Object load(T res, int targetWidth, int targetHeight);
    }

    /**
     * Keyed by the fully qualified class name, so a loader matches only objects of exactly that
     * class, not its subclasses.
     */
    private static final Map<String, CustomLoader> loaders = new HashMap<>(2);

    /**
     * 注册一个自定义的图片解析器
     *
     * @param type 资源类型
     * @param loader 资源解析器
     * @param <T> 类型
     */
    public static <T> void register(Class<T> type, CustomLoader<T> loader) {
        // Registering a second loader for the same class replaces the first one. A null type or a
        // null loader throws NullPointerException before the map is touched.
        if (type != null) {
            if (loader != null) {
                loaders.put(type.getName(), loader);
            } else {
                throw new NullPointerException("can't register null loader for " + type);
            }
        } else {
            throw new NullPointerException("can't register null type");
        }
    }

    public static Object decodeCustom(Object key, int targetWidth, int targetHeight) {
        if (key == null) {
            return null;
        }
        // Lookup uses the runtime class of key. A key whose class has no registered loader yields
        // null.
        CustomLoader loader = loaders.get(key.getClass().getName());
        if (loader != null) {
            // Only Error, such as OutOfMemoryError while decoding, is caught, logged and turned
            // into null. Exceptions thrown by the loader reach the caller.
            try {
                return loader.load(key, targetWidth, targetHeight);
            } catch (Error e) {
                Log.e(TAG, "[decode]>> err: " + e.getMessage() + " key: " + key);
            }
        }
        return null;
    }

    // --------------------------------------------------------------------------------------------

    // IMAGE_ENGINE: 0 自动选择，1 HttpURLConnection，2 okhttp
    static {
        // Runs once, at class initialization. Engine 0 uses okhttp when Supports reports it
        // installed and HttpURLConnection otherwise. Engine 2 without okhttp, or any value outside
        // 0 to 2, throws, which makes the initialization of ImageLoader fail.
        if (GlobalConfig.IMAGE_ENGINE == 0) {
            downloader = Supports.installed(Supports.PF_OKHTTP) ? new OkHttpImageLoader()
                    : new HttpUrlCache();
        } else if (1 == GlobalConfig.IMAGE_ENGINE) {
            downloader = new HttpUrlCache();
        } else if (2 == GlobalConfig.IMAGE_ENGINE) {
            if (Supports.installed(Supports.PF_OKHTTP)) {
                downloader = new OkHttpImageLoader();
            } else {
                throw new RuntimeException("image downloader can't find 'okhttp' support!");
            }
        } else {
            throw new RuntimeException("image downloader config error, " +
                    "please check 'GlobalConfig.IMAGE_ENGINE'");
        }
    }

    /**
     * Declared after the static block and has no initializer, so it keeps the instance assigned
     * there. Adding an initializer here would overwrite that instance.
     */
    private static UrlCache downloader;

    /**
     * 将指定 url 对应的原始文件存储到缓存目录
     * <p>方法会执行比较耗时的 io 操作，请在子线程中操作
     *
     * @param url 图片链接
     */
    @Deprecated
    public static boolean download(String url) {
        if (Supports.isEmpty(url)) {
            return false;
        }
        // cacheIfPossible true lets a cache hit count as success without any download.
        return saveToCache(Supports.getContext(), url, true);
    }

    /**
     * 查找给定 url 的缓存文件
     * <p>方法会执行比较耗时的 io 操作，请在子线程中操作
     *
     * @param url 图片链接
     * @param gzippedRef 用于返回文件是否为经过 gzip 压缩的文件
     * @param cacheOnly 是否只查找缓存中的文件
     * @return 返回查找到的缓存文件
     */
    public static File fetch(String url, boolean[] gzippedRef, boolean cacheOnly) {
        if (Supports.isEmpty(url)) {
            return null;
        }
        try {
            Context context = Supports.getContext();
            // Locks on the String instance, so only callers passing the same String object are
            // serialized. Equal but distinct strings do not wait for each other.
            synchronized (url) {
                int retry = 0;
                // At most two passes. The first pass misses, downloads and increments retry. The
                // second pass either hits the cache or reaches the fallbacks below, and each of
                // those branches returns.
                while (true) {
                    UrlCache.CachedResponse resp;
                    // disablePipe true asks only for the file, so a hit carries no open stream
                    // that would need closing.
                    resp = downloader.getCached(context, url, true);
                    if (resp != null) {
                        if (gzippedRef != null) {
                            gzippedRef[0] = resp.gzipped;
                        }
                        return resp.file;
                    }

                    /*
                     * 以下逻辑将：
                     * 1、缓存信息被删除，但 xxx.1 文件可能存在的情况下请求原始文件；
                     * 2、下载文件时不存储缓存而将其存储到指定路径下的情况下，在能找到原始文件时请求文件路径；
                     */
                    if (retry > 0) {
                        // A second download happens only when IMAGE_DOWNLOAD_NO_CACHE_RETRY is
                        // set, because && skips saveToCache otherwise. cacheIfPossible false
                        // forces a network request again.
                        boolean retryAfterSave = GlobalConfig.IMAGE_DOWNLOAD_NO_CACHE_RETRY &&
                                saveToCache(context, url, false);
                        if (retryAfterSave) {
                            resp = downloader.getCached(context, url, true);
                            if (resp != null) {
                                Log.i(TAG, "[fetch]>> msg: can't find cache file. retry succeed! uri: " + url);
                                if (gzippedRef != null) {
                                    gzippedRef[0] = resp.gzipped;
                                }
                                return resp.file;
                            }
                        }
                        // Checks the body file directly, without its head file. This is the path
                        // where saveToCache writes no-store bodies, and files found this way are
                        // reported as not gzipped.
                        File f = downloader.getBodyFile(context, url);
                        if (f.exists() && f.canRead() && f.length() > 0) {
                            resp = new UrlCache.CachedResponse(null, f.length(), f, false, false);
                        } else {
                            resp = null;
                        }
                        if (resp != null) {
                            Log.i(TAG, "[fetch]>> msg: find cache file succeed without '.0' cache! uri: " + url);
                            if (gzippedRef != null) {
                                gzippedRef[0] = resp.gzipped;
                            }
                            return resp.file;
                        }
                        Log.e(TAG, "[fetch]>> err: can't find cache file. uri: " + url);
                        return null;
                    }
                    // With cacheOnly, a miss leaves the loop and returns null without any network
                    // access.
                    if (cacheOnly) {
                        break;
                    }

                    // 尝试下载
                    if (!saveToCache(context, url, false)) {
                        return null;
                    }

                    ++retry;
                }
            }
        } catch (Exception e) {
            // Any exception, including an IOException from getCached, is logged here and the
            // method returns null.
            Log.e(TAG, "[fetch]>> err: " + e.getMessage() + " uri: " + url);
        }
        return null;
    }

    private static boolean saveToCache(Context context, String url, boolean cacheIfPossible) {
        InputStream input = null;
        OutputStream output = null;
        File partial = null;
        // Start time used for the duration reported on success.
        long t = SystemClock.uptimeMillis();
        try {
            UrlCache.CachedResponse resp;
            resp = downloader.openResponse(context, url, cacheIfPossible, true);
            // A response with a file is a cache hit or a local file. It counts as success without
            // reading, and with disablePipe true a cache hit has no stream.
            if (resp.file != null) {
                return true;
            }

            input = resp.stream;
            int total = 0;
            byte[] buffer = new byte[10240];
            int read;
            // A storable body is only read to its end and counted. Nothing is written here, so the
            // body persists only if the downloader's own response cache keeps it while it is read.
            if (!resp.noStore) {
                while ((read = input.read(buffer)) >= 0) {
                    total += read;
                }
            } else {
                // A no-store or no-cache body is written by hand to the same .1 path that fetch
                // falls back to. An existing file is deleted first; otherwise the parent directory
                // is created.
                File f = downloader.getBodyFile(context, url);
                if (f.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    f.getParentFile().mkdirs();
                }

                // partial marks a file that is still being written. It is cleared only after
                // flush, so the catch block deletes the file only when the copy did not finish.
                partial = f;
                output = new FileOutputStream(f);
                while ((read = input.read(buffer)) >= 0) {
                    if (read > 0) {
                        output.write(buffer, 0, read);
                        total += read;
                    }
                }
                output.flush();
                partial = null;
            }

            ReportManager._doImageSuccess(url, total,
                    SystemClock.uptimeMillis() - t);
            return true;

        } catch (Exception e) {
            Log.e(TAG, "[download]>> err: " + e.getMessage() + " uri: " + url);
            if (partial != null) {
                // The output stream is closed before the delete so the file handle is released.
                Supports.closeSafety(output);
                //noinspection ResultOfMethodCallIgnored
                partial.delete();
            }
            ReportManager._doImageError(url, -1, e);
        } finally {
            Supports.closeSafety(input);
            Supports.closeSafety(output);
        }
        return false;
    }

    /**
     * 下载指定 url 对应的图片资源（如果未找到缓存则请求 http 或者 https 链接去下载）并以 Bitmap 的形式返回，
     * 未启用 GlobalConfig.IMAGE_HARDWARE_SUPPORT 时，返回的 Bitmap 质量将由 GlobalConfig.IMAGE_FORMAT 配置决定
     *
     * @param url 图片 url
     * @param w 渲染目标宽度
     * @param h 渲染目标高度
     * @deprecated 直接调用 fetch 获取 File 并进行处理
     */
    @Deprecated
    public static Bitmap load(String url, int w, int h) {
        InputStream inStream = null;
        boolean[] gzippedRef = new boolean[] {false};
        // fetch fills gzippedRef from the cache head. When it is true, the stored body is
        // compressed, so both decode passes below unwrap it.
        File f = fetch(url, gzippedRef, false);
        if (f == null || !f.exists()) {
            return null;
        }
        String file = f.getAbsolutePath();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options and consumes the stream, so a
            // second stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            inStream = new FileInputStream(file);
            if (gzippedRef[0]) {
                inStream = new GZIPInputStream(inStream);
            }
            BitmapFactory.decodeStream(inStream, null, options);
            Supports.closeSafety(inStream);

            options.inJustDecodeBounds = false;
            // A negative w or h means no downscaling. Otherwise Supports.getSampleSize picks the
            // factor from the bounds read above.
            options.inSampleSize = (w < 0 || h < 0 ? 1
                    : Supports.getSampleSize(options, w, h, false));
            // Hardware bitmaps cannot be mutable, so inMutable is set only with the software
            // format.
            if (GlobalConfig.IMAGE_HARDWARE_SUPPORT) {
                options.inPreferredConfig = Bitmap.Config.HARDWARE;
            } else {
                options.inPreferredConfig = GlobalConfig.IMAGE_FORMAT;
                options.inMutable = true;
            }
            inStream = new FileInputStream(file);
            if (gzippedRef[0]) {
                inStream = new GZIPInputStream(inStream);
            }
            return BitmapFactory.decodeStream(inStream, null, options);
        } catch (Exception e) {
            Log.e(TAG, "[load]>> err: " + e.getMessage() + " uri: " + url);
        } finally {
            Supports.closeSafety(inStream);
        }
        return null;
    }

    /**
     * 下载指定 url 对应的图片资源（如果未找到缓存则请求 http 或者 https 链接去下载）并以 gif 的形式返回
     *
     * @param url 图片 url
     */
    public static Drawable load4Gif(String url) {
        InputStream inStream = null;
        int contentLength;
        long t = SystemClock.uptimeMillis();
        try {
            UrlCache.CachedResponse resp;
            // useCache true with disablePipe false means a cache hit returns an open stream,
            // already unzipped when the head says gzip, together with the file length.
            resp = downloader.openResponse(Supports.getContext(), url, true, false);

            // The length is cast to int. A missing Content-Length arrives as -1 and, like 0, is
            // rejected before anything is read.
            contentLength = (int) resp.length;
            if (contentLength <= 0) {
                throw new RuntimeException("got a empty response (contentLength="
                        + contentLength + ")");
            }

            int total = 0;
            inStream = resp.stream;
            // The initial capacity is the length capped at 10240, and the array grows when the
            // body is longer.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(contentLength, 10240));
            byte[] buf = new byte[10240];
            int len;
            while ((len = inStream.read(buf)) > 0) {
                bytes.write(buf, 0, len);
                total += len;
            }
            // GifDrawable gets a direct buffer holding exactly total bytes, copied from the heap
            // array.
            ByteBuffer buffer = ByteBuffer.allocateDirect(total);
            buffer.put(bytes.toByteArray(), 0, total);
            ReportManager._doImageSuccess(url, total,
                    SystemClock.uptimeMillis() - t);
            return new GifDrawable(buffer);
        } catch (Exception e) {
            Log.e(TAG, "[load4Gif]>> err: " + e.getMessage() + " uri: " + url);
            ReportManager._doImageError(url, -1, e);
        } finally {
            Supports.closeSafety(inStream);
        }
        return null;
    }

    /**
     * 下载指定 url 对应的图片资源（如果未找到缓存则请求 http 或者 https 链接去下载）并以 lottie 的形式返回
     *
     * @param url 图片 url
     * @param w 渲染目标宽度
     * @param h 渲染目标高度
     */
    public static LottieDrawable load4Lottie(String url, int w, int h) {
        InputStream inStream = null;
        try {
            UrlCache.CachedResponse resp;
            resp = downloader.openResponse(Supports.getContext(), url, true, false);

            inStream = resp.stream;
            LottieDrawable ld = new LottieDrawable();
            // The JSON stream is parsed synchronously on the calling thread. The null cache key
            // leaves the composition out of Lottie's cache.
            ld.setComposition(LottieCompositionFactory.fromJsonInputStreamSync(inStream, null)
                    .getValue());
            // Scales so that the larger intrinsic side matches the larger target side after
            // design2px. For example, an intrinsic size of 200 by 100 and a converted 600 give a
            // scale of 3.
            if (w > 0 && h > 0) {
                float max = Math.max(ld.getIntrinsicWidth(), ld.getIntrinsicHeight());
                ld.setScale(Supports.design2px(Math.max(w, h)) / max);
            }
            return ld;
        } catch (Exception e) {
            Log.e(TAG, "[load4Lottie]>> err: " + e.getMessage() + " uri: " + url);
        } finally {
            Supports.closeSafety(inStream);
        }
        return null;
    }

    /**
     * 下载指定 url 对应的图片资源（如果未找到缓存则请求 http 或者 https 链接去下载）并以 xsvg 的形式返回
     *
     * @param url 图片 url
     */
    public static Drawable load4xsvg(String url) {
        // fetch may download. The returned file is passed to XSVG.decode, and only when that
        // succeeds is the drawable loaded from the resources at the file's path.
        File svg = fetch(url, null, false);
        if (XSVG.decode(svg)) {
            return Supports.loadExtraRes(svg.getAbsolutePath()).getDrawable(2130837504, null);
        }
        return null;
    }
}
