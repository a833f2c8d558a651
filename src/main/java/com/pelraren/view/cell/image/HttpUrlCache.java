package com.pelraren.view.cell.image;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.utils.DigestUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * HttpURLConnection downloader. It installs the platform HttpResponseCache in the same directory
 * from which getCached reads the '.0' and '.1' files.
 */
final class HttpUrlCache extends UrlCache {

    private static final Object cacheLock = new Object();
    private static volatile Object responseCache;

    private static HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(GlobalConfig.IMAGE_LOADER_TIMEOUT_CONNECT);
        conn.setReadTimeout(GlobalConfig.IMAGE_LOADER_TIMEOUT_READ);
        return conn;
    }

    /**
     * tryCount limits attempts after connection failures only. Redirects do not use it, and each
     * 3xx with a Location not seen before opens a new connection; a repeated Location throws an
     * IOException. With 3, two IOExceptions are retried and the third
     * is thrown. A value of 1 or less allows one attempt.
     */
    private static CachedResponse requestWithRedirects(String uri, int tryCount) throws IOException {
        HttpURLConnection conn;
        Set<String> visited = new HashSet<>();
        while (true) {
            conn = createConnection(uri);
            conn.setUseCaches(true);

            int code;
            try {
                code = conn.getResponseCode();
            } catch (IOException e) {
                if (tryCount > 1) {
                    conn.disconnect();
                    --tryCount;
                    continue;
                } else {
                    throw e;
                }
            }
            String location;
            // A 3xx without Location, and any 4xx or 5xx, becomes an IOException carrying the code
            // and message.
            if (code >= 300) {
                if (code < 400 && (location = conn.getHeaderField("Location")) != null) {
                    conn.disconnect();
                    visited.add(uri);
                    if (!visited.add(location)) {
                        throw new IOException(code + " redirect loop at " + location);
                    }
                    uri = location;
                    continue;
                } else {
                    conn.disconnect();
                    throw new IOException(code + " " + conn.getResponseMessage());
                }
            }
            break;
        }

        // -1 when Content-Length is missing. load4Gif rejects that value.
        long length = conn.getHeaderFieldInt("Content-Length", -1);
        String encoding = conn.getHeaderField("Content-Encoding");
        String control = conn.getHeaderField("Cache-Control");
        return new CachedResponse(conn.getInputStream(), length, null,
                encoding != null && encoding.contains("gzip"),
                control != null && (control.contains("no-store") || control.contains("no-cache")));
    }

    /*-------------------------------------------------- HttpUrl Cache --------------------------------------------------*/

    @Override
    final String cacheKey(String uri) {
        // This key names both the '.0' and '.1' files. Changing it leaves existing entries
        // unreachable.
        return DigestUtils.md5(HttpUrl.gc(uri));
    }

    @Override
    final CachedResponse openResponse(Context context, String uri, boolean useCache, boolean disablePipe) throws IOException {
        if (uri.startsWith("file://")) {
            return openLocalFile(uri);
        }
        // Volatile field and lock make sure the cache is installed once. An already installed
        // HttpResponseCache is reused. On IOException the field stays null, the next call tries
        // again, and this request goes on without a cache.
        if (responseCache == null) {
            try {
                synchronized (cacheLock) {
                    if (responseCache == null) {
                        File cache = CacheUtils.getCacheDirectory(context);
                        responseCache = HttpResponseCache.getInstalled();
                        if (responseCache == null) {
                            responseCache = HttpResponseCache.install(cache,
                                    CacheUtils.calculateDiskCacheSize(cache));
                        }
                    }
                }
            } catch (IOException ignored) {}
        }
        // useCache false skips the disk lookup and always goes to the network.
        CachedResponse resp = useCache ? getCached(context, uri, disablePipe) : null;
        if (resp != null) {
            return resp;
        }
        return requestWithRedirects(uri, GlobalConfig.IMAGE_LOADER_RETRY_COUNT);
    }

    /*-------------------------------------------------- Segment --------------------------------------------------*/

    static final class Segment {

        /**
         * The predecessor to this segment in the linked list.
         */
        Segment prev;

        /**
         * The successor to this segment in the linked list.
         */
        Segment next;

        final byte[] data;

        int limit;

        int pos;

        /**
         * True if other segments or byte strings use the same byte array.
         */
        boolean shared;

        /**
         * True if this segment owns the byte array and can append to it, extending {@code limit}.
         */
        boolean owner;

        /**
         * Each new segment allocates its own 8192-byte array and owns it.
         */
        Segment() {
            data = new byte[8192];
            owner = true;
            shared = false;
        }

        private Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
            this.data = data;
            this.pos = pos;
            this.limit = limit;
            this.shared = shared;
            this.owner = owner;
        }

        /**
         * Removes this segment of a circularly-linked list and returns its successor.
         * Returns null if the list is now empty.
         */
        public final Segment pop() {
            // A segment whose next is itself is the only element, so popping it leaves the list
            // empty and returns null.
            Segment result = next != this ? next : null;
            prev.next = next;
            next.prev = prev;
            next = null;
            prev = null;
            return result;
        }

        /**
         * Appends {@code segment} after this segment in the circularly-linked list.
         * Returns the pushed segment.
         */
        public final Segment push(Segment segment) {
            // Order matters: next.prev is set before this.next is overwritten.
            segment.prev = this;
            segment.next = next;
            next.prev = segment;
            next = segment;
            return segment;
        }

        /**
         * Returns a new segment that shares the underlying byte array with this. Adjusting pos and
         * limit are safe but writes are forbidden. This also marks the current segment as shared.
         */
        final Segment share() {
            // This segment is marked shared too, so neither side may write into the common array.
            shared = true;
            return new Segment(data, pos, limit, true, false);
        }

        /** Returns a new segment that has its own private copy of the underlying byte array. */
        final Segment unsharedCopy() {
            // Clones the whole array, not only pos..limit, so pos and limit stay valid for the
            // copy.
            return new Segment(data.clone(), pos, limit, false, true);
        }
    }
}
