/*
 * Routes incoming mirrored video and audio frames to fixed pools of four video and four audio
 * players. Each player is bound to a session name by setting its remote IP. Looking up a session
 * claims a free player on first use, so the first init or data call for a session takes a slot.
 * Stopping a session clears the name and frees the slot. Frame timestamps are rebased to the
 * session's first nonzero PTS before the packet is queued on the player.
 */
package com.pelraren.mmp.airplay.engine;

import android.util.Log;
import android.view.Surface;

import com.pelraren.mmp.airplay.mirror.player.AudioPlayer;
import com.pelraren.mmp.airplay.mirror.player.VideoPlayer;
import com.pelraren.mmp.airplay.model.AACPacket;
import com.pelraren.mmp.airplay.model.NALPacket;
import com.pelraren.mmp.airplay.model.PCMPacket;

import java.util.ArrayList;

/**
 * 收到音视频数据并交给播放器播放
 */
public class MirrorPlayerManager {
    /**
     * Compared against AudioPlayer.getAudioFormat(). Only ALAC and AAC-ELD frames are queued in
     * onRecvAudioData; PCM and AAC fall into the unsupported branch.
     */
    public static final int AIRPLAY_AUDIO_FORMAT_PCM = 0;
    public static final int AIRPLAY_AUDIO_FORMAT_ALAC = 1;
    public static final int AIRPLAY_AUDIO_FORMAT_AAC = 2;
    public static final int AIRPLAY_AUDIO_FORMAT_AAC_ELD = 3;

    private static final String TAG = "APS-MirrorPlayerManager";
    /**
     * Pool size per media type. When all four slots are named and none qualifies for reuse, a new
     * session gets a null player.
     */
    private static final int MAX_PLAYER_NUM = 4;
    private ArrayList<VideoPlayer> mVideoPlayerList = new ArrayList<>();
    private ArrayList<AudioPlayer> mAudioPlayerList = new ArrayList<>();

    public MirrorPlayerManager() {
        initPlayer();
    }

