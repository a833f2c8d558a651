/*
 * A MediaCodecVideoRenderer subclass that changes how decoder input limits are sized for
 * single-format streams, strips colour information from each incoming format before the base
 * renderer sees it, and logs why a decoder could not be reused. getMediaFormat receives the
 * CodecMaxValues chosen for a codec configuration and stores them in a field. canReuseCodec later
 * reads that field to print the configured limits beside the new format's values. The constructors
 * only forward to the superclass, and the onEnabled and onReset overrides only add logging around
 * the base behaviour.
 */
package com.pelraren.exo.custom;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.pelraren.exo.utils.CodecMaxInputSizeUtils;

public class GimiMediaCodecVideoRenderer extends MediaCodecVideoRenderer {

    private final static String TAG = "GimiMediaCodecVideoRenderer";

    //最近一次配置解码器时使用的最大值，用于复用判断时的日志
    private CodecMaxValues codecMaxValues;

    /**
     * Multiplier applied to the format's maximum input size for a single-format stream; for
     * example, 100000 bytes becomes 150000 before it is compared with the codec-based estimate.
     */
    private static final float INITIAL_FORMAT_MAX_INPUT_SIZE_SCALE_FACTOR = 1.5f;

    /**
     * Each constructor passes its arguments unchanged to the matching superclass constructor and
     * sets no extra state of its own.
     */
    public GimiMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector) {
        super(context, mediaCodecSelector);
    }

    public GimiMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                       long allowedJoiningTimeMs) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs);
    }

    public GimiMediaCodecVideoRenderer(
            Context context,
            MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs,
                eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    public GimiMediaCodecVideoRenderer(
            Context context,
            MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs,
            boolean enableDecoderFallback,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs,
                enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    public GimiMediaCodecVideoRenderer(
            Context context,
            MediaCodecAdapter.Factory codecAdapterFactory,
            MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs,
            boolean enableDecoderFallback,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify) {
        super(context, codecAdapterFactory, mediaCodecSelector,
                allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    public GimiMediaCodecVideoRenderer(
            Context context,
            MediaCodecAdapter.Factory codecAdapterFactory,
            MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs,
            boolean enableDecoderFallback,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify,
            float assumedMinimumCodecOperatingRate) {
        super(context, codecAdapterFactory, mediaCodecSelector,
                allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify, assumedMinimumCodecOperatingRate);
    }

    /**
     * Sizes the decoder's input limits. When the stream has exactly one format, the result uses
     * that format's own width and height and a possibly enlarged input size. With several stream
     * formats, it defers entirely to the base implementation.
     */
    @Override
    protected CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
        // May be Format.NO_VALUE, in which case the scaling below is skipped and NO_VALUE is
        // returned as the input size.
        int maxInputSize = getMaxInputSize(codecInfo, format);
        int width = format.width;
        int height = format.height;
        // Width and height come straight from the format with no added headroom, so a later format
        // with larger dimensions would exceed these maximums.
        if (streamFormats.length == 1) {
            if (maxInputSize != Format.NO_VALUE) {
                // A second estimate from CodecMaxInputSizeUtils; if it is NO_VALUE, the unscaled
                // maxInputSize is kept as is.
                int codecMaxInputSize = CodecMaxInputSizeUtils.getCodecMaxInputSize(codecInfo, format);
                //取放大后的输入大小与解码器上限中的较大者
                if (codecMaxInputSize != Format.NO_VALUE) {
                    // The cast truncates toward zero. Example: maxInputSize 100001 gives 150001;
                    // with a codec estimate of 200000 the larger value, 200000, wins, while an
                    // estimate of 120000 leaves 150001.
                    int scaledMaxInputSize = (int) (maxInputSize * INITIAL_FORMAT_MAX_INPUT_SIZE_SCALE_FACTOR);
                    maxInputSize = Math.max(scaledMaxInputSize, codecMaxInputSize);
                    Log.d(TAG, "maxInputSize:" + maxInputSize
                            + ",scaledMaxInputSize:" + scaledMaxInputSize
                            + ",codecMaxInputSize:" + codecMaxInputSize);
                }
            }
            return new CodecMaxValues(width, height, maxInputSize);
        }
        // Several stream formats: the base logic considers all of them when choosing the limits.
        return super.getCodecMaxValues(codecInfo, format, streamFormats);
    }

    @Override
    protected void onEnabled(boolean joining, boolean mayRenderStartOfStream) throws ExoPlaybackException {
        // Logging only; enabling behaviour is entirely the superclass's.
        Log.d(TAG, "onEnabled");
        super.onEnabled(joining, mayRenderStartOfStream);
    }

    @Override
    protected MediaFormat getMediaFormat(
            Format format,
            String codecMimeType,
            CodecMaxValues codecMaxValues,
            float codecOperatingRate,
            boolean deviceNeedsNoPostProcessWorkaround,
            int tunnelingAudioSessionId) {
        // Captured before delegating so that canReuseCodec can report the limits that this
        // configuration actually used.
        this.codecMaxValues = codecMaxValues;
        return super.getMediaFormat(format, codecMimeType, codecMaxValues,
                codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
    }

    @Override
    protected DecoderReuseEvaluation onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
        Format newFormat = formatHolder.format;
        // A null format leaves the holder untouched. Otherwise the format is rebuilt with
        // colorInfo forced to null, copying only the fields listed; any other Format field takes
        // the builder's default value. Because the holder is overwritten in place, the base
        // renderer and later reuse checks see the rebuilt format, not the original.
        if (newFormat != null) {
            // Logged here because this is the last point at which the stream's colour information
            // is visible.
            if (newFormat.colorInfo != null) {
                Log.d(TAG, "color_info:" + newFormat.colorInfo);
            }
            //去掉colorInfo后重建format
            formatHolder.format = new Format.Builder()
                    .setId(newFormat.id)
                    .setLabel(newFormat.label)
                    .setLanguage(newFormat.language)
                    .setSelectionFlags(newFormat.selectionFlags)
                    .setRoleFlags(newFormat.roleFlags)
                    .setAverageBitrate(newFormat.averageBitrate)
                    .setPeakBitrate(newFormat.peakBitrate)
                    .setCodecs(newFormat.codecs)
                    .setMetadata(newFormat.metadata)
                    .setContainerMimeType(newFormat.containerMimeType)
                    .setSampleMimeType(newFormat.sampleMimeType)
                    .setMaxInputSize(newFormat.maxInputSize)
                    .setInitializationData(newFormat.initializationData)
                    .setDrmInitData(newFormat.drmInitData)
                    .setSubsampleOffsetUs(newFormat.subsampleOffsetUs)
                    .setWidth(newFormat.width)
                    .setHeight(newFormat.height)
                    .setFrameRate(newFormat.frameRate)
                    .setRotationDegrees(newFormat.rotationDegrees)
                    .setPixelWidthHeightRatio(newFormat.pixelWidthHeightRatio)
                    .setProjectionData(newFormat.projectionData)
                    .setStereoMode(newFormat.stereoMode)
                    .setColorInfo(null)
                    .setChannelCount(newFormat.channelCount)
                    .setSampleRate(newFormat.sampleRate)
                    .setPcmEncoding(newFormat.pcmEncoding)
                    .setEncoderDelay(newFormat.encoderDelay)
                    .setEncoderPadding(newFormat.encoderPadding)
                    .setAccessibilityChannel(newFormat.accessibilityChannel)
                    .setCryptoType(newFormat.cryptoType)
                    .build();
        }
        // The base implementation receives the stripped format and decides whether the current
        // decoder can be kept.
        return super.onInputFormatChanged(formatHolder);
    }

    @Override
    protected DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        // The base class makes the decision; this override only adds diagnostics and never changes
        // the result.
        DecoderReuseEvaluation decoderReuseEvaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat);
        // Only rejected reuse is logged. The discardReasons value is a bitmask, so a single
        // evaluation can carry several reasons at once.
        if (decoderReuseEvaluation.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
            int discardReasons = decoderReuseEvaluation.discardReasons;
            Log.w(TAG, "discardReasons:" + discardReasons);
            //按原因分别输出日志
            if (this.codecMaxValues != null) {
                // Per-reason details are printed only once getMediaFormat has stored limits;
                // before that, only the raw bitmask above is logged. Each test isolates one flag,
                // so every reason that is set produces its own line.
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_MIME_TYPE_CHANGED)
                        == DecoderReuseEvaluation.DISCARD_REASON_MIME_TYPE_CHANGED) {
                    Log.w(TAG, "DISCARD_REASON_MIME_TYPE_CHANGED"
                            + ", oldMimeType:" + oldFormat.sampleMimeType
                            + ",newMineType:" + newFormat.sampleMimeType);
                }
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_VIDEO_ROTATION_CHANGED)
                        == DecoderReuseEvaluation.DISCARD_REASON_VIDEO_ROTATION_CHANGED) {
                    Log.w(TAG, "DISCARD_REASON_VIDEO_ROTATION_CHANGED"
                            + ", oldRotation:" + oldFormat.rotationDegrees
                            + ",newRotation:" + newFormat.rotationDegrees);
                }
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_VIDEO_RESOLUTION_CHANGED)
                        == DecoderReuseEvaluation.DISCARD_REASON_VIDEO_RESOLUTION_CHANGED) {
                    Log.w(TAG, "DISCARD_REASON_VIDEO_RESOLUTION_CHANGED, "
                            + "oldWidth:" + oldFormat.width
                            + ",newWidth:" + newFormat.width
                            + ", oldHeight:" + oldFormat.height
                            + ", newHeight:" + newFormat.height);
                }
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED)
                        == DecoderReuseEvaluation.DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED) {
                    Log.w(TAG, "DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED, "
                            + "oldColorInfo:" + oldFormat.colorInfo
                            + ",newColorInfo:" + newFormat.colorInfo);
                }
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_WORKAROUND) == DecoderReuseEvaluation.DISCARD_REASON_WORKAROUND) {
                    Log.w(TAG, "DISCARD_REASON_WORKAROUND");
                }
                // Recomputes the new format's input size with getMaxInputSize and prints it beside
                // the size the current codec was configured with.
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED)
                        == DecoderReuseEvaluation.DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED) {
                    Log.w(TAG, "DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED, "
                            + "maxInputSize:" + getMaxInputSize(codecInfo, newFormat)
                            + ",codecMaxValues.inputSize:" + this.codecMaxValues.inputSize
                    );
                }
                // Compares the new dimensions with the width and height stored when the codec was
                // configured, which for single-format streams are that format's own size.
                if ((discardReasons & DecoderReuseEvaluation.DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED)
                        == DecoderReuseEvaluation.DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED) {
                    Log.w(TAG, "DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED "
                            + "w:" + newFormat.width
                            + ",h:" + newFormat.height
                            + ",codecMaxValues.width:" + this.codecMaxValues.width
                            + ",codecMaxValues.height:" + this.codecMaxValues.height);
                }
            }
        }
        // Returned exactly as the base produced it.
        return decoderReuseEvaluation;
    }

    @Override
    protected void onReset() {
        // The paired logs show when a reset begins and whether the superclass reset returned.
        Log.d(TAG, "MediaCodecVideoRenderer onReset start");
        super.onReset();
        Log.d(TAG, "MediaCodecVideoRenderer onReset end");
    }
}
