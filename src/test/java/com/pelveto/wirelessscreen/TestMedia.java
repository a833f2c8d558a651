package com.pelveto.wirelessscreen;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Media made for the runs: a small H.264 video in FLV, served over local HTTP, the decoder that
 * Robolectric's MediaCodec shadow offers for it, and the surface a SurfaceView gets on a device.
 */
public final class TestMedia {
    public static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xF4, 0x21, 0x32}; // baseline, 64x64
    public static final byte[] PPS = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};

    private TestMedia() {
    }

    /**
     * An FLV file of seconds of 64x64 H.264 video at 25 frames a second, a key frame each second;
     * onMetaData gives the duration and the key frames' times and positions, so it can be seeked.
     */
    public static byte[] flv(int seconds) {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        ByteBuffer config = ByteBuffer.allocate(64);
        config.put(new byte[] {0x17, 0, 0, 0, 0, 1, 0x42, (byte) 0xC0, 0x1E, (byte) 0xFF, (byte) 0xE1})
                .putShort((short) SPS.length).put(SPS).put((byte) 1).putShort((short) PPS.length).put(PPS);
        tag(frames, 9, 0, config.array(), config.position());
        int metaLength = 87 + 18 * seconds;
        int headerLength = 13 + 11 + metaLength + 4;
        double[] keyPositions = new double[seconds];
        for (int frame = 0; frame < seconds * 25; frame++) {
            boolean key = frame % 25 == 0;
            if (key) {
                keyPositions[frame / 25] = headerLength + frames.size();
            }
            ByteBuffer video = ByteBuffer.allocate(32);
            video.put(new byte[] {(byte) (key ? 0x17 : 0x27), 1, 0, 0, 0}).putInt(8)
                    .put(new byte[] {(byte) (key ? 0x65 : 0x41), (byte) 0x88, 0x40, 0, 0x10, 0x20, 0x30, (byte) frame});
            tag(frames, 9, frame * 40, video.array(), video.position());
        }
        ByteBuffer meta = ByteBuffer.allocate(metaLength);
        meta.put((byte) 2);
        amfKey(meta, "onMetaData");
        meta.put((byte) 8).putInt(2);
        amfKey(meta, "duration");
        meta.put((byte) 0).putDouble(seconds);
        amfKey(meta, "keyframes");
        meta.put((byte) 3);
        amfKey(meta, "times");
        meta.put((byte) 10).putInt(seconds);
        for (int i = 0; i < seconds; i++) meta.put((byte) 0).putDouble(i);
        amfKey(meta, "filepositions");
        meta.put((byte) 10).putInt(seconds);
        for (double position : keyPositions) meta.put((byte) 0).putDouble(position);
        meta.put(new byte[] {0, 0, 9, 0, 0, 9});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {'F', 'L', 'V', 1, 1, 0, 0, 0, 9, 0, 0, 0, 0});
        tag(out, 18, 0, meta.array(), meta.position());
        out.writeBytes(frames.toByteArray());
        return out.toByteArray();
    }

    private static void amfKey(ByteBuffer buffer, String key) {
        buffer.putShort((short) key.length()).put(key.getBytes(StandardCharsets.US_ASCII));
    }

    private static void tag(ByteArrayOutputStream out, int type, int timeMs, byte[] data, int length) {
        out.writeBytes(new byte[] {(byte) type, (byte) (length >> 16), (byte) (length >> 8), (byte) length,
                (byte) (timeMs >> 16), (byte) (timeMs >> 8), (byte) timeMs, (byte) (timeMs >> 24), 0, 0, 0});
        out.write(data, 0, length);
        int size = length + 11;
        out.writeBytes(new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
    }

    /** A local HTTP server for one file; started. */
    public static NanoHTTPD serve(byte[] body, String mimeType) throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, mimeType, new ByteArrayInputStream(body), body.length);
            }
        };
        server.start();
        return server;
    }

    /** An H.264 decoder in the codec list; Robolectric's codec passes each unit through as a frame. */
    public static void registerAvcDecoder() {
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileBaseline;
        level.level = CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 64 * 3 / 2,
                (in, out) -> {
                    VIDEO_UNITS.incrementAndGet();
                    out.put(ByteBuffer.allocate(Math.min(out.remaining(), in.remaining())));
                }));
    }

    /** The H.264 units that reached the decoder. */
    public static final AtomicInteger VIDEO_UNITS = new AtomicInteger();

    /** An AAC decoder for the mirror and music audio; each unit gives 1024 stereo samples of silence. */
    public static void registerAacDecoder() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 4096,
                (in, out) -> out.put(new byte[Math.min(out.remaining(), 4096)])));
    }

    /** The system creates the view's surface: its callbacks get a holder with a valid surface. */
    public static void createSurface(SurfaceView view) {
        Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, view.getWidth(), view.getHeight());
            }
        };
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
