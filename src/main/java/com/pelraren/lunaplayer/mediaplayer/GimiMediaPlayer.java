/*
 * Wraps an Android MediaPlayer behind the BasePlayer interface and keeps a local copy of its
 * lifecycle state. start resets the player, sets the URL of the first media entry and prepares it
 * asynchronously. onPrepared then applies any start position and calls play. After construction,
 * every state change goes through setMediaPlayerState, which starts or stops progress posting and
 * retries any pending speed change, so a speed requested too early takes effect once the state
 * allows it. Platform callbacks are forwarded to the IPlayListener when one is set, and after
 * release most methods return early with zero, false or nothing.
 */
package com.pelraren.lunaplayer.mediaplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelraren.lunaplayer.base.BasePlayer;
import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;
import com.pelraren.lunaplayer.data.MediaData;
import com.pelraren.lunaplayer.exception.MediaPlayerPlayErrorException;
import com.pelraren.lunaplayer.factory.MediaPlayerFactory;
import com.pelraren.lunaplayer.format.VideoFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GimiMediaPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener {

    private static final String TAG = "Luna-GimiMediaPlayer";

    /**
     * Info codes that are not platform MediaPlayer constants; onInfo passes each one to
     * onMediaUnSupport.
     */
    private static final int MEDIA_INFO_AUDIO_UN_SUPPORT = 1002;
    private static final int MEDIA_INFO_VIDEO_UN_SUPPORT = 1003;

    private MediaPlayer mediaPlayer;

    /**
     * Start position taken from the SourceConfig; onPrepared seeks to it only when both it and the
     * duration are positive.
     */
    private long seekPos;
    /**
     * Requested playback speed; isSpeedChanged marks it as not yet applied, and only setSpeed()
     * clears that flag, right before it applies the speed.
     */
    private float speed = 1f;
    private float volume = 1f;
    /**
     * Last percentage reported by onBufferingUpdate, stays 0 until the first report;
     * getBufferedPosition scales the duration by it.
     */
    private int percent;
    private boolean isSpeedChanged = false;
    /**
     * Changed only through setMediaPlayerState; play, pause and the speed change check it before
     * calling the platform player.
     */
    private GimiMediaPlayerState state = GimiMediaPlayerState.IDLE;

    public GimiMediaPlayer(Context context,
                           IPlayListener playListener,
                           PlayerConfig playConfigure,
                           MediaPlayerFactory mediaPlayerFactory
    ) {
        super(context, playListener, playConfigure, mediaPlayerFactory);
        // The player is built here, so start() can be called right after construction.
        buildPlayer();
    }

    protected void buildPlayer() {
        createPlayer();
    }

    private void createPlayer() {
        // Setting IDLE before mediaPlayer is assigned works because setSpeed() returns at its IDLE
        // state check without touching the player.
        setMediaPlayerState(GimiMediaPlayerState.IDLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public boolean isPlaying() {
        if (checkMediaPlayerNull()) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public void start(SourceConfig sourceConfig) {
        if (!checkSourceConfigAvailable(sourceConfig)) {
            return;
        }
        // Only the first entry of the media list is played; any further entries are ignored here.
        MediaData mediaData = sourceConfig.getMediaDataList().get(0);
        if (mediaData == null) {
            return;
        }
        String url = mediaData.getUrl();
        Log.i(TAG, "media player url:" + url);
        try {
            if (checkMediaPlayerNull()) {
                return;
            }
            // reset() returns the player to idle so setDataSource is accepted even when an earlier
            // item was loaded or failed.
            mediaPlayer.reset();
            // reset() puts the player back to speed 1, so a later request for another speed is
            // applied.
            speed = 1f;
            setMediaPlayerState(GimiMediaPlayerState.INITIALIZED);
            mediaPlayer.setDataSource(url);
            setMediaPlayerState(GimiMediaPlayerState.PREPARING);
            // Returns at once; the result arrives later through onPrepared or onError.
            mediaPlayer.prepareAsync();
            // Read by onPrepared to decide whether to seek before playing.
            seekPos = sourceConfig.getStartPos();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            setMediaPlayerState(GimiMediaPlayerState.ERROR);
            if (playListener != null) {
                playListener.onPlayError(new MediaPlayerPlayErrorException(e.toString()), MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    @Override
    public void start(String url) {
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        // Wraps the single URL in a one-entry SourceConfig; no start position is set here.
        start(new SourceConfig.Builder().addMediaUrlList(urlList).build());
    }

    @Override
    public void start(Uri source) {
        if (source == null) {
            return;
        }
        start(source.toString());
    }

    @Override
    public void previous() {
        Log.e(TAG, "not support this function:previous");
    }

    @Override
    public void next() {
        Log.e(TAG, "not support this function:next");
    }

    @Override
    public void seekTo(long ms) {
        if (checkMediaPlayerNull()) {
            return;
        }
        // Negative positions are ignored. The cast to int keeps only the low 32 bits, so positions
        // above Integer.MAX_VALUE ms (about 596 hours) wrap.
        if (ms < 0) {
            return;
        }
        try {
            Log.d(TAG, "seek to:" + ms);
            mediaPlayer.seekTo((int) ms);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        if (checkMediaPlayerNull()) {
            return;
        }
        // Playback starts only from PREPARED, PLAYBACK_COMPLETED, PAUSED or STARTED; from any
        // other state the call does nothing.
        if (!checkPlayState()) {
            return;
        }
        // STARTED is set before the call so that progress posting begins and any pending speed is
        // applied first.
        setMediaPlayerState(GimiMediaPlayerState.STARTED);
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private boolean checkPlayState() {
        return state == GimiMediaPlayerState.PREPARED || state == GimiMediaPlayerState.PLAYBACK_COMPLETED || state == GimiMediaPlayerState.PAUSED || state == GimiMediaPlayerState.STARTED;
    }

    @Override
    public void pause() {
        if (checkMediaPlayerNull()) {
            return;
        }
        // Pausing is only attempted from STARTED or PAUSED.
        if (!checkPauseState()) {
            return;
        }
        setMediaPlayerState(GimiMediaPlayerState.PAUSED);
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private boolean checkPauseState() {
        return state == GimiMediaPlayerState.PAUSED || state == GimiMediaPlayerState.STARTED;
    }

    @Override
    public void stop() {
        if (checkMediaPlayerNull()) {
            return;
        }
        // No state check here: the state becomes STOPPED, which stops progress posting, whatever
        // the player was doing.
        setMediaPlayerState(GimiMediaPlayerState.STOPPED);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // After the field is nulled, checkMediaPlayerNull makes later calls return early.
        super.release();
        if (checkMediaPlayerNull()) {
            return;
        }
        setMediaPlayerState(GimiMediaPlayerState.END);
        Log.e(TAG, "MediaPlayer release before");
        mediaPlayer.release();
        mediaPlayer = null;
        Log.e(TAG, "MediaPlayer released");
    }

    @Override
    public long getCurrentPosition() {
        if (checkMediaPlayerNull()) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (checkMediaPlayerNull()) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        if (checkMediaPlayerNull()) {
            return 0;
        }
        // 1f makes the division floating point; with int math 40 / 100 would give 0. Example:
        // percent 40 and duration 200000 ms give 0.4 * 200000 = 80000 ms.
        return (long) (1f * percent / 100 * getDuration());
    }

    @Override
    public int getVideoWidth() {
        if (checkMediaPlayerNull()) {
            return 0;
        }
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (checkMediaPlayerNull()) {
            return 0;
        }
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (checkMediaPlayerNull()) {
            return;
        }
        // A null holder or an invalid surface is ignored and the previous display is kept.
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public VideoFormat getVideoFormat() {
        VideoFormat videoFormat = new VideoFormat();
        videoFormat.videoWidth = getVideoWidth();
        videoFormat.videoHeight = getVideoHeight();
        return videoFormat;
    }

    @Override
    public void setSpeed(float speed) {
        // Once set, the flag stays true until the speed is applied. Example: a request for 2
        // followed by a request for 1 before preparation still applies 1 later.
        isSpeedChanged = isSpeedChanged || this.speed != speed;
        this.speed = speed;
        setSpeed();
    }

    @Override
    public float getSpeed() {
        if (checkMediaPlayerNull()) {
            return 0f;
        }
        // Reads the speed back from the platform player, not from the stored field.
        return mediaPlayer.getPlaybackParams().getSpeed();
    }

    private void setSpeed() {
        // In the states listed by checkState the speed is deferred. Because setMediaPlayerState
        // calls this method on every transition, the speed is applied at the first state that
        // allows it, for example PREPARED.
        if (checkState()) {
            return;
        }
        if (checkMediaPlayerNull()) {
            return;
        }
        if (!isSpeedChanged) {
            return;
        }
        // The flag is cleared before setMediaPlayerState below, because that call re-enters this
        // method and must stop at the flag check.
        isSpeedChanged = false;
        Log.d(TAG, "current set speed is " + speed);
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
        // Marks the player STARTED, which also starts progress posting.
        setMediaPlayerState(GimiMediaPlayerState.STARTED);
    }

    private boolean checkState() {
        return state == GimiMediaPlayerState.IDLE ||
                state == GimiMediaPlayerState.INITIALIZED ||
                state == GimiMediaPlayerState.PREPARING ||
                state == GimiMediaPlayerState.PLAYBACK_COMPLETED
                || state == GimiMediaPlayerState.END
                || state == GimiMediaPlayerState.ERROR;
    }

    @Override
    public void setVolume(float volume) {
        if (checkMediaPlayerNull()) {
            return;
        }
        // Stored without clamping; getVolume clamps the stored value to the range 0 to 1, so 1.5
        // reads back as 1 and -0.2 as 0.
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public float getVolume() {
        if (checkMediaPlayerNull()) {
            return 0f;
        }
        return Math.max(0, Math.min(volume, 1));
    }

    @Override
    public void reset() {
        if (checkMediaPlayerNull()) {
            return;
        }
        // Unlike start(), this does not reset the speed field.
        mediaPlayer.reset();
        setMediaPlayerState(GimiMediaPlayerState.IDLE);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        Log.e(TAG, "not support this function:setRepeatMode");
    }

    @Override
    public int getRepeatMode() {
        Log.e(TAG, "not support this function:getRepeatMode");
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
        if (checkMediaPlayerNull()) {
            return;
        }
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        if (checkMediaPlayerNull()) {
            return false;
        }
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        Log.e(TAG, "not support this function:setShuffleModeEnabled");
    }

    @Override
    public boolean getShuffleModeEnabled() {
        Log.e(TAG, "not support this function:getShuffleModeEnabled");
        return false;
    }

    @Override
    public void switchAudio(int audioIndex) {
    }

    @Override
    public void switchSubtitle(int subIndex) {
    }

    @Override
    public void seekMediaItem(int mediaItemIndex) {
        Log.e(TAG, "not support this function:seekMediaItem");
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleFocus) {
        Log.e(TAG, "not support set Audio Attributes");
    }

    @Override
    public boolean setPreferredDevice(AudioDeviceInfo audioDeviceInfo) {
        if (checkMediaPlayerNull()) {
            return false;
        }
        return mediaPlayer.setPreferredDevice(audioDeviceInfo);
    }

    @Override
    public void setSurface(Surface surface) {
        if (checkMediaPlayerNull()) {
            return;
        }
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is set first so play()'s state check passes. If a speed was pending, setSpeed
        // has already moved the state to STARTED, which play() also accepts.
        setMediaPlayerState(GimiMediaPlayerState.PREPARED);
        if (playListener != null) {
            playListener.onPlayPrepared();
        }
        final long duration = getDuration();
        Log.i(TAG, "duration:" + duration + ",start seek pos:" + seekPos);
        // A start position of 0, or a duration that is not positive, skips the seek.
        if (duration > 0 && seekPos > 0) {
            seekTo(seekPos);
        }
        play();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes the platform player also call onCompletion, so the listener gets
        // onPlayEnd after onPlayError and the state ends up as PLAYBACK_COMPLETED.
        setMediaPlayerState(GimiMediaPlayerState.ERROR);
        String msg = "onError: what:" + what + ", extra:" + extra;
        Log.e(TAG, msg);
        if (playListener != null) {
            playListener.onPlayError(new MediaPlayerPlayErrorException(msg), what);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.v(TAG, "onBufferingUpdate: percent:" + percent);
        this.percent = percent;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo: what:" + what + ",extra:" + extra);
        // Codes that are not listed are only logged; returning false leaves the platform's own
        // handling unchanged.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "onInfo: MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "onInfo: MEDIA_INFO_VIDEO_RENDERING_START");
                if (playListener != null) {
                    playListener.onRenderFirstFrame();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "onInfo: MEDIA_INFO_BUFFERING_START");
                if (playListener != null) {
                    playListener.onBufferingStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "onInfo: MEDIA_INFO_BUFFERING_END");
                if (playListener != null) {
                    playListener.onBufferingEnd();
                }
                break;
            case MEDIA_INFO_AUDIO_UN_SUPPORT:
                Log.d(TAG, "onInfo: MEDIA_INFO_AUDIO_UN_SUPPORT");
                if (playListener != null) {
                    playListener.onMediaUnSupport(MEDIA_INFO_AUDIO_UN_SUPPORT);
                }
                break;
            case MEDIA_INFO_VIDEO_UN_SUPPORT:
                Log.d(TAG, "onInfo: MEDIA_INFO_VIDEO_UN_SUPPORT");
                if (playListener != null) {
                    playListener.onMediaUnSupport(MEDIA_INFO_VIDEO_UN_SUPPORT);
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "onInfo: MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "onInfo: MEDIA_INFO_BAD_INTERLEAVING");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (playListener != null) {
            playListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d(TAG, "seek complete:" + mp.getCurrentPosition());
        if (playListener != null) {
            playListener.onSeekProcessed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // From this state play() can start again, but a speed change stays deferred until the
        // state changes.
        setMediaPlayerState(GimiMediaPlayerState.PLAYBACK_COMPLETED);
        if (playListener != null) {
            playListener.onPlayEnd();
        }
    }

    /**
     * The order matters: the state is stored first because both notifyProgress and setSpeed read
     * it.
     */
    private void setMediaPlayerState(GimiMediaPlayerState state) {
        this.state = state;
        Log.v(TAG, "state:" + state);
        notifyProgress();
        setSpeed();
    }

    private void notifyProgress() {
        // Progress is posted only while STARTED; any other state stops it.
        if (state == GimiMediaPlayerState.STARTED) {
            executeProgress();
        } else {
            quitPostProgress();
        }
    }

    /**
     * Callers treat true as "no player" and return early.
     */
    private boolean checkMediaPlayerNull() {
        return checkPlayerNull(mediaPlayer, "MediaPlayer has been released. Please recreate MediaPlayer");
    }
}
