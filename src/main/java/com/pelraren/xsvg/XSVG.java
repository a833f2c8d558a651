/*
 * Converts a file in place between two forms that are told apart by a four-byte header. decode
 * asks for form 1 and encode asks for form 2, and both go through convertFile. convertFile reads
 * the header, returns early when the form is unknown or already the one asked for, and otherwise
 * writes the other header. It then swaps the two 32-byte halves of each 64-byte block after the
 * header. That swap undoes itself, so the same steps run in both directions.
 */
package com.pelraren.xsvg;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;

public final class XSVG {
    /**
     * Header of form 1. detectFormat reports 1 for it, the target that decode passes.
     */
    private static final byte[] plainSignature = {
            0x50, 0x4B, 0x03, 0x04
    };
    /**
     * Header of form 2. detectFormat reports 2 for it, the target that encode passes.
     */
    private static final byte[] encodedSignature = {
            0x58, 0x53, 0x56, 0x47
    };

    public static boolean decode(File file) {
        if (null != file && file.exists()) {
            return convertFile(file, 1);
        } else {
            return false;
        }
    }

    public static boolean encode(File file) {
        if (null != file && file.exists()) {
            return convertFile(file, 2);
        } else {
            return false;
        }
    }

    /**
     * Compares only the first four bytes, so signature must hold at least four. Returns 1 or 2 for
     * a full match with that header and 0 when neither matches.
     */
    private static int detectFormat(byte[] signature) {
        boolean result1 = true, result2 = true;
        for (int i = 0; i < 4; i++) {
            result1 &= plainSignature[i] == signature[i];
            result2 &= encodedSignature[i] == signature[i];
        }
        if (result1) {
            return 1;
        }
        if (result2) {
            return 2;
        }
        return 0;
    }

    private static void closeQuietly(Closeable res) {
        if (null != res) {
            try {
                res.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean convertFile(File file, final int targetFormat) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            long fileSize = raf.length();
            // Files under four bytes have no full header and are rejected unchanged.
            if (fileSize < 4) {
                return false;
            }

            byte[] buffer = new byte[64];
            int cursor = 4;
            raf.seek(0);
            raf.read(buffer, 0, cursor);
            int format = detectFormat(buffer);
            if (format == 0) {
                return false;
            }
            // The file is already in the wanted form, so nothing is written and a second decode
            // does not undo the first.
            if (format == targetFormat) {
                return true;
            }
            raf.seek(0);
            if (1 == targetFormat) {
                raf.write(plainSignature, 0, cursor);
            } else if (2 == targetFormat) {
                raf.write(encodedSignature, 0, cursor);
            }
            // Swap the two 32-byte halves of every full 64-byte block after the signature
            while (cursor + 64 < fileSize) {
                // Blocks start at offset 4. The loop needs more than 64 bytes left, so a 68-byte
                // file has no block swapped, and a 69-byte file has bytes 4 to 67 swapped. A
                // trailing partial block always stays as it is.
                raf.seek(cursor);
                raf.read(buffer, 0, 64);
                raf.seek(cursor);
                raf.write(buffer, 32, 32);
                raf.write(buffer, 0, 32);
                cursor += 64;
            }
        } catch (Exception e) {
            // Any I/O error gives false, including a file that can't be opened for writing. If the
            // error comes inside the loop, the new header and some blocks are already written.
            return false;
        } finally {
            closeQuietly(raf);
        }
        return true;
    }
}
