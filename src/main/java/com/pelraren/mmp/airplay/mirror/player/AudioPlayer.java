/*
 * Plays mirrored audio by queueing incoming AAC or PCM packets, decoding AAC either with a
 * platform MediaCodec or with a software AACDecoder (chosen by PlatformUtil), and writing PCM into
 * a streaming AudioTrack. Two HandlerThreads share the state: the decoder thread accepts packets,
 * runs initialisation and feeds the decoder, while the render thread drains decoder output or the
 * PCM queue into the track. start() posts MSG_START_INIT, which configures both objects and starts
 * loops that re-post themselves every 2 or 5 ms. stop() only raises mHasStoped; the loops notice
 * it and call release() once neither mDecoding nor mRendering is set.
 */
package com.pelraren.mmp.airplay.mirror.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.pelraren.aacsoftaudio.AACDecoder;
import com.pelraren.common.utils.PlatformUtil;
import com.pelraren.mmp.airplay.model.AACPacket;
import com.pelraren.mmp.airplay.model.PCMPacket;
import com.pelraren.mmp.airplay.utils.Debug;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance owns one decoder and one AudioTrack; mIndex only appears in the two thread names.
 */
public class AudioPlayer {
    private static final String TAG = "APS-AudioPlayer";

    private static final String CODEC_TYPE = "audio/mp4a-latm";
    private static final int AUDIOPROFILE = 2;
    /**
     * Wait passed to dequeueInputBuffer and dequeueOutputBuffer, in microseconds (10 ms).
     */
    private static final int TIMEOUT_USEC = 10000;
    private static final int MSG_START_DECODE = 0;
    private static final int MSG_START_RENDER = 1;
    private static final int MSG_START_INIT = 2;
    private static final int MSG_START_AAC_RENDER = 3;
    private static final int MSG_ADD_PACKER = 4;
    /**
     * Re-post delays in milliseconds for the polling loops; MSG_DELAY_2 paces idle decode and
     * render polls, MSG_DELAY_5 paces init retries and AAC render back-off.
     */
    private static final int MSG_DELAY_2 = 2;
    private static final int MSG_DELAY_5 = 5;
    /**
     * Compared with mAudioFormat in MSG_START_INIT: PCM starts only the render loop, AAC starts
     * the decode loop plus the AAC render loop.
     */
    private static final int AUDIO_FORMAT_PCM = 1;
    private static final int AUDIO_FORMAT_AAC = 3;
    // packet type carried in arg1 of MSG_ADD_PACKER
    private static final int PACKET_TYPE_AAC = 0;
    private static final int PACKET_TYPE_PCM = 1;
    private int mSampleRate;
    private int mChannelsCount;
    private int mSampleIndex;
    private int mChannelConfiguration;
    private int mAudioFormat = AUDIO_FORMAT_AAC;
    private int mIndex;
    /**
     * Searched by the constructor to derive mSampleIndex, e.g. 48000 gives 3 and 44100 gives 4; a
     * rate not in the table leaves the index at 0.
     */
    private int[] samplingFreq = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    public MediaCodec mAudioDecoder = null;
    public AudioTrack mAudioTrack = null;
    /**
     * Buffer arrays fetched after start(); indexes returned by the dequeue calls address them, and
     * the output array is refetched on INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    private MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * Synchronized because the PCM list is filled on the decoder thread and drained on the render
     * thread, and release() may clear both lists from either thread.
     */
    private List<AACPacket> mListAACPacketBuffer = Collections.synchronizedList(new ArrayList<AACPacket>());
    private List<PCMPacket> mListPCMPacketBuffer = Collections.synchronizedList(new ArrayList<PCMPacket>());
    private HandlerThread mDecoderThread = null;
    private HandlerThread mRenderThread = null;
    private Handler mDecoderHandler;
    private Handler mRenderHander;
    /**
     * Starts true so the loops take their release branch until MSG_START_INIT clears it; volatile
     * because stop() writes it from the caller's thread.
     */
    public volatile boolean mHasStoped = true;
    /**
     * Whichever loop first finds its own queue non-empty clears that queue and resets the flag.
     */
    private boolean mNeedFlush = false;

    /**
     * Work-in-progress flags; the stopped branches of both loops wait until both are false before
     * calling release().
     */
    private volatile boolean mRendering = false;
    private boolean mDecoding = false;
    /**
     * Gate for every AudioTrack write: while false, packets are still dequeued and decoded but the
     * audio is dropped.
     */
    private boolean  uiDisplayed = false;

