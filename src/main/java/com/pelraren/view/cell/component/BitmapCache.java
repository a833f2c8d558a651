package com.pelraren.view.cell.component;

import android.graphics.Bitmap;

import com.pelraren.view.cell.GlobalConfig;

import java.util.Locale;

/**
 * Size-bounded cache of image entries. The entries are kept in an array so that they can be sorted by the time they
 * were last used.
 * <p>
 * When the cache exceeds its maximum size, entries that are not pinned and were not used in the last frame are
 * removed, least recently used first, until the total size drops below the limit.
 */
final class BitmapCache {
    /**
     * The name of the cache.
     */
    private final String name;

    /**
     * Maximum value of resource usage.
     */
    private final long maxSize;

    /**
     * Current resource allocation values.
     */
    private long totalSize;

    /**
     * Number of entries in use.
     */
    private int count;

    /**
     * Array of entries in the cache
     */
    private ImageEntry[] entries;

    /**
     * @param name    Cache name
     * @param maxSize 资源允许分配的最大值
     */
    BitmapCache(String name, long maxSize) {
        // Starts with room for 128 entries; put grows the array by 12 slots each time it fills.
        this.entries = new ImageEntry[128];
        this.totalSize = 0;
        this.name = name;
        this.maxSize = maxSize;
    }

    /**
     * remove element
     */
    private void removeAt(int index) {
        // Removing the last entry only clears its slot. Any other index shifts the tail left, so
        // the order stays sorted by time.
        if (index == count - 1) {
            entries[--count] = null;
        } else if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("removeFromArray() in " + index + ". " + this);
        } else {
            // The entry after index now sits at index, which is why trimToSize steps i back after
            // a removal.
            System.arraycopy(entries, index + 1, entries, index, count - 1 - index);
            entries[--count] = null;
        }
    }

    /**
     * 二分排序，从小到大
     */
    private void sortByTime(int left, int right) {
        // Quicksort by lastUsed in ascending order. The pivot is the first entry of the range. It
        // recurses on the left part and loops over the right part.
        do {
            int ll = left, rr = right;
            long tmp = entries[ll].lastUsed;
            while (ll < rr) {
                while (ll < rr && entries[rr].lastUsed > tmp) {
                    rr--;
                }
                while (ll < rr && entries[ll].lastUsed < tmp) {
                    ll++;
                }
                // When both ends hold equal times, ll moves forward so the partition keeps
                // progressing instead of swapping equal entries forever.
                if (entries[ll].lastUsed == entries[rr].lastUsed && ll < rr) {
                    ll++;
                } else {
                    ImageEntry entry = entries[ll];
                    entries[ll] = entries[rr];
                    entries[rr] = entry;
                }
            }
            // ll and rr meet at the pivot's final slot. The left part is [left, ll - 1] and the
            // right part is [rr + 1, right].
            --ll;
            if (ll > left) {
                sortByTime(left, ll);
            }
            left = rr + 1;
        } while (left < right);
    }

    /**
     * Takes a reusable bitmap entry out of the cache when adding the requested size would fill it.
     * The entry must meet all of the following conditions:
     * 1、Not pinned
     * 2、Not used in the last frame
     * 3、type is bitmap
     * 4、The meet width, height and config for Bitmap entry
     *
     * @return the removed entry, or null
     */
    synchronized ImageEntry get(int width, int height, Bitmap.Config config) {
        // Bytes per pixel: 4 for ARGB_8888, 2 for RGB_565 and ARGB_4444, 1 for ALPHA_8. For
        // example, 1920x1080 at ARGB_8888 is 8,294,400 bytes.
        int entrySize, size = width * height;
        if (config == Bitmap.Config.ARGB_8888) {
            entrySize = size * 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            entrySize = size * 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            entrySize = size;
        } else {
            throw new IllegalArgumentException("unknown bitmap config type, " + config);
        }
        ImageEntry result = null;
        // A bitmap is only reused when adding entrySize would reach maxSize. Otherwise this
        // returns null.
        if (count != 0 && totalSize + entrySize >= maxSize) {
            // Sorted oldest first, so the least recently used matching bitmap is the one taken.
            sortByTime(0, count - 1);
            for (int i = 0; i < count; i++) {
                ImageEntry e = entries[i];
                // Entries with recycled set are pinned. Those used within the last frame interval
                // are skipped. Only type 1 entries are cast to Bitmap.
                if (!e.recycled && e.lastUsed + GlobalConfig.FRAME_INTERVAL_NANOS < GlobalConfig.FRAME_TIME && 1 == e.type) {
                    Bitmap image = (Bitmap) e.value;
                    if (image.getWidth() == width && image.getHeight() == height && image.getConfig() == config) {
                        e.release(false);
                        // The entry leaves the cache and its size is subtracted, so it now belongs
                        // to the caller.
                        removeAt(i);
                        totalSize -= e.byteSize;
                        result = e;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Caches based on key, if not, add in an array.
     */
    synchronized ImageEntry put(ImageEntry value) {
        if (value == null) {
            return null;
        }
        // For a key that is already cached, the existing entry is rebound in place and returned.
        // Callers must use the returned entry, not the argument.
        ImageEntry entry = find(value.key);
        if (entry != null) {
            // Only the size difference is added, so the key is counted once in totalSize.
            long delta = value.byteSize - entry.byteSize;
            entry.release(true);
            entry.bind(value.key, value.value, value.autoStart);
            totalSize += delta;
            trimToSize(maxSize);

            return entry;
        }
        int index = this.count;
        ImageEntry[] values = this.entries;
        int values_size = values.length;
        if (values_size == index) {
            this.entries = new ImageEntry[values_size + 12];
            System.arraycopy(values, 0, this.entries, 0, values_size);
            values = this.entries;
        }
        values[this.count++] = value;
        this.totalSize += value.byteSize;
        trimToSize(maxSize);
        return value;
    }

    /**
     * trim cache to be maxSize
     */
    synchronized void trimToSize(long size) {
        // The comparison is strict, so a total exactly equal to size still trims.
        if (count == 0 || totalSize < size) {
            return;
        }
        // With size 0, every evictable entry goes, so the order does not matter and the sort is
        // skipped.
        if (size > 0) {
            sortByTime(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageEntry e = entries[i];
            if (!e.recycled && e.lastUsed + GlobalConfig.FRAME_INTERVAL_NANOS < GlobalConfig.FRAME_TIME) {
                removeAt(i);
                i--;
                totalSize -= e.byteSize;
                e.release(true);
                // Pinned or recently used entries are never removed, so totalSize can stay at or
                // above size after the loop.
                if (totalSize < size) {
                    return;
                }
            }
        }
    }

    /**
     * check the key is in cache list.
     */
    synchronized boolean contains(Object key) {
        int index = -1;
        if (key != null) {
            for (int i = 0; i < count; i++) {
                // This relies on ImageEntry.equals matching a key object.
                if (entries[i].equals(key)) {
                    index = i;
                    break;
                }
            }
        }
        return index >= 0;
    }

    /**
     * find the key is in cache list.
     */
    synchronized ImageEntry find(Object key) {
        ImageEntry result = null;
        if (key != null) {
            for (int i = 0; i < count; i++) {
                if (entries[i].equals(key)) {
                    result = entries[i];
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Shown in MiB with two decimals. For example, 3,145,728 bytes prints as 3.00M.
        return String.format(Locale.PRC, "%s:%.2fM/%d", name, totalSize / (1024.0f * 1024.0f), count);
    }
}
