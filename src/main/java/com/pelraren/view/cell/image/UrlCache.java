package com.pelraren.view.cell.image;

import android.content.Context;
import android.net.Uri;

import com.pelraren.view.cell.Supports;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

abstract class UrlCache {

    /**
     * Cache hits opened with disablePipe carry a file but no stream; the other paths in UrlCache
     * carry both.
     */
    static final class CachedResponse {
        final InputStream stream;            // body's stream
        final long length;                   // body's length
        final File file;                     // cached body file, null for network responses
        final boolean gzipped;               // body is gzipped
        final boolean noStore;               // body must be stored manually (no-store / no-cache)

        CachedResponse(InputStream stream, long length, File fileStream,
                       boolean gzipped, boolean noStore) {
            this.stream = stream;
            this.length = length;
            this.file = fileStream;
            this.gzipped = gzipped;
            this.noStore = noStore;
        }
    }

    /**
     * Keyed by the head file's absolute path. The GC may clear a SoftReference, after which the
     * file is read again, but a head changed on disk is not re-read while its reference lives.
     */
    private final Map<String, SoftReference<List<String>>> memoryCache = new HashMap<>();

    final CachedResponse getCached(Context context, String uri, boolean disablePipe) throws IOException {
        while (true) {
            if (uri.startsWith("file://")) {
                return openLocalFile(uri);
            }
            String key = cacheKey(uri);
    
            File dir = CacheUtils.getCacheDirectory(context);
            File cf = new File(dir, key + ".0");   // cached head file
            String path = cf.getAbsolutePath();
            List<String> lines = null;
            SoftReference<List<String>> sr = memoryCache.get(path);
            if (sr != null) {
                lines = sr.get();
                if (lines == null) {
                    memoryCache.remove(path);
                }
            }
            if (lines == null) {
                if ((lines = readLines(cf)) != null) {
                    memoryCache.put(path, new SoftReference<>(lines));
                }
            }
            // No head file, an empty one or a read failure counts as a cache miss.
            if (lines == null) {
                return null;
            }
    
            String location = null;
            boolean gzipped = false;
            for (String l : lines) {
                if (l.startsWith("Location:")) {
                    location = l.substring(10);
                } else if (l.startsWith("Content-Encoding:") && l.contains("gzip")) {
                    gzipped = true;
                }
            }
    
            // The loop repeats with the target's own key and follows each recorded redirect until
            // it reaches an entry without a Location line.
            if (location != null) {
                // 缓存中记录了重定向地址，转而查找重定向后的缓存
                uri = location;
                continue;
            }
            File file = new File(dir, key + ".1");
            // A body file that is missing, unreadable or empty counts as a miss even when the head
            // exists.
            if (!file.exists() || !file.canRead() || file.length() <= 0) {
                return null;
            }
    
            CachedResponse resp;
            // With disablePipe only the file and its length are returned. The caller opens the
            // file and must unzip it when gzipped is set.
            if (disablePipe) {
                resp = new CachedResponse(null, file.length(), file, gzipped, false);
            } else {
                InputStream inStream = new FileInputStream(file);
                if (gzipped) {
                    // GZIPInputStream reads the gzip header in its constructor, so a bad header
                    // throws here, and the file stream is closed before the exception is rethrown.
                    try {
                        inStream = new GZIPInputStream(inStream);
                    } catch (IOException e) {
                        Supports.closeSafety(inStream);
                        throw e;
                    }
                }
                resp = new CachedResponse(inStream, file.length(), file, gzipped, false);
            }
            return resp;
        }
    }

    /**
     * Returns the lines up to the first empty line or the end of the file, so only the header
     * block. Returns null when the file is missing, empty or unreadable, or when reading throws.
     */
    private static List<String> readLines(File file) {
        if (!file.exists() || !file.canRead() || file.length() <= 0) {
            return null;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            List<String> lines = new ArrayList<>(16);
            String line;
            while ((line = in.readLine()) != null && line.length() != 0) {
                lines.add(line);
            }
            return lines;
        } catch (Exception ignored) {
        } finally {
            Supports.closeSafety(in);
        }
        return null;
    }

    /**
     * The path is taken from the parsed URI, which decodes percent escapes. A missing file throws
     * FileNotFoundException, and the body is never treated as gzipped.
     */
    static CachedResponse openLocalFile(String uri) throws FileNotFoundException {
        File file = new File(Uri.parse(uri).getPath());
        long len = file.length();
        return new CachedResponse(new FileInputStream(file), len, file, false, false);
    }

    abstract String cacheKey(String uri);

    abstract CachedResponse openResponse(Context context, String uri,
                                         boolean useCache, boolean disablePipe) throws IOException;

    /**
     * Same .1 path that getCached reads, built without checking that the file or its head file
     * exists.
     */
    public final File getBodyFile(Context context, String uri) {
        String key = cacheKey(uri);

        File dir = CacheUtils.getCacheDirectory(context);
        return new File(dir, key + ".1");   // cached body file
    }
}
