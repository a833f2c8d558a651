/*
 * Reusable, growable byte buffer that reads a whole InputStream into memory. obtain takes a buffer
 * from a static pool or makes a new one, readFrom fills it, size and getBuffer expose the data,
 * and close returns it to the pool. The pool holds buffers only through weak references, so the
 * garbage collector may reclaim idle ones.
 */
package com.pelraren.view.cell.component;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PooledByteBuffer implements Closeable {
    /**
     * The pool queue
     */
    private static final List<WeakReference<PooledByteBuffer>> pool = new ArrayList<>();

    private byte[] buffer;
    /**
     * Holds -1 while the buffer is not in use; obtain resets it to 0, which is also the first read
     * offset.
     */
    private int size;

    private PooledByteBuffer() {
        buffer = new byte[10240];
        size = -1;
    }

    static synchronized PooledByteBuffer obtain() {
        PooledByteBuffer stream = null;
        // Cleared references are discarded until a live buffer is found or the pool is empty.
        while (!pool.isEmpty() && null == (stream = pool.remove(0).get())) {
        }
        if (null == stream) {
            stream = new PooledByteBuffer();
        }
        stream.size = 0;
        return stream;
    }

    @Override
    public synchronized void close() {
        // Locks the class because the static pool is shared with the static synchronized obtain;
        // the size check means a second close does not pool the buffer twice.
        synchronized (PooledByteBuffer.class) {
            if (size >= 0) {
                size = -1;
                pool.add(new WeakReference<>(this));
            }
        }
    }

    void readFrom(InputStream in) throws IOException {
        int readed;
        do {
            // Each pass reserves 10240 bytes past size. Capacity doubles, or grows to exactly
            // newSize if doubling is short: at size 10240 with capacity 10240, it becomes 20480.
            int newSize = size + 10240;
            if (newSize - buffer.length > 0) {
                int bucketSize;
                int oldCapacity = buffer.length;
                bucketSize = oldCapacity << 1;
                if (bucketSize - newSize < 0) {
                    bucketSize = newSize;
                }
                // Growth is capped near Integer.MAX_VALUE; a negative newSize means the int sum
                // overflowed.
                if (bucketSize - (Integer.MAX_VALUE - 8) > 0) {
                    if (newSize < 0) {
                        throw new OutOfMemoryError();
                    }
                    bucketSize = (newSize > (Integer.MAX_VALUE - 8)) ? Integer.MAX_VALUE : Integer.MAX_VALUE - 8;
                }
                buffer = Arrays.copyOf(buffer, bucketSize);
            }
            // The loop ends only when read returns -1 at end of stream; a zero-byte read just
            // loops again.
            readed = in.read(buffer, size, 10240);
            if (readed > 0) {
                size += readed;
            }
        } while (readed >= 0);
    }

    int size() {
        return size;
    }

    /**
     * The array is usually longer than the data; only the first size() bytes are valid.
     */
    byte[] getBuffer() {
        return buffer;
    }
}
