/*
 * Binds a player factory class to a list of file suffixes and an integer priority. fitFormat takes
 * the text after the last dot of a URL and checks whether that text is in the list. compareTo
 * orders strategies so that higher priorities come first.
 */
package com.pelraren.lunaplayer.strategy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelraren.lunaplayer.base.IPlayerFactory;

import java.util.List;

public class PriorityStrategy implements Comparable<PriorityStrategy> {

    private static final String TAG = "Luna-PriorityStrategy";

    /**
     * file format, eg mp4 avi 3gp ...
     */
    private final List<String> fileFormat;

    /**
     * player factory
     */
    private final Class<? extends IPlayerFactory> factoryClazz;

    /**
     * the max value wins
     */
    private final int priority;

    /**
     * The factory class is required, and the constructor throws IllegalArgumentException when it
     * is null. The format list may be null, in which case every fitFormat call returns false.
     */
    public PriorityStrategy(Class<? extends IPlayerFactory> factoryClazz, List<String> fileFormat, int priority) {
        this.factoryClazz = factoryClazz;
        this.fileFormat = fileFormat;
        this.priority = priority;
        if (factoryClazz == null) {
            throw new IllegalArgumentException("You must configure a factory bound to the priority strategy");
        }
    }

    /**
     * Matching is exact and case-sensitive: "movie.MP4" yields "MP4", which fails against a list
     * holding only "mp4".
     */
    public boolean fitFormat(String url) {
        if (fileFormat==null) {
            return false;
        }
        String suffixName = getSuffixName(url);
        if (TextUtils.isEmpty(suffixName)) {
            return false;
        }
        Log.d(TAG, "suffixName:" + suffixName);
        return fileFormat.contains(suffixName);
    }

    /**
     * For strings starting with "http", only the URI path is used, so a query string is ignored: a
     * path of /a/b.mp4 gives "mp4". Other strings are cut after their last dot. With no dot,
     * lastIndexOf returns -1 and the whole string comes back.
     */
    private String getSuffixName(String url) {
        if (url == null) {
            return "";
        }
        try {
            url = url.trim();
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                return path.substring(path.lastIndexOf(".") + 1);
            }
            return url.substring(url.lastIndexOf(".") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            Log.e(TAG, "get suffix Name occur error");
            return "";
        }
    }

    public Class<? extends IPlayerFactory> getFactoryClazz() {
        return factoryClazz;
    }


    /**
     * Returns the other priority minus this one, so sorting puts the larger value first: this at 5
     * against 2 gives -3, placing 5 ahead.
     */
    @Override
    public int compareTo(PriorityStrategy priorityStrategy) {
        return priorityStrategy.priority - priority;
    }
}