    private String mRemoteIp = null;

    public long mFirstAudioPTS = 0;
    private int mMinBufferSize;
    private long aacdecoer;
    private byte[] outbuf;

    public void setUiDisplayed(boolean uiDisplayed) {
        Log.d(TAG, "setUiDisplayed() called with: uiDisplayed = [" + uiDisplayed + "]");
        this.uiDisplayed = uiDisplayed;
    }
    public AudioPlayer(int sampleRate, int channelsCount, int index) {
        mIndex = index;
        mSampleRate = sampleRate;
        mChannelsCount = channelsCount;

        for (int i = 0; i < samplingFreq.length; i++) {
            if (sampleRate == samplingFreq[i]) {
                mSampleIndex = i;
                break;
            }
        }
        // The channel count is kept as is and later passed as the channel configuration to
        // getMinBufferSize.
        mChannelConfiguration = channelsCount;
        Log.d(TAG, "sampling_frequency_index:" + mSampleIndex + ",channel_configure:" + mChannelConfiguration + ",sampleRate:" + sampleRate + ",channelCount:" + channelsCount);

        mDecoderThread = new HandlerThread("audio_decode" + mIndex);
        mDecoderThread.start();
        mDecoderHandler = new Handler(mDecoderThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // After stop, polls every 2 ms until no decode or render is in progress, then
                    // releases; while running, decodes one packet per message and re-posts at once
                    // while packets remain, otherwise polls every 2 ms.
                    case MSG_START_DECODE:
                        if (mHasStoped) {
                            if (!mRendering && !mDecoding) {
                                release();
                            } else {
                                // Removing pending copies before re-posting keeps a single decode
                                // message queued, even when MSG_START_INIT posts another.
                                mDecoderHandler.removeMessages(MSG_START_DECODE);
                                mDecoderHandler.sendEmptyMessageDelayed(MSG_START_DECODE, MSG_DELAY_2);
                            }
                        } else if (!mListAACPacketBuffer.isEmpty()) {
                            if (mNeedFlush) {
                                mListAACPacketBuffer.clear();
                                mNeedFlush = false;
                            } else {
                                doDecode();
                            }
                            mDecoderHandler.removeMessages(MSG_START_DECODE);
                            mDecoderHandler.sendEmptyMessage(MSG_START_DECODE);
                        } else {
                            mDecoderHandler.removeMessages(MSG_START_DECODE);
                            mDecoderHandler.sendEmptyMessageDelayed(MSG_START_DECODE, MSG_DELAY_2);
                        }
                        break;
                    // If old objects still exist while stopped, retry in 5 ms so the loops can
                    // release them first; if none exist, build new ones and start the loops; if
                    // already running, do nothing.
                    case MSG_START_INIT:
                        Log.d(TAG, "MSG_START_INIT");
                        if ((mAudioDecoder != null || mAudioTrack != null) && mHasStoped) {
                            Log.d(TAG, "is stopping");
                            mDecoderHandler.sendEmptyMessageDelayed(MSG_START_INIT, MSG_DELAY_5);
                        } else if (mAudioDecoder == null && mAudioTrack == null) {
                            // Cleared before the loops are posted so their first message takes the
                            // running branch.
                            mHasStoped = false;
                            configMediaDecoder();
                            configAudioTrack();
                            // A mAudioFormat other than PCM or AAC starts neither loop.
                            switch (mAudioFormat) {
                                case AUDIO_FORMAT_PCM:
                                    mRenderHander.sendEmptyMessage(MSG_START_RENDER);
                                    break;
                                case AUDIO_FORMAT_AAC:
                                    mDecoderHandler.sendEmptyMessage(MSG_START_DECODE);
                                    mRenderHander.sendEmptyMessage(MSG_START_AAC_RENDER);
                                    break;
                            }
                        } else {
                            Log.d(TAG, "has init");
                        }
                        break;
                    // Packets are appended on the decoder thread, so adding is serialized with the
                    // decode loop's removals from the AAC list.
                    case MSG_ADD_PACKER:
                        if (msg.arg1 == PACKET_TYPE_AAC) {
                            AACPacket packet = (AACPacket) msg.obj;
                            mListAACPacketBuffer.add(packet);
                        } else if (msg.arg1 == PACKET_TYPE_PCM) {
                            PCMPacket packet = (PCMPacket) msg.obj;
                            mListPCMPacketBuffer.add(packet);
                        }
                        break;
                }
                return false;
            }
        });

        mRenderThread = new HandlerThread("audio_render" + mIndex);
        mRenderThread.start();
        mRenderHander = new Handler(mRenderThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // PCM path: drains the whole queue in one message, checking mHasStoped between
                    // packets, then polls again after 2 ms.
                    case MSG_START_RENDER:
                        if (mHasStoped) {
                            if (!mDecoding && !mRendering) {
                                release();
                            } else {
                                mRenderHander.removeMessages(MSG_START_RENDER);
                                mRenderHander.sendEmptyMessageDelayed(MSG_START_RENDER, MSG_DELAY_2);
                            }
                        } else {
                            while (!mHasStoped && !mListPCMPacketBuffer.isEmpty()) {
                                if (mNeedFlush) {
                                    mListPCMPacketBuffer.clear();
                                    mNeedFlush = false;
                                } else {
                                    doRender();
                                }
                            }
                            mRenderHander.removeMessages(MSG_START_RENDER);
                            mRenderHander.sendEmptyMessageDelayed(MSG_START_RENDER, MSG_DELAY_2);
                        }
                        break;
                    // doAACRender returning -1 (MediaCodec's try-again-later value, or an
                    // exception) backs off 5 ms; any other result, including buffer or format
                    // change codes, re-posts immediately.
                    case MSG_START_AAC_RENDER:
                        mRendering = true;
                        if (!mHasStoped) {
                            if (doAACRender() == -1) {
                                mRenderHander.removeMessages(MSG_START_AAC_RENDER);
                                mRenderHander.sendEmptyMessageDelayed(MSG_START_AAC_RENDER, MSG_DELAY_5);
                            } else {
                                mRenderHander.removeMessages(MSG_START_AAC_RENDER);
                                mRenderHander.sendEmptyMessage(MSG_START_AAC_RENDER);
                            }
                        }
                        // After stop this message is not re-posted, so the AAC render loop ends
                        // and release is left to the decode loop's stopped branch.
                        mRendering = false;
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Uses the software decoder on the two platforms PlatformUtil reports; otherwise creates a
     * MediaCodec AAC decoder with the AAC ELD profile, only when mAudioFormat is AAC. An
     * IOException leaves mAudioDecoder null.
     */
    private void configMediaDecoder() {
        if (PlatformUtil.INSTANCE.is928()||PlatformUtil.INSTANCE.is848()){
            Log.d(TAG, "config soft aac Decoder");
            aacdecoer=AACDecoder.create();
        } else {
            Log.d(TAG, "configMediaDecoder start");
            if (mAudioDecoder == null) {
                if (mAudioFormat != AUDIO_FORMAT_AAC) {
                    Log.d(TAG, "configMediaDecoder audioFormat is not aac");
                    return;
                }

                try {
                    MediaFormat format = new MediaFormat();
                    format.setString(MediaFormat.KEY_MIME, CODEC_TYPE);
                    format.setInteger(MediaFormat.KEY_SAMPLE_RATE, mSampleRate);
                    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mChannelsCount);
                    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD);

                    // Fixed codec-specific data handed over as csd-0; its bytes do not depend on
                    // mSampleRate or mChannelsCount.
                    byte[] ascInfo = new byte[4];
                    ascInfo[0] = (byte) (0xf8);
                    ascInfo[1] = (byte) (0xe8);
                    ascInfo[2] = 0x50;
                    ascInfo[3] = 0x00;

                    format.setByteBuffer("csd-0", ByteBuffer.wrap(ascInfo));
                    mAudioDecoder = MediaCodec.createDecoderByType(CODEC_TYPE);
                    mAudioDecoder.configure(format, null, null, 0);
                    mAudioDecoder.start();
                    // Array-based buffer access; doDecode and doAACRender index these arrays with
                    // the values the dequeue calls return.
                    mInputBuffers = mAudioDecoder.getInputBuffers();
                    mOutputBuffers = mAudioDecoder.getOutputBuffers();
                    Log.d(TAG, "configMediaDecoder name=" + mAudioDecoder.getName());
                } catch (IOException e) {
                    Log.d(TAG, "configMediaDecoder failed IOException e = " + e.toString());
                }
            } else {
                Log.d(TAG, "configMediaDecoder has inited");
            }
        }

        Log.d(TAG, "configMediaDecoder end");
    }

    /**
     * Creates a 16-bit stereo streaming track at mSampleRate and starts it playing; a failing
     * play() is only logged, so the track stays assigned.
     */
    private void configAudioTrack() {
        Log.d(TAG, "configAudioTrack start");
        if (mAudioTrack == null) {


            mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
            Log.d(TAG, "mMinBufferSize = " + mMinBufferSize);
            // The computed minimum is only logged; the track is always built with an 8192-byte
            // buffer.
            mMinBufferSize = 8192;
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize, AudioTrack.MODE_STREAM);
            try {
                mAudioTrack.play();
            } catch (Exception e) {
                Log.d(TAG, "configAudioTrack failed");
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "configAudioTrack has inited");
        }


        Log.d(TAG, "configAudioTrack end");
    }

    /**
     * Applied only while the track is playing. Values in [-30, 0] map linearly to [0, 1], e.g. -15
     * gives (-15 + 30) / 30 = 0.5 and -30 gives 0.
     */
    public void setAudioVolume(float volume) {
        Log.i(TAG, "setAudioVolume " + volume);

        if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            float audioTrackVolume = 0;
            // -144 means mute; otherwise map the range [-30, 0] linearly onto [0, 1]
            if (volume == -144) {
                audioTrackVolume = 0.0f;
            } else {
                audioTrackVolume = (float) ((volume + 30.0f) / 30.0f);
            }
            Log.e(TAG, "set audioTrackVolume=" + audioTrackVolume);
            try {
                mAudioTrack.setVolume(audioTrackVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only raises the flag; the actual clearing happens on the next loop pass that finds its queue
     * non-empty.
     */
    public void clearListBuffer() {
        mNeedFlush = true;
    }

    /**
     * Posted to the decoder thread instead of added directly, so packets enter the queue in
     * message order on the thread that consumes AAC.
     */
    public void addPacker(AACPacket packet) {
        Message msg = mDecoderHandler.obtainMessage(MSG_ADD_PACKER);
        msg.obj = packet;
        msg.arg1 = PACKET_TYPE_AAC;
        mDecoderHandler.sendMessage(msg);
    }

    public void addPacker(PCMPacket packet) {
        Message msg = mDecoderHandler.obtainMessage(MSG_ADD_PACKER);
        msg.obj = packet;
        msg.arg1 = PACKET_TYPE_PCM;
        mDecoderHandler.sendMessage(msg);
    }

    /**
     * Handles one packet per call. The software path decodes synchronously and writes PCM to the
     * track on this thread; the MediaCodec path only queues input, and doAACRender on the render
     * thread collects the output.
     */
    private void doDecode() {
        mDecoding = true;
        if (PlatformUtil.INSTANCE.is928()||PlatformUtil.INSTANCE.is848()) {
            AACPacket aacPacket=mListAACPacketBuffer.remove(0);
            if (aacPacket.data!=null && aacPacket.data.length>0){
                outbuf = AACDecoder.decodeen(aacPacket.data,aacPacket.length);
                if (outbuf!=null&&outbuf!=null&&outbuf.length>0&&uiDisplayed) {
                    mAudioTrack.write(outbuf, 0, outbuf.length);
                }
            }else {
                Log.e(TAG, "doDecode: aac packet error aacPacket.data="+aacPacket.data );
            }
        } else {
            try {
                int inIndex = mAudioDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inIndex >= 0) {

                    // The packet is removed only after an input buffer is obtained, so a 10 ms
                    // timeout leaves it queued for the next pass.
                    AACPacket aacPacket = mListAACPacketBuffer.remove(0);
                    ByteBuffer buffer = mInputBuffers[inIndex];
                    buffer.clear();
                    buffer.put(aacPacket.data);
                    // packet.length bytes are submitted with packet.pts as the presentation time
                    // in microseconds; an exception here is printed and the loop continues.
                    mAudioDecoder.queueInputBuffer(inIndex, 0, aacPacket.length, aacPacket.pts, 0);
                    Debug.trace(TAG, "push audio packet pts " + aacPacket.pts + ",size " + aacPacket.length + ",index " + inIndex);
                } else {
                    Debug.trace(TAG, "dequeueInputBuffer [a] ret " + inIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDecoding = false;
    }


    /**
     * Returns the dequeue result to the render loop. The software path returns 1 because doDecode
     * has already written its output, which keeps this loop re-posting immediately.
     */
    private int doAACRender() {
        mRendering = true;
        int outIndex = -1;
        if (PlatformUtil.INSTANCE.is928()||PlatformUtil.INSTANCE.is848()){
            outIndex = 1;
        } else {
            try {
                outIndex = mAudioDecoder.dequeueOutputBuffer(mInfo, TIMEOUT_USEC);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (outIndex >= 0) {
                ByteBuffer buffer = mOutputBuffers[outIndex];
                // Copies exactly mInfo.size bytes out of the codec buffer before handing it back.
                byte[] outBuf = new byte[mInfo.size];
                buffer.get(outBuf);
                buffer.clear();
                if (outBuf.length > 0&&uiDisplayed) {
                    mAudioTrack.write(outBuf, 0, outBuf.length);
                }
                Debug.trace(TAG, "render audio frame pts " + mInfo.presentationTimeUs + ",size " + mInfo.size + ",index " + outIndex);
                // Returned to the codec without rendering to a surface, since the PCM was already
                // copied into outBuf.
                mAudioDecoder.releaseOutputBuffer(outIndex, false);
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mOutputBuffers = mAudioDecoder.getOutputBuffers();
                Log.d(TAG, "output buffers have changed.");
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(TAG, "output format has changed to " + mAudioDecoder.getOutputFormat());
            } else {
                Debug.trace(TAG, "dequeueOutputBuffer [a] failed,ret " + outIndex);
            }
        }
        mRendering = false;
        return outIndex;
    }

    /**
     * Writes one PCM packet to the streaming track; the caller has already checked that the list
     * is non-empty.
     */
    private void doRender() {
        mRendering = true;
        PCMPacket packet = mListPCMPacketBuffer.remove(0);
        if (packet.length > 0&&uiDisplayed) {
            mAudioTrack.write(packet.data, 0, packet.length);
        }
        mRendering = false;
    }

    /**
     * Replaces any pending init with a single new one; the init handler decides whether to build,
     * wait or ignore.
     */
    public void start() {
        mDecoderHandler.removeMessages(MSG_START_INIT);
        mDecoderHandler.sendEmptyMessage(MSG_START_INIT);
    }

    /**
     * Cancels a pending init and raises the stop flag; teardown happens asynchronously when the
     * loops see the flag.
     */
    public void stop() {
        mDecoderHandler.removeMessages(MSG_START_INIT);
        mHasStoped = true;
    }

    /**
     * Runs on whichever loop thread saw the stop with no work in progress. It resets the flags,
     * empties both queues and frees the decoder and track; IllegalStateException from stop() is
     * swallowed so release() still runs.
     */
    private void release() {
        Log.d(TAG, "release: start");
        mNeedFlush = false;
        mRendering = false;
        mDecoding = false;
        mListAACPacketBuffer.clear();
        mListPCMPacketBuffer.clear();
        if (PlatformUtil.INSTANCE.is928()||PlatformUtil.INSTANCE.is848()) {
            Log.d(TAG, "soft aac release");
            AACDecoder.close();
        }else {
            if (mAudioDecoder != null) {
                try {
                    mAudioDecoder.stop();
                } catch (IllegalStateException e) {
                    Log.d(TAG, "mAudioDecoder stop IllegalStateException");
                }
                mAudioDecoder.release();
                Log.d(TAG, "release: end2");
                mAudioDecoder = null;
                Log.d(TAG, "release: end3");
            }
        }
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException e) {
                Log.d(TAG, "audioTrack stop IllegalStateException");
            }
            mAudioTrack.release();
            mAudioTrack = null;
            Log.d(TAG, "release: end4");
        }
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }

    /**
     * A change while running restarts playback: stop() raises the flag and start() posts an init
     * that retries every 5 ms until release() has cleared the old decoder and track.
     */
    public void setAudioFormat(int audioFormat) {
        Log.d(TAG, "setAudioFormat() called with: audioFormat = [" + audioFormat + "]");
        if (mAudioFormat != audioFormat) {
            mAudioFormat = audioFormat;
            if (!mHasStoped) {
                stop();
                start();
            }
        }
    }

    public void setRemoteIp(String ip) {
        mRemoteIp = ip;
    }

    public String getRemoteIp() {
        return mRemoteIp;
    }
}
