package com.pelraren.view.cell.image;

/**
 * A process-wide free list of segments, linked through prev. Each segment counts as 8192 bytes, so
 * at most 8 are kept (65536 bytes).
 */
final class SegmentPool {
    private SegmentPool() {
    }

    static HttpUrlCache.Segment pool;

    static long poolByteCount = 0 ;

    static HttpUrlCache.Segment take() {
        synchronized (SegmentPool.class) {
            if (pool != null) {
                HttpUrlCache.Segment result = pool;
                pool = result.prev;
                result.prev = null;
                poolByteCount -= 8192L;
                return result;
            }
        }
        // A new segment is allocated outside the lock.
        return new HttpUrlCache.Segment(); // Pool is empty.
    }

    /**
     * Recycles {@code segment} into the pool, linking it to the previous pool head through
     * its {@linkplain HttpUrlCache.Segment#prev prev} field.  */
    static void recycle(HttpUrlCache.Segment segment) {
        // Only a segment already unlinked from every list may enter the pool.
        if (segment.prev != null || segment.next != null) throw new IllegalArgumentException();
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            if (poolByteCount + 8192L > 65536L) return; // Pool is full.
            poolByteCount += 8192L;
            segment.prev = pool;
            // pos and limit are reset so a taken segment starts empty.
            segment.limit = segment.pos = 0;
            pool = segment;
        }
    }

}
