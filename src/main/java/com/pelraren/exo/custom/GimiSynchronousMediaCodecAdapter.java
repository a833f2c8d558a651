package com.pelraren.exo.custom;

import com.google.android.exoplayer2.mediacodec.SynchronousMediaCodecAdapter;

/**
 * The synchronous codec adapter that GimiRetryMediaCodecAdapterFactory tries first: ExoPlayer's,
 * whose factory releases a codec that fails to configure or start, so a retry can take it again.
 */
public final class GimiSynchronousMediaCodecAdapter {
    private GimiSynchronousMediaCodecAdapter() {
    }

    public static class Factory extends SynchronousMediaCodecAdapter.Factory {
    }
}
