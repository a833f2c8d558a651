package com.pelraren.exo.utils;

import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

public class CodecMaxInputSizeUtils {

    /**
     * Returns an estimated maximum input buffer size in bytes, or Format.NO_VALUE when the
     * dimensions are unknown, the MIME type is not listed below, or the device is one of the H.264
     * exceptions.
     */
    public static int getCodecMaxInputSize(MediaCodecInfo codecInfo, Format format) {
        int maxWidth = format.width;
        int maxHeight = format.height;
        if (maxWidth == -1 || maxHeight == -1) {
            // We can't infer a maximum input size without video dimensions.
            return Format.NO_VALUE;
        }
        String sampleMimeType = format.sampleMimeType;
        if (MimeTypes.VIDEO_DOLBY_VISION.equals(sampleMimeType)) {
            // Dolby vision can be a wrapper around H264 or H265.
            Pair<Integer, Integer> codecProfileAndLevel = MediaCodecUtil.getCodecProfileAndLevel(format);
            // Only the three Dvav profiles map to H.264; every other profile, and a null
            // profile/level pair, is treated as H.265.
            sampleMimeType = codecProfileAndLevel != null && (codecProfileAndLevel.first == android.media.MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavPer
                    || codecProfileAndLevel.first == android.media.MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavSe
                    || codecProfileAndLevel.first == android.media.MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavPen)
                    ? MimeTypes.VIDEO_H264 : MimeTypes.VIDEO_H265;
        }
        // Example: 1920x1080 H.264 rounds to 120 x 68 macroblocks, which is 2,088,960 pixels, and
        // 2,088,960 * 3 / 4 gives 1,566,720 bytes. 3840x2160 H.265 gives 8,294,400 * 3 / 8, which
        // is 3,110,400 bytes.
        int maxPixels;
        int minCompressionRatio;
        // sampleMimeType must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (sampleMimeType) {
            case MimeTypes.VIDEO_H265:
                maxPixels = maxWidth * maxHeight;
                minCompressionRatio = 4;
                break;
            case MimeTypes.VIDEO_H264:
                if ("BRAVIA 4K 2015".equals(Util.MODEL)
                        || ("Amazon".equals(Util.MANUFACTURER)
                        && ("KFSOWI".equals(Util.MODEL) || ("AFTS".equals(Util.MODEL) && codecInfo.secure)))) {
                    // These devices keep the default max input size.
                    return Format.NO_VALUE;
                }
                // Round up width/height to an integer number of macroblocks to get the number of pixels.
                maxPixels = Util.ceilDivide(maxWidth, 16) * Util.ceilDivide(maxHeight, 16) * 16 * 16;
                minCompressionRatio = 2;
                break;
            case MimeTypes.VIDEO_VP9:
                maxPixels = maxWidth * maxHeight;
                minCompressionRatio = 4;
                break;
            case MimeTypes.VIDEO_H263:
            case MimeTypes.VIDEO_MP4V:
                maxPixels = maxWidth * maxHeight;
                minCompressionRatio = 2;
                break;
            case MimeTypes.VIDEO_VP8:
                maxPixels = maxWidth * maxHeight;
                minCompressionRatio = 2;
                break;
            default:
                // Leave the default max input size.
                return Format.NO_VALUE;
        }
        // Estimate the maximum input size assuming three channel 4:2:0 subsampled input frames.
        return maxPixels * 3 / (2 * minCompressionRatio);
    }
}
