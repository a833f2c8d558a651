/*
 * Decodes H.264 ("video/avc") packets onto a Surface with a MediaCodec, using one HandlerThread
 * for feeding input and one for draining output. addPacker posts each packet to the decoder
 * thread, which queues it in mDecoderBuffers and feeds one packet per MSG_START_DECODE pass. The
 * render thread loops on MSG_START_RENDER, releasing decoded frames to the surface. start() posts
 * MSG_START_INIT, which waits until a packet has supplied a width and height, then configures the
 * codec and starts both loops. stop() sets mHasStoped, after which the decode loop waits for
 * in-flight codec calls to finish and releases the codec, with the volatile flags mDecoding,
 * mRendering and isDecoderRecreating coordinating the two threads.
 */
package com.pelraren.mmp.airplay.mirror.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.pelraren.common.utils.PlatformUtil;
import com.pelraren.mmp.airplay.model.NALPacket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoPlayer {
    private static final int MSG_START_DECODE = 0;
    private static final int MSG_START_INIT = 1;
    private static final int MSG_START_RENDER = 2;
    private static final int MSG_ADD_PACKER = 3;
    private static final int MSG_RETRY_INIT = 6;
    private static final String TAG = "APS-VideoPlayer";
    private static final String MIME_TYPE = "video/avc";
    /**
     * Microseconds, so each dequeueInputBuffer or dequeueOutputBuffer call blocks for at most 10
     * ms.
     */
    private static final int TIMEOUT_USEC = 10000;
    /**
     * Delays in milliseconds for reposting the polling loop messages.
     */
    private static final int MSG_DELAY_5 = 5;
    private static final int MSG_DELAY_50 = 50;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private Handler mDecoderHandler;
    private Handler mRenderHandler;
    /**
     * Reused for every dequeueOutputBuffer call; only the render thread fills and reads it.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec mVideoDecoder = null;
    private Surface mSurface = null;
    /**
     * Appended on the decoder thread in MSG_ADD_PACKER and consumed from the head by doDecode, so
     * packets are decoded in arrival order.
     */
    private List<NALPacket> mDecoderBuffers = Collections.synchronizedList(new ArrayList<>());
    private HandlerThread mDecoderThread = null;
    private HandlerThread mRenderThread = null;
    /**
     * Starts true, so the decode loop treats the player as stopped until MSG_START_INIT clears it.
     */
    public volatile boolean mHasStoped = true;
    /**
     * This flag and mRendering are true while doDecode or doRender is inside a codec call; the
     * stopped branch of the decode loop waits until both are false before releasing the codec.
     */
    private volatile boolean mDecoding = false;
    private volatile boolean mRendering = false;
    private IMirrorListener mMirrorListener = null;
    /**
     * Pts of the last queued nalType 5 packet; when a decoded frame with this pts comes out,
     * doRender reports the size again.
     */
    private long mIDRPts = 0;
    /**
     * While true, doRender drops decoded frames instead of rendering them; setSizeChangeFinish or
     * a release clears it.
     */
    private boolean mVideoSizeChanging = false;
    private String mRemoteIp = null;
    public long mFirstVideoPTS = 0L;

    private int mIndex = 0;
    private int initDecoderRetryTime = 0;
    private String errorMsg;
    /**
     * Wall-clock milliseconds of the last time doDecode obtained an input buffer.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private long lastRecordTimeMillis = 0L;
    private long nNetDelayTimeMicrosSum = 0L;
    private int nPacketCount = 0;
    /**
     * Packets that arrive during codec recreation are parked here, then moved ahead of the next
     * packet once recreation is over.
     */
    private final List<NALPacket> mDecoderTempBuffers = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean isDecoderRecreating = false;

    /**
     * Both threads start at construction and stay alive for the life of the instance; no decoding
     * happens until start().
     */
    public VideoPlayer(int index) {
        this.mIndex = index;
        initDecoderThread();
        initRenderThread();
    }

    /**
     * Carries a packet through Message.obj; the handler shown reads only nalPacket.
     */
    public static class PackerInfo {
        protected String session;
        protected NALPacket nalPacket;

        public PackerInfo(String session, NALPacket nal) {
            this.session = session;
            this.nalPacket = nal;
        }
    }

    private void initDecoderThread() {
        if (mDecoderThread == null) {
            mDecoderThread = new HandlerThread("video_decoder" + mIndex);
            mDecoderThread.start();
        }
        // All cases run one at a time on the decoder thread, so queuing, init and decoding never
        // overlap on this side.
        mDecoderHandler = new Handler(mDecoderThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_DECODE:
                        // When stopped, the loop polls every 5 ms while a codec call is in
                        // progress or recreation is pending. Otherwise it releases the codec and
                        // resets the size without reposting, which ends the loop until the next
                        // init.
                        if (mHasStoped) {
                            if (mDecoding || mRendering) {
                                mDecoderHandler.removeMessages(MSG_START_DECODE);
                                mDecoderHandler.sendEmptyMessageDelayed(MSG_START_DECODE, MSG_DELAY_5);
                            } else if(!isDecoderRecreating){
                                releaseDecoder(true);
                            } else {
                                mDecoderHandler.removeMessages(MSG_START_DECODE);
                                mDecoderHandler.sendEmptyMessageDelayed(MSG_START_DECODE, MSG_DELAY_5);
                            }
                        } else if (!mDecoderBuffers.isEmpty() && !mHasStoped) {
                            doDecode();
                            mDecoderHandler.removeMessages(MSG_START_DECODE);
                            mDecoderHandler.sendEmptyMessage(MSG_START_DECODE);
                        } else {
                            mDecoderHandler.removeMessages(MSG_START_DECODE);
                            mDecoderHandler.sendEmptyMessageDelayed(MSG_START_DECODE, MSG_DELAY_5);
                        }
                        break;
                    case MSG_START_INIT:
                        Log.d(TAG, "MSG_START_INIT mVideoWidth = " + mVideoWidth + "mVideoDecoder = " + mVideoDecoder);
                        // Init needs a nonzero size and no live codec. For example, if start()
                        // comes before the first packet, this polls every 50 ms until a 1920x1080
                        // packet sets the size.
                        if (mVideoWidth != 0 && mVideoHeight != 0 && mVideoDecoder == null) {
                            mHasStoped = false;
                            // A fresh init gets the full three retries.
                            initDecoderRetryTime = 0;
                            // On failure, initDecoder has already scheduled MSG_RETRY_INIT itself.
                            if (initDecoder()) {
                                isDecoderRecreating = false;
                                mDecoderHandler.sendEmptyMessage(MSG_START_DECODE);
                                mRenderHandler.sendEmptyMessage(MSG_START_RENDER);
                                if (mMirrorListener != null) {
                                    mMirrorListener.videoSizeChange(mRemoteIp, mVideoWidth, mVideoHeight);
                                }
                            } else {
                                Log.e(TAG, "handleMessage: initDecoder failed");
                            }
                        } else {
                            mDecoderHandler.removeMessages(MSG_START_INIT);
                            mDecoderHandler.sendEmptyMessageDelayed(MSG_START_INIT, MSG_DELAY_50);
                        }
                        break;
                    case MSG_ADD_PACKER:
                        PackerInfo packInfo = (PackerInfo) msg.obj;
                        NALPacket packet = ((NALPacket) packInfo.nalPacket);
                        if (packet.width != 0 && packet.height != 0) {
                            // shrink compares against the previous width. Going from 0 to 1920 on
                            // the first packet, or from 1280 up to 1920, gives shrink false, so
                            // the listener is not called here. Going from 1920 down to 1280 gives
                            // true.
                            if (packet.width != mVideoWidth || packet.height != mVideoHeight) {
                                // 先记下来是否缩小分辨率，更新Video大小后，再通知mirror widget
                                boolean shrink = packet.width < mVideoWidth;

                                mVideoWidth = packet.width;
                                mVideoHeight = packet.height;
                                if (mMirrorListener != null && shrink) {
                                    if (needRecreateMediaCodec()){
                                        // Runs here on the decoder thread, so the MSG_START_INIT
                                        // it posts is handled only after this message finishes.
                                        recreateMediaCodec();
                                    }
                                    mVideoSizeChanging = true;
                                    mMirrorListener.videoSizeChange(mRemoteIp, mVideoWidth, mVideoHeight);
                                }
                            }
                        }
                        if(packet.nalType == 0){
                            Log.d(TAG,"new sps/pps receive: "+packet.nalData.length);
                        }

                        // Parked packets are appended before the current one, which keeps arrival
                        // order. If no packet arrives after recreation ends, they stay parked.
                        if (isDecoderRecreating) {
                            mDecoderTempBuffers.add(packet);
                        } else {
                            if (!mDecoderTempBuffers.isEmpty()) {
                                mDecoderBuffers.addAll(mDecoderTempBuffers);
                                mDecoderTempBuffers.clear();
                            }
                            mDecoderBuffers.add(packet);
                        }
                        Log.d(TAG, "onRecvVideoData pts = " + packet.pts + ", nalType = " + packet.nalType + ", nal length = " + packet.nalData.length+",cached size "+mDecoderBuffers.size());
                        break;

                    // Unlike MSG_START_INIT, this does not check the size or clear mHasStoped; it
                    // relies on the failed MSG_START_INIT having done so.
                    case MSG_RETRY_INIT:
                        Log.d(TAG, "MSG_RETRY_INIT: ");
                        if (initDecoder()) {
                            isDecoderRecreating = false;
                            mDecoderHandler.sendEmptyMessage(MSG_START_DECODE);
                            mRenderHandler.sendEmptyMessage(MSG_START_RENDER);
                            if (mMirrorListener != null) {
                                mMirrorListener.videoSizeChange(mRemoteIp, mVideoWidth, mVideoHeight);
                            }
                        } else {
                            if (mMirrorListener != null) {
                                // initDecoder raises the count before each retry it posts. Tracing
                                // it: the first attempt makes it 1 and the first retry makes it 2.
                                // The second retry makes it 3, and onError fires while a last
                                // retry is still posted. That last retry fires onError again and
                                // posts nothing more.
                                if (initDecoderRetryTime >= 3) {
                                    mMirrorListener.onError(mRemoteIp, errorMsg);
                                }
                            }
                        }

                        break;
                }
                return false;
            }
        });
    }

    private void initRenderThread() {
        if (mRenderThread == null) {
            mRenderThread = new HandlerThread("video_render" + mIndex);
            mRenderThread.start();
        }
        // Loops only while not stopped; once mHasStoped is set, the message is not reposted and
        // rendering ends until the next init.
        mRenderHandler = new Handler(mRenderThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_RENDER:
                        if (!mHasStoped && !mHasStoped) {
                            // -1 means stopped, an exception before dequeue returned, or
                            // MediaCodec.INFO_TRY_AGAIN_LATER, and leads to a 5 ms pause. Any
                            // other value, including the other INFO_ codes, reposts immediately.
                            if (doRender() == -1) {
                                mRenderHandler.removeMessages(MSG_START_RENDER);
                                mRenderHandler.sendEmptyMessageDelayed(MSG_START_RENDER, MSG_DELAY_5);
                            } else {
                                mRenderHandler.removeMessages(MSG_START_RENDER);
                                mRenderHandler.sendEmptyMessage(MSG_START_RENDER);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Read only by configMediaCodec, so it must be set before init to take effect.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setMirrorListener(IMirrorListener l) {
        mMirrorListener = l;
    }

    /**
     * Lets rendering resume after the listener has handled a shrink.
     */
    public void setSizeChangeFinish() {
        mVideoSizeChanging = false;
    }

    /**
     * Only queues init; the codec is created once a packet has supplied a size.
     */
    public void start() {
        Log.d(TAG, "start");
        mDecoderHandler.sendEmptyMessage(MSG_START_INIT);
    }

    /**
     * Clears any pending init and flags the stop; the codec is released later on the decoder
     * thread, not here.
     */
    public void stop() {
        Log.d(TAG, "stop");
        mDecoderHandler.removeMessages(MSG_START_INIT);
        mHasStoped = true;
    }

    /**
     * An existing codec is configured again instead of being created. On any exception, the
     * message is kept in errorMsg and a retry is scheduled 500 ms later while fewer than three
     * have been made. The codec is released so the next attempt creates a new one.
     */
    private boolean initDecoder() {
        Log.d(TAG, "initDecoder: start");
        try {
            if (mVideoDecoder == null) {
                mVideoDecoder = MediaCodec.createDecoderByType(MIME_TYPE);
                configMediaCodec(mVideoDecoder);
                Log.d(TAG, "initDecoder: end succeed");
            } else {
                configMediaCodec(mVideoDecoder);
                Log.d(TAG, "initDecoder config succeed");
            }
            return true;
        } catch (IllegalArgumentException ix) {
            Log.e(TAG, "initDecoder IllegalArgumentException failed e = " + ix.getMessage(), ix);
            errorMsg = ix.getMessage();
        } catch (IllegalStateException ie) {
            Log.e(TAG, "initDecoder IllegalStateException failed e = " + ie.getMessage(), ie);
            errorMsg = ie.getMessage();
        } catch (IOException ioe) {
            Log.e(TAG, "initDecoder IOException failed e = " + ioe.getMessage(), ioe);
            errorMsg = ioe.getMessage();
        } catch (Exception ee) {
            Log.e(TAG, "initDecoder Exception failed e = " + ee.getMessage(), ee);
            errorMsg = ee.getMessage();
        }
        if (initDecoderRetryTime < 3) {
            Log.d(TAG, "initDecoder: initDecoderRetryTime=" + initDecoderRetryTime + " delay 500ms");
            initDecoderRetryTime++;
            mDecoderHandler.sendEmptyMessageDelayed(MSG_RETRY_INIT, 500);
        }
        if (mVideoDecoder != null) {
            Log.d(TAG, "initDecoder: release error decoder");
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        Log.d(TAG, "initDecoder: end failed");
        return false;
    }

    /**
     * Builds the format from the current size with a frame rate of 60, binds mSurface, scales
     * output to fit and starts the codec. The configure flags depend on the SDK level.
     */
    private void configMediaCodec(MediaCodec decoder) {
        Log.d(TAG, "configMediaCodec: start");
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = 0;
        } else {
            flags = 2;
        }
        MediaFormat mediaformat = MediaFormat.createVideoFormat(MIME_TYPE, mVideoWidth, mVideoHeight);
        mediaformat.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
        decoder.configure(mediaformat, mSurface, null, flags);
        decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        decoder.start();
        Log.d(TAG, "configMediaCodec succeed,flags " + flags);
        Log.d(TAG, "configMediaCodec: end");
    }

    /**
     * Latency is averaged on the caller's thread; the packet itself reaches mDecoderBuffers only
     * through the decoder thread, in message order.
     */
    public void addPacker(String session, NALPacket packet) {
        refreshNetDelay(packet.latency);

        Message msg = mDecoderHandler.obtainMessage(MSG_ADD_PACKER);
        msg.obj = new PackerInfo(session, packet);
        mDecoderHandler.sendMessage(msg);
    }

    /**
     * Feeds at most one packet per call. A packet is taken from the queue only after an input
     * buffer is free, so a 10 ms timeout leaves it queued for the next pass.
     */
    private void doDecode() {
        mDecoding = true;
        try {
            ByteBuffer[] videoInputBuffers = mVideoDecoder.getInputBuffers();
            int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                lastFrameTime = System.currentTimeMillis();
                ByteBuffer inputBuffer = videoInputBuffers[inputBufferIndex];
                NALPacket packet = mDecoderBuffers.remove(0);
                // nalType -1 becomes an empty end-of-stream buffer, and nalType 0 is queued as
                // codec config data.
                if (packet.nalType != -1) {
                    inputBuffer.put(packet.nalData);
                    int flags = packet.nalType == 0 ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0;

                    if (packet.nalType == 5) {
                        mIDRPts = packet.pts;
                    }
                    // The pts returns as BufferInfo.presentationTimeUs on the matching output
                    // frame, which is how doRender finds mIDRPts.
                    mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, packet.nalData.length, packet.pts, flags);
                    Log.d(TAG, "doDecode push video packet<" + packet.nalType + "> pts " + packet.pts +
                            ",size " + packet.nalData.length + ",index " + inputBufferIndex + ",flags " + flags);
                } else {
                    mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, 0, packet.pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.d(TAG, "doDecode push eos packet,index " + inputBufferIndex);
                }
            } else {
                Log.d(TAG, "doDecode dequeueInputBuffer [v],ret " + inputBufferIndex);
            }
        } catch (IllegalStateException ex) {
            Log.d(TAG, "doDecoder failed IllegalStateException:" + ex);
            ex.printStackTrace();
        } catch (Throwable ie) {
            Log.d(TAG, "doDecode: " + ie);
            ie.printStackTrace();
        }
        mDecoding = false;
    }

    /**
     * Dequeues one frame for up to 10 ms. While mVideoSizeChanging is set, the frame is released
     * without being drawn. Returns the dequeue result, or -1 when stopped.
     */
    private int doRender() {
        mRendering = true;
        if (mHasStoped) {
            mRendering = false;
            return -1;
        }
        int outputBufferIndex = -1;
        try {
            outputBufferIndex = mVideoDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (outputBufferIndex >= 0) {
                if (mBufferInfo.presentationTimeUs == mIDRPts && mMirrorListener != null) {
                    Log.d(TAG, "doRender sizeChange mVideoWidth = " + mVideoWidth);
                    mMirrorListener.videoSizeChange(mRemoteIp, mVideoWidth, mVideoHeight);
                }

                // Only an output buffer whose flags equal exactly BUFFER_FLAG_END_OF_STREAM is not
                // released.
                if (mBufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    mVideoDecoder.releaseOutputBuffer(outputBufferIndex, !mVideoSizeChanging);
                    Log.d(TAG, "doRender render end video frame pts " + mBufferInfo.presentationTimeUs + ",size " + mBufferInfo.size + ",index " + outputBufferIndex + ",mVideoSizeChanging " + mVideoSizeChanging);
                }
            } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet, the caller retries later
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.d(TAG, "doRender() called outputBufferIndex=" + outputBufferIndex);
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(TAG, "doRender() called outputBufferIndex=" + outputBufferIndex);
            } else {
                Log.d(TAG, "doRender() called outputBufferIndex=" + outputBufferIndex);
                Log.d(TAG, "doRender dequeueOutputBuffer [v] failed,ret = " + outputBufferIndex);
            }
        } catch (IllegalStateException ex) {
            Log.d(TAG, "doRender failed IllegalStateException:" + ex);
        } catch (Throwable t) {
            Log.d(TAG, "doRender failed Exception=" + t.toString());
        }
        mRendering = false;
        return outputBufferIndex;
    }

    /**
     * resetSize is true from the decode loop. It is false from recreateMediaCodec, which keeps the
     * new size so MSG_START_INIT can reconfigure at once. Exceptions from stop() are logged so
     * release() still runs.
     */
    private void releaseDecoder(boolean resetSize) {
        Log.d(TAG, "releaseDecoder: start" + " width:" + mVideoWidth + ",height:" + mVideoHeight);
        mDecoderBuffers.clear();
        if (resetSize) {
            mVideoWidth = 0;
            mVideoHeight = 0;
        }
        mVideoSizeChanging = false;
        mIDRPts = 0;
        if (mVideoDecoder != null) {
            try {
                mVideoDecoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "releaseDecoder stop Exception=" + e.getMessage());
            }
            mVideoDecoder.release();
            mVideoDecoder = null;
            Log.d(TAG, "releaseDecoder: end");
        }
    }

    public void setRemoteIp(String remoteIp) {
        mRemoteIp = remoteIp;
    }

    public String getRemoteIp() {
        return mRemoteIp;
    }

    public interface IMirrorListener {
        void videoSizeChange(String ip, int width, int height);

        void onError(String ip, String msg);

        void onNetDelay(long ms);
    }

    /**
     * Resets queue and size state on the caller's thread without touching the codec.
     */
    public void clearBuffer() {
        mDecoderBuffers.clear();
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSizeChanging = false;
        mIDRPts = 0;
    }

    public long getLastDecodeFrameTime() {
        return lastFrameTime;
    }

    /**
     * 每5秒间隔汇报一次网络延迟
     *
     * @param latency 包延迟（微秒）
     */
    private void refreshNetDelay(long latency) {
        long uNow = System.currentTimeMillis();

        // The first call opens the averaging window.
        if (lastRecordTimeMillis == 0) {
            lastRecordTimeMillis = uNow;
        }
        nNetDelayTimeMicrosSum += Math.abs(latency);
        nPacketCount++;


        // Example: 20000 µs and 40000 µs latencies in one window give a sum of 60000 over 2
        // packets. That is 30000 µs, reported as 30 ms. The count is at least 1 here because it
        // was just incremented.
        if (uNow - lastRecordTimeMillis > 5 * 1000) {
            final long nAvgNetDelayTimeMicros = nNetDelayTimeMicrosSum / nPacketCount;
            final long nAvgNetDelayMillis = nAvgNetDelayTimeMicros / 1000L;

            Log.d(TAG, "refreshNetDelay() called with: avgNetDelayMillis = [" + nAvgNetDelayMillis + "]");

            // reset
            nNetDelayTimeMicrosSum = 0L;
            nPacketCount = 0;

            IMirrorListener l = mMirrorListener;
            if (l != null) {
                l.onNetDelay(Math.abs(nAvgNetDelayMillis));
            }

            // The next window starts after the listener call returns.
            lastRecordTimeMillis = System.currentTimeMillis();
        }

    }

    private boolean needRecreateMediaCodec() {
        // Recreation on a shrink happens only when PlatformUtil.isT950() returns true.
        return PlatformUtil.isT950();
    }

    private void recreateMediaCodec() {
        Log.d(TAG, "recreateMediaCodec: ");
        if (mVideoDecoder == null) return;
        // The flag parks new packets and keeps the decode loop from releasing the codec itself.
        // stop() ends both polling loops. doDecode cannot be running, since this executes on the
        // decoder thread.
        isDecoderRecreating = true;
        stop();
        // Wait until doRender has left its codec call before releasing.
        while (mRendering) {
            // Spins on the decoder thread until the render thread's current dequeue or release
            // call returns.
            Thread.yield();
        }
        releaseDecoder(false);
        // MSG_START_INIT finds no codec and a nonzero size, so it rebuilds at the new size and
        // clears isDecoderRecreating on success.
        mDecoderHandler.sendEmptyMessage(MSG_START_INIT);
    }
}
