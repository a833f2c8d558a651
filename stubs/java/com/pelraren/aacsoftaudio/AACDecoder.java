package com.pelraren.aacsoftaudio;

/**
 * Stand-in for the maker's native software AAC-ELD decoder (used on the "monaco" and "m7221"
 * platforms), which cannot be had here. It keeps the decoder's calls and answers each AAC-ELD
 * access unit with one frame of silence: 480 samples, stereo, 16-bit PCM.
 */
public final class AACDecoder {
    private static final int FRAME_BYTES = 480 * 2 * 2;
    private static boolean open;

    private AACDecoder() {
    }

    /** Opens the decoder; the handle is non-zero. */
    public static synchronized long create() {
        open = true;
        return 1;
    }

    /** The PCM for one access unit, or null when the decoder is closed or there is no input. */
    public static synchronized byte[] decodeen(byte[] data, int length) {
        if (!open || data == null || length <= 0) {
            return null;
        }
        return new byte[FRAME_BYTES];
    }

    public static synchronized void close() {
        open = false;
    }
}
