/*
 * Base class that forwards engine events to the listeners the app has registered, with one slot
 * each for video, music, mirror, volume and connection callbacks. Subclasses call the protected
 * final notify methods. Each method checks its listener for null and does nothing when none is
 * set, so events before registration or after resetListeners are dropped. The methods for stream
 * codec, data, heartbeat and audio progress have empty bodies. notifyOnGetPlaybackInfo is the only
 * one that returns a value.
 */
package com.pelraren.mmp.airplay.engine;

/**
 * 投屏服务回调对外实现
 */
public abstract class SimpleAirplayServer {
    /**
     * Each setter replaces the previous listener, so only one listener per kind is kept. Setting
     * null silences that kind of event.
     */
    private IVideoControlListener mVideoControlListener = null;
    private IMusicControlListener mMusicControlListener = null;
    private IMirrorControlListener mMirrorControlListener = null;
    private IVolumeControlListener mVolumeControlListener = null;
    private IConnectListener       mConnectListener = null;
    /**
     * 视频服务回调设置
     * @param listener : 视频服务回调
     */
    public void setVideoControlListener (IVideoControlListener listener) {
        mVideoControlListener = listener;
    }
    /**
     * 音频服务回调设置
     * @param listener : 音频服务回调
     */
    public void setMusicControlListener (IMusicControlListener listener) {
        mMusicControlListener = listener;
    }
    /**
     * 镜像服务回调设置
     * @param listener : 镜像服务回调
     */
    public void setMirrorControlListener (IMirrorControlListener listener) {
        mMirrorControlListener = listener;
    }
    /**
     * 音量调节回调设置
     * @param listener : 音量调节回调
     */
    public void setVolumeControlListener (IVolumeControlListener listener) {
        mVolumeControlListener = listener;
    }

    /**
     * 连接状态回调设置
     * @param listener : 连接状态回调
     */
    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    /**
     * After this call, every notify method is a no-op and notifyOnGetPlaybackInfo returns null
     * until listeners are set again.
     */
    public void resetListeners() {
        mVideoControlListener = null;
        mMusicControlListener = null;
        mMirrorControlListener = null;
        mVolumeControlListener = null;
        mConnectListener = null;
    }

    /******************************************Mirror Server******************************************/
    /**
     * notify on mirror received the stop signal
     */
    protected final void notifyOnMirrorStreamStopped(String sessionName) {
        if (mMirrorControlListener != null) {
            mMirrorControlListener.stopMirrorPlayer(sessionName);
        }
    }

    protected final void notifyOnMirrorStreamStarted(String sessionName) {
        if (mMirrorControlListener != null) {
            mMirrorControlListener.startMirrorPlayer(sessionName);
        }
    }

    /**
     * Empty body: codec data, stream frames and heartbeats reach no listener through this class.
     */
    protected final void notifyOnMirrorStreamCodec(byte[] data) {
    }

    protected final void notifyOnMirrorStreamData(byte[] data, long pts) {
    }

    protected final void notifyOnMirrorStreamHeartbeat() {
    }

    /******************************************Audio Server******************************************/
    protected final void notifyOnAudioSetVolume(String sessionName, float silent, float volume) {
        if (mVolumeControlListener != null) {
            mVolumeControlListener.setAudioVolume(sessionName, silent, volume);
        }
    }

    /**
     * The rate and the start, current and end positions are accepted but not forwarded. No
     * listener interface here takes them.
     */
    protected final void notifyOnAudioSetProgress(String sessionName, final float rate, final long start, final long current, final long end) {
    }

    /**
     * The format code is passed to IMusicControlListener.start as its streamType argument.
     */
    protected final void notifyOnAudioStreamStarted(String sessionName, final int format) {
        if (mMusicControlListener != null) {
            mMusicControlListener.start(sessionName, format);
        }
    }

    protected final void notifyOnAudioStreamStopped(String sessionName) {
        if (mMusicControlListener != null) {
            mMusicControlListener.stop(sessionName);
        }
    }

    /**
     * Empty body: raw audio frames are not forwarded to the music listener.
     */
    protected final void notifyOnAudioStreamData(String sessionName, byte[] data, long pts) {
    }

    protected final void notifyOnCoverartUpdate(String sessionName, byte[] data) {
        if (mMusicControlListener != null) {
            mMusicControlListener.refreshPoster(sessionName, data);
        }
    }

    protected final void notifyOnMetaDataUpdate(String sessionName, byte[] data) {
        if (mMusicControlListener != null) {
            mMusicControlListener.refreshMetadata(sessionName, data);
        }
    }

    /******************************************Video Server******************************************/protected final void notifyOnVideoPlay(String sessionName, String url, float start_position, float rate) {
        // start_position and rate pass through unchanged as startVideoPlayer's position and rate
        // arguments.
        if (mVideoControlListener != null) {
            mVideoControlListener.startVideoPlayer(sessionName, url, start_position, rate);
        }
    }

    protected final void notifyOnVideoScrub(String sessionName, float position) {
        if (mVideoControlListener != null) {
            mVideoControlListener.seekTo(sessionName, position);
        }
    }

    protected final void notifyOnVideoRate(String sessionName, float rate) {
        if (mVideoControlListener != null) {
            mVideoControlListener.setPlaySpeed(sessionName, rate);
        }
    }

    protected final void notifyOnVideoStop(String sessionName) {
        if (mVideoControlListener != null) {
            mVideoControlListener.stopPlayer(sessionName);
        }
    }

    /**
     * Returns null when no video listener is set, and otherwise whatever the listener reports,
     * which may itself be null. Callers need to handle both cases.
     */
    protected final PlaybackInfo notifyOnGetPlaybackInfo(String sessionName) {
        if (mVideoControlListener != null) {
            return mVideoControlListener.getPlayBackInfo(sessionName);
        }
        return null;
    }

    /**
     * Passes the remote IP to the connection listener unchanged.
     */
    protected final void notifyConnectCallBack(String remoteIp) {
        if (mConnectListener != null) {
            mConnectListener.connectCallBack(remoteIp);
        }
    }
}
