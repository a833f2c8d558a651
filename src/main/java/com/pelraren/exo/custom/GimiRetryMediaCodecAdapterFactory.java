/*
 * Creates MediaCodecAdapter instances with a retry loop. createAdapter first tries
 * GimiSynchronousMediaCodecAdapter.Factory up to five times, pausing 200 ms after each failure. If
 * every one of those attempts fails, it makes one last attempt with the library's
 * SynchronousMediaCodecAdapter.Factory, whose failure reaches the caller. The pauses block
 * whichever thread calls createAdapter.
 */
package com.pelraren.exo.custom;

import android.media.MediaCodec;
import android.util.Log;

import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.SynchronousMediaCodecAdapter;

import java.io.IOException;

/**
 * 增加重试机制的MediaCodecAdapter工厂
 */
public class GimiRetryMediaCodecAdapterFactory implements MediaCodecAdapter.Factory {

    private static final String TAG = "RetryMediaCodecFactory";

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ENABLED = 1;
    private static final int MODE_DISABLED = 2;

    /**
     * Number of attempts made with the custom factory before the fallback; with 5, at most six
     * creation attempts are made in total.
     */
    private static final int RETRY_COUNT = 5;

    private int asynchronousMode;
    private boolean enableSynchronizeCodecInteractionsWithQueueing;
    private boolean enableImmediateCodecStartAfterFlush;

    /**
     * Creates an instance with asynchronous mode {@link #MODE_DEFAULT} and immediate codec start
     * after flush enabled.
     */
    public GimiRetryMediaCodecAdapterFactory() {
        this.asynchronousMode = MODE_DEFAULT;
        this.enableImmediateCodecStartAfterFlush = true;
    }

    /**
     * Sets the asynchronous mode to {@link #MODE_ENABLED}.
     *
     * @return This factory, for convenience.
     */
    public GimiRetryMediaCodecAdapterFactory forceEnableAsynchronous() {
        this.asynchronousMode = MODE_ENABLED;
        return this;
    }

    /**
     * Sets the asynchronous mode to {@link #MODE_DISABLED}.
     *
     * @return This factory, for convenience.
     */
    public GimiRetryMediaCodecAdapterFactory forceDisableAsynchronous() {
        this.asynchronousMode = MODE_DISABLED;
        return this;
    }

    public void experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(
            boolean enableSynchronizeCodecInteractionsWithQueueing) {
        this.enableSynchronizeCodecInteractionsWithQueueing =
                enableSynchronizeCodecInteractionsWithQueueing;
    }

    public void experimentalSetImmediateCodecStartAfterFlushEnabled(
            boolean enableImmediateCodecStartAfterFlush
    ) {
        this.enableImmediateCodecStartAfterFlush = enableImmediateCodecStartAfterFlush;
    }

    @Override
    public MediaCodecAdapter createAdapter(MediaCodecAdapter.Configuration configuration) throws IOException {
        // Starts the recursion with the full retry budget.
        return createAdapterByRetry(configuration, RETRY_COUNT);
    }

    /**
     * 失败后间隔200ms重试，次数用完后用默认的SynchronousMediaCodecAdapter做最后一次尝试
     */
    private MediaCodecAdapter createAdapterByRetry(MediaCodecAdapter.Configuration configuration, int retryCount) throws IOException {
        // Each failure recurses with one less retry, so the recursion depth never exceeds
        // RETRY_COUNT.
        if (retryCount > 0) {
            MediaCodecAdapter mediaCodecAdapter;
            try {
                // Any Throwable, including errors, triggers a retry, but only a CodecException has
                // its message logged.
                mediaCodecAdapter = new GimiSynchronousMediaCodecAdapter.Factory().createAdapter(configuration);
            } catch (Throwable e) {
                if (e instanceof MediaCodec.CodecException) {
                    Log.e(TAG, "codec init failed,msg is " + e.getLocalizedMessage());
                }
                //休眠200ms
                sleepMs(200);
                Log.e(TAG, "retry create codec times:" + (retryCount - 1));
                // Trace: failures at counts 5, 4, 3, 2 and 1 reach count 0 after five 200 ms
                // pauses. A success at any level is returned up through all callers unchanged.
                mediaCodecAdapter = createAdapterByRetry(configuration, retryCount - 1);
            }
            if (retryCount == RETRY_COUNT) {
                Log.d(TAG, "create codec without error,adapter:" + mediaCodecAdapter);
            }
            return mediaCodecAdapter;
        } else {
            try {
                // One more pause, so about 1200 ms of sleeping precede the fallback attempt. Its
                // exception is logged and rethrown unwrapped.
                sleepMs(200);
                return new SynchronousMediaCodecAdapter.Factory().createAdapter(configuration);
            } catch (Exception e) {
                Log.e(TAG, "last create media codec error,error is " + e.getLocalizedMessage());
                throw e;
            }
        }
    }

    /**
     * An interruption cuts the wait short and is only printed, so the caller still goes on to the
     * next attempt.
     */
    private void sleepMs(long timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