    /**
     * Runs once from the constructor and creates players with indices 0 to 3. Audio players use
     * 44100 Hz and 2 channels. Nothing in this class adds to or removes from the lists, so loops
     * bounded by MAX_PLAYER_NUM stay in range.
     */
    private void initPlayer() {
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            VideoPlayer videoPlayer = new VideoPlayer(i);
            AudioPlayer audioPlayer = new AudioPlayer(44100, 2, i);
            mVideoPlayerList.add(videoPlayer);
            mAudioPlayerList.add(audioPlayer);
        }
    }

    /**
     * 开启音频服务
     * @param sessionName ：当前投屏设备地址
     */
    public void initAudioPlayer(String sessionName) {
        // getAudioPlayer may claim a slot for a new session. When the pool is full it returns null
        // and start is skipped.
        AudioPlayer audioPlayer = getAudioPlayer(sessionName);
        if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    /**
     * 停止音频服务
     * @param sessionName ：当前投屏设备地址
     */
    public void stopAudioPlayer(String sessionName) {
        // Only a player already bound to this session is stopped. Its base PTS is reset to 0 so
        // the next session rebases from its own first frame. Its name is cleared so the slot
        // counts as free.
        if (existAudioPlayer(sessionName)) {
            AudioPlayer audioPlayer = getAudioPlayer(sessionName);
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.mFirstAudioPTS = 0;
                audioPlayer.setRemoteIp(null);
                Log.d(TAG, "stopAudioPlayer session = " + sessionName);
            }
        }
    }

    /**
     * 开启视频服务
     * @param surface ：视频输出的surface
     * @param sessionName ：当前投屏设备地址
     */
    public void initVideoPlayer(Surface surface, String sessionName) {
        VideoPlayer videoPlayer = getVideoPlayer(sessionName);
        if (videoPlayer != null) {
            videoPlayer.setSurface(surface);
            videoPlayer.start();
        }
    }

    /**
     * 停止视频服务
     * @param sessionName ：当前投屏设备地址
     */
    public void stopVideoPlayer(String sessionName) {
        if (existVideoPlayer(sessionName)) {
            VideoPlayer videoPlayer = getVideoPlayer(sessionName);
            if (videoPlayer != null) {
                // The listener is detached before stopping. The base PTS and session name are then
                // reset, as for audio.
                videoPlayer.setMirrorListener(null);
                videoPlayer.stop();
                videoPlayer.mFirstVideoPTS = 0;
                videoPlayer.setRemoteIp(null);
                Log.d(TAG, "stopVideoPlayer session = " + sessionName);
            }
        }
    }

    private boolean existAudioPlayer(String sessionName) {
        boolean result = false;
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mAudioPlayerList.get(i).getRemoteIp() != null && mAudioPlayerList.get(i).getRemoteIp().equals(sessionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Claim order: first any slot with no session name. If all four are named, the first one that
     * has stopped and released both its AudioTrack and decoder is taken over. If neither exists,
     * nothing is bound.
     */
    private void setAudioRemoteIp(String sessionName) {
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mAudioPlayerList.get(i).getRemoteIp() == null) {
                mAudioPlayerList.get(i).setRemoteIp(sessionName);
                return;
            }
        }
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mAudioPlayerList.get(i).mHasStoped && mAudioPlayerList.get(i).mAudioTrack == null && mAudioPlayerList.get(i).mAudioDecoder == null) {
                mAudioPlayerList.get(i).setRemoteIp(sessionName);
                return;
            }
        }
    }

    /**
     * Binds the session if it is absent, then scans for the slot whose name equals sessionName. It
     * returns null when binding found no slot.
     */
    public AudioPlayer getAudioPlayer(String sessionName) {
        if (!existAudioPlayer(sessionName)) {
            setAudioRemoteIp(sessionName);
        }
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mAudioPlayerList.get(i).getRemoteIp() != null && mAudioPlayerList.get(i).getRemoteIp().equals(sessionName)) {
                return mAudioPlayerList.get(i);
            }
        }
        return null;
    }

    public VideoPlayer getVideoPlayer(String sessionName) {
        if (!existVideoPlayer(sessionName)) {
            setVideoRemoteIp(sessionName);
        }
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mVideoPlayerList.get(i).getRemoteIp() != null && mVideoPlayerList.get(i).getRemoteIp().equals(sessionName)) {
                return mVideoPlayerList.get(i);
            }
        }
        return null;
    }

    private boolean existVideoPlayer(String sessionName) {
        boolean result = false;
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mVideoPlayerList.get(i).getRemoteIp() != null && mVideoPlayerList.get(i).getRemoteIp().equals(sessionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same claim order as audio. Reuse here only needs a stopped player with no decoder. The
     * reused player's buffer is cleared before it is renamed.
     */
    private void setVideoRemoteIp(String sessionName) {
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mVideoPlayerList.get(i).getRemoteIp() == null) {
                mVideoPlayerList.get(i).setRemoteIp(sessionName);
                return;
            }
        }
        for (int i = 0; i < MAX_PLAYER_NUM; i++) {
            if (mVideoPlayerList.get(i).mHasStoped  && mVideoPlayerList.get(i).mVideoDecoder == null) {
                mVideoPlayerList.get(i).clearBuffer();
                mVideoPlayerList.get(i).setRemoteIp(sessionName);
                return;
            }
        }
    }

    /**
     * 视频数据回调
     * @param sessionName ：当前投屏设备内容地址
     * @param data ：字节数组编码帧数据
     * @param nalType ：本帧数据的NAL类型
     * @param pts ：当前视频数据帧的时间戳
     * @param width ：当前视频数据的宽度
     * @param heigh ：当前视频数据的高度
     * @param lantency ：当前视频数据的播放延时
     */
    public void onRecvVideoData(String sessionName, byte[] data, int nalType, long ntpTime, long pts, int width, int heigh, int lantency) {
        VideoPlayer videoPlayer = getVideoPlayer(sessionName);
        if (videoPlayer == null) {
            Log.d(TAG, "onRecvVideoData videoplayer is null session : " + sessionName);
            return;
        }
        // The first nonzero pts becomes the base, so queued timestamps start near 0: with base
        // 9000, a later pts of 9400 gives a packet pts of 400. A pts of 0 before the base is set
        // passes through as 0.
        if (videoPlayer.mFirstVideoPTS == 0 && pts != 0) {
            videoPlayer.mFirstVideoPTS = pts;
        }
        Log.d(TAG, "onRecvVideoData: Video basePTS " + videoPlayer.mFirstVideoPTS + ",session " + sessionName);
        NALPacket nalPacket = new NALPacket();
        nalPacket.nalData = data;
        nalPacket.nalType = nalType;
        nalPacket.pts = pts - videoPlayer.mFirstVideoPTS;
        nalPacket.width = width;
        nalPacket.height = heigh;
        nalPacket.latency = lantency;
        videoPlayer.addPacker(sessionName, nalPacket);
    }

    /**
     * 音频数据回调
     * @param sessionName ：当前投屏设备内容地址
     * @param data ：当前一帧音频字节数据
     * @param dataLen ：音频数据的字节长度
     * @param pts ：当前音频数据帧的时间戳
     */
    public void onRecvAudioData(String sessionName, byte[] data, int dataLen, long pts) {
        AudioPlayer audioPlayer = getAudioPlayer(sessionName);
        if (audioPlayer == null) {
            Log.d(TAG, "onRecvAudioData audioplayer is null");
            return;
        }
        // Same rebasing as video, tracked separately per audio player.
        if (audioPlayer.mFirstAudioPTS == 0 && pts != 0) {
            audioPlayer.mFirstAudioPTS = pts;
            Log.d(TAG, "onRecvAudioData: audio basePTS" + audioPlayer.mFirstAudioPTS + ",session " + sessionName);
        }
        // The packet type follows the player's current format: ALAC frames are queued as PCMPacket
        // and AAC-ELD frames as AACPacket. Any other format drops the frame after logging.
        int audioFormat = audioPlayer.getAudioFormat();
        switch (audioFormat) {
            case AIRPLAY_AUDIO_FORMAT_ALAC:
                PCMPacket pcmPacket = new PCMPacket();
                pcmPacket.data = data;
                pcmPacket.length = dataLen;
                pcmPacket.pts = pts - audioPlayer.mFirstAudioPTS;
                audioPlayer.addPacker(pcmPacket);
                break;
            case AIRPLAY_AUDIO_FORMAT_AAC_ELD:
                AACPacket aacPacket = new AACPacket();
                aacPacket.data = data;
                aacPacket.length = dataLen;
                aacPacket.pts = pts - audioPlayer.mFirstAudioPTS;
                audioPlayer.addPacker(aacPacket);
                break;
            default:
                Log.e(TAG, "onRecvAudioData unsupported format " + audioFormat);
        }
    }

    /**
     * 停止音视频所有服务
     * @param sessionName ：当前投屏设备内容地址
     */
    public void stop(String sessionName) {
        // Stops video before audio. Each stop runs only when a player is bound to the session, so
        // a second call finds nothing and does nothing.
        if (existVideoPlayer(sessionName)) {
            stopVideoPlayer(sessionName);
        }
        if (existAudioPlayer(sessionName)) {
            stopAudioPlayer(sessionName);
        }
    }

    /**
     * 设置所有音频播放器的界面显示状态
     */
    public void setAudioPlayWhenUIDisplayed(boolean displayed) {
        // Applies to all four audio players, whether bound to a session or not.
        for (AudioPlayer audioPlayer : mAudioPlayerList) {
            audioPlayer.setUiDisplayed(displayed);
        }
    }
}
