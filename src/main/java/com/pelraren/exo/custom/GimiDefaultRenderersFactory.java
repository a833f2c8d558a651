/*
 * Builds ExoPlayer's renderers as DefaultRenderersFactory does, except for the video list. That
 * list gets a single GimiMediaCodecVideoRenderer, whose codecs come from a
 * GimiRetryMediaCodecAdapterFactory. Only buildVideoRenderers is overridden, so all other renderer
 * kinds come from the base class.
 */
package com.pelraren.exo.custom;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

/**
 * ExoPlayer's renderers, with the video decoded by GimiMediaCodecVideoRenderer through codecs that
 * GimiRetryMediaCodecAdapterFactory creates.
 */
public class GimiDefaultRenderersFactory extends DefaultRenderersFactory {

    public GimiDefaultRenderersFactory(Context context) {
        super(context);
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, Handler eventHandler,
                                       VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs,
                                       ArrayList<Renderer> out) {
        // extensionRendererMode is not used, so this list holds only the MediaCodec-based
        // renderer. The base class's MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY is passed on as the
        // dropped-frame threshold.
        out.add(new GimiMediaCodecVideoRenderer(context, new GimiRetryMediaCodecAdapterFactory(), mediaCodecSelector,
                allowedVideoJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener,
                MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY));
    }
}
