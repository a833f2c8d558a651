/*
 * Adapts one ExoPlayer instance to the BasePlayer contract. The constructor builds the player
 * once, public methods translate calls and values such as repeat modes, audio attributes and media
 * items into ExoPlayer calls, and an inner listener turns ExoPlayer events back into IPlayListener
 * callbacks. The exoPlayer field is the shared handle: release sets it to null, after which each
 * guarded method returns early with 0, false, null or an empty format. Media is loaded through
 * start (a playlist) or startCombine (separate video and audio URLs merged into one item). Each of
 * these clears isPrepared and reports onPlayPreparing before calling prepare. The listener then
 * uses isPrepared and isBuffering so that prepared and buffering callbacks fire once per
 * transition, not on every state change.
 */
package com.pelraren.exo.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.pelraren.exo.custom.GimiDefaultRenderersFactory;
import com.pelraren.exo.factory.ExoPlayerFactory;
import com.pelraren.lunaplayer.base.BasePlayer;
import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;
import com.pelraren.lunaplayer.data.MediaData;
import com.pelraren.lunaplayer.format.VideoFormat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 播放器核心控制类
 */
public class GimiExoPlayer extends BasePlayer {

    private final static String TAG = "Luna-GimiExoPlayer";
    /**
     * Created in buildPlayer and set to null in release; each method that touches it checks it
     * through checkExoPlayerNull first, so null means the player has been released.
     */
    private ExoPlayer exoPlayer;
    //缓存配置，10M
    private final static int MAX_BUFFER_BYTE = 10 * 1024 * 1024;
    /**
     * False from each start or startCombine call until the first STATE_READY, which sets it and
     * fires onPlayPrepared once for that source.
     */
    private boolean isPrepared = false;
    //是否正在缓冲的状态
    private boolean isBuffering = false;

    /**
     * The base class receives context, listener and config first, because buildPlayer reads the
     * inherited context and configure fields; the player is usable as soon as the constructor
     * returns.
     */
    public GimiExoPlayer(Context context, IPlayListener playListener, PlayerConfig playConfigure, ExoPlayerFactory playerFactory) {
        super(context, playListener, playConfigure, playerFactory);
        buildPlayer();
    }

    /**
     * Assembles the player from a byte-capped load control, a data source chain and the custom
     * renderers factory, then applies the optional thread-check switch and attaches the logger and
     * event listener. The target buffer of 10 * 1024 * 1024 = 10,485,760 bytes limits how much
     * media is held ahead of playback.
     */
    public void buildPlayer() {
        //设置缓存策略
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setTargetBufferBytes(MAX_BUFFER_BYTE)
                .build();
        //设置http相关配置
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // Lets a redirect cross between http and https; without this, such a redirect fails the
        // load.
        httpFactory.setAllowCrossProtocolRedirects(true);
        //设置http渐进式加载数据
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
        //设置加载器
        GimiDefaultRenderersFactory gimiDefaultRenderersFactory = new GimiDefaultRenderersFactory(context);

        // DefaultDataSource sends file, asset and content URIs to local readers and network URIs
        // to httpFactory, so one media source factory serves both local and remote items.
        exoPlayer = new ExoPlayer.Builder(context)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .setRenderersFactory(gimiDefaultRenderersFactory)
                .build();
        // Reflection runs only when a config is present; any lookup or invoke failure is logged,
        // and the player keeps ExoPlayer's default thread checking.
        if (configure != null) {
            // ExoPlayer 2.19 keeps this switch package-private in its ExoPlayerImpl
            try {
                // getDeclaredMethod searches only the runtime class itself, and setAccessible is
                // what allows a non-public method to be invoked.
                Method method = exoPlayer.getClass().getDeclaredMethod("setThrowsWhenUsingWrongThread", boolean.class);
                method.setAccessible(true);
                method.invoke(exoPlayer, configure.isThrowsWhenUsingWrongThread());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "setThrowsWhenUsingWrongThread: " + e);
            }
        }

        // EventLogger writes ExoPlayer's analytics events to logcat for debugging; ExoListener is
        // what drives the IPlayListener callbacks.
        exoPlayer.addAnalyticsListener(new EventLogger());
        //设置回调点
        exoPlayer.addListener(new ExoListener());
    }

    /**
     * Wraps a single path in a one-entry SourceConfig so that validation, mime detection and
     * preparing all go through start(SourceConfig); start index and position are whatever the
     * builder defaults to.
     */
    @Override
    public void start(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        SourceConfig sourceConfig = new SourceConfig.Builder()
                .addMediaUrlList(list)
                .build();
        start(sourceConfig);
    }

    @Override
    public void startCombine(String videoUrl, String audioUrl) {
        // The base class handles the call first; after that, a released player makes the method
        // return without loading anything.
        super.startCombine(videoUrl, audioUrl);
        if (checkExoPlayerNull()) {
            return;
        }
        Log.d(TAG, "videoUrl：" + videoUrl + ",audioUrl:" + audioUrl);
        MediaSource videoSource, audioSource;
        // A fresh DefaultMediaSourceFactory built from context alone, so these two sources do not
        // use the data source factory set up in buildPlayer.
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(context);
        MediaItem videoMediaItem = new MediaItem.Builder()
                .setUri(videoUrl)
                .setMimeType(getMineType(videoUrl))
                .build();
        videoSource = defaultMediaSourceFactory.createMediaSource(videoMediaItem);
        MediaItem audioMediaItem = new MediaItem.Builder()
                .setUri(audioUrl)
                .setMimeType(getMineType(audioUrl))
                .build();
        audioSource = defaultMediaSourceFactory.createMediaSource(audioMediaItem);

        // Exposes the tracks of both sources as one item, so the video of one and the audio of the
        // other play in step; this single merged item replaces the whole playlist.
        MediaSource mediaSource = new MergingMediaSource(videoSource, audioSource);
        exoPlayer.setMediaSource(mediaSource);
        // Cleared before prepare so that the next STATE_READY reports onPlayPrepared for the
        // merged source.
        isPrepared = false;
        if(null!=playListener){
            playListener.onPlayPreparing();
        }
        exoPlayer.prepare();
        // Unlike start(SourceConfig), playback begins at once, with no auto-play setting
        // consulted.
        exoPlayer.play();
    }

    @Override
    public void start(Uri uri) {
        // A null Uri is ignored; otherwise its string form follows the same path as start(String).
        if (uri == null) {
            return;
        }
        start(uri.toString());
    }

    @Override
    public void start(SourceConfig sourceConfig) {
        // An invalid config or a released player ends the call before the current playlist is
        // touched.
        if (!checkSourceConfigAvailable(sourceConfig)) {
            return;
        }
        if (checkExoPlayerNull()) {
            return;
        }
        List<MediaData> dataList = sourceConfig.getMediaDataList();
        List<MediaItem> listItems = new ArrayList<>();
        for (MediaData data : dataList) {
            // Null entries are skipped, so startIndex refers to positions in the filtered list:
            // for [a, null, b] with start index 1, playback begins at b.
            if (data == null) {
                continue;
            }
            String url = data.getUrl();
            MediaItem.Builder builder = new MediaItem.Builder();
            Log.d(TAG, "exo url:" + data.getUrl());
            // A mime type is set only for URLs that look like DASH, SmoothStreaming or HLS; for
            // the rest it stays null and the source factory infers the format.
            MediaItem mediaItem = builder.setUri(url)
                    .setMediaId(data.getMediaId())
                    .setMimeType(getMineType(url))
                    .build();
            listItems.add(mediaItem);
        }

        // Replaces the whole playlist and positions it at startIndex and startPos (milliseconds)
        // in one step, so no earlier item starts loading.
        exoPlayer.setMediaItems(listItems, sourceConfig.getStartIndex(), sourceConfig.getStartPos());
        this.isPrepared = false;
        if (playListener != null) {
            playListener.onPlayPreparing();
        }
        // Set before prepare: with auto play on, playback starts as soon as the player is ready;
        // otherwise it waits for play().
        exoPlayer.setPlayWhenReady(sourceConfig.isStartAutoPlay());
        Log.d(TAG, "prepare");
        exoPlayer.prepare();
    }

    @Override
    public void previous() {
        if (checkExoPlayerNull()) {
            return;
        }
        // Does nothing when there is no previous item; shuffle and repeat modes decide which item
        // counts as previous.
        exoPlayer.seekToPreviousMediaItem();
    }

    @Override
    public void next() {
        if (checkExoPlayerNull()) {
            return;
        }
        // Follows shuffle and repeat, so with REPEAT_MODE_ALL the last item wraps to the first.
        exoPlayer.seekToNextMediaItem();
    }

    @Override
    public void seekTo(long targetPos) {
        if (checkExoPlayerNull()) {
            return;
        }
        // The position is in milliseconds within the current item.
        exoPlayer.seekTo(targetPos);
    }

    @Override
    public void play() {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.play();
    }

    @Override
    public void pause() {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.pause();
    }

    @Override
    public void stop() {
        if (checkExoPlayerNull()) {
            return;
        }
        // Media items stay in the playlist, unlike reset, which also clears them.
        exoPlayer.stop();
    }

    @Override
    public void reset() {
        if (checkExoPlayerNull()) {
            return;
        }
        // back to idle without media, as MediaPlayer.reset does, so the source can be started again
        exoPlayer.stop();
        exoPlayer.clearMediaItems();
    }

    @Override
    public void release() {
        // The base class is released even on a repeated call; the early return then stops before
        // the null field is touched.
        super.release();
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.release();
        // Clearing the field is what turns every later call into an early return.
        exoPlayer = null;
        Log.e(TAG, "ExoPlayer has released");
    }


    @Override
    public boolean isPlaying() {
        if (checkExoPlayerNull()) {
            return false;
        }
        // ExoPlayer reports playing only when it is ready, playWhenReady is set and nothing
        // suppresses playback, so this is false while buffering.
        return exoPlayer.isPlaying();
    }

    @Override
    public boolean hasPrevious() {
        if (checkExoPlayerNull()) {
            return false;
        }
        return exoPlayer.hasPreviousMediaItem();
    }

    @Override
    public boolean hasNext() {
        if (checkExoPlayerNull()) {
            return false;
        }
        return exoPlayer.hasNextMediaItem();
    }

    @Override
    public long getCurrentPosition() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        // Gives C.TIME_UNSET while ExoPlayer does not yet know the duration, which differs from
        // the 0 a released player returns.
        return exoPlayer.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        return exoPlayer.getBufferedPosition();
    }

    @Override
    public int getVideoWidth() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        // Reads through getVideoFormat, so the width is the empty VideoFormat's value when no
        // video format is known yet.
        return getVideoFormat().videoWidth;
    }

    @Override
    public int getVideoHeight() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        return getVideoFormat().videoHeight;
    }

    @Override
    public void setSurface(Surface surface) {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (checkExoPlayerNull()) {
            return;
        }
        // A null holder, or one whose surface is not valid yet, is ignored and any earlier surface
        // stays attached; a later call after the surface is created attaches it.
        if (holder != null && holder.getSurface().isValid()) {
            exoPlayer.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public VideoFormat getVideoFormat() {
        // Returns an empty VideoFormat rather than null on a released player or when no video
        // format is selected, so callers can read its fields without checks.
        VideoFormat result = new VideoFormat();
        if (checkExoPlayerNull()) {
            return result;
        }
        Format videoFormat = exoPlayer.getVideoFormat();
        Log.e(TAG, Format.toLogString(videoFormat));
        if (videoFormat == null) return result;
        result.videoWidth = videoFormat.width;
        result.videoHeight = videoFormat.height;
        result.pixelWidthHeightRatio = videoFormat.pixelWidthHeightRatio;
        result.rotationDegrees = videoFormat.rotationDegrees;

        return result;
    }

    @Override
    public void setSpeed(float playSpeed) {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.setPlaybackSpeed(playSpeed);
    }

    @Override
    public float getSpeed() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        // 1.0 is normal speed; a result of 0 here only means the player is released.
        return exoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public void setVolume(float audioVolume) {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.setVolume(audioVolume);
    }

    @Override
    public float getVolume() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        return exoPlayer.getVolume();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (checkExoPlayerNull()) {
            return;
        }
        int exoRepeatMode;
        // Maps the player-neutral codes: 1 to repeat one, 2 to repeat all, and any other value,
        // negatives included, to off.
        switch (repeatMode) {
            case 1:
                exoRepeatMode = Player.REPEAT_MODE_ONE;
                break;
            case 2:
                exoRepeatMode = Player.REPEAT_MODE_ALL;
                break;
            default:
                exoRepeatMode = Player.REPEAT_MODE_OFF;
                break;
        }
        Log.d(TAG, "setRepeatMode-repeatMode:" + repeatMode);
        exoPlayer.setRepeatMode(exoRepeatMode);
    }

    @Override
    public int getRepeatMode() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        int mode = 0;
        int repeatMode = exoPlayer.getRepeatMode();
        // Reverses setRepeatMode's mapping; REPEAT_MODE_OFF keeps the initial 0.
        switch (repeatMode) {
            case Player.REPEAT_MODE_ONE:
                mode = 1;
                break;
            case Player.REPEAT_MODE_ALL:
                mode = 2;
                break;
        }
        Log.d(TAG, "getRepeatMode-repeatMode:" + mode);

        return mode;
    }

    @Override
    public void setLooping(boolean looping) {
        if (checkExoPlayerNull()) {
            return;
        }
        if (looping) {
            //循环
            int mediaItemCount = exoPlayer.getMediaItemCount();
            Log.d(TAG, "mediaItemCount:" + mediaItemCount);
            // Decided by the list at call time: with 3 items the whole list repeats, with 1 or 0
            // only the current item does, and items added later do not change the mode.
            if (mediaItemCount > 1) {
                //存在列表，循环播放列表
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            } else {
                //单个资源，循环当前资源
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
        } else {
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public boolean isLooping() {
        if (checkExoPlayerNull()) {
            return false;
        }

        // Only REPEAT_MODE_ONE counts; REPEAT_MODE_ALL gives false.
        return exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE;
    }

    @Override
    public boolean isDynamic() {
        if (checkExoPlayerNull()) {
            return false;
        }
        // Dynamic means the current window can still change, as with a live stream whose timeline
        // keeps growing.
        return exoPlayer.isCurrentMediaItemDynamic();
    }

    @Override
    public boolean isLive() {
        if (checkExoPlayerNull()) {
            return false;
        }
        return exoPlayer.isCurrentMediaItemLive();
    }

    @Override
    public boolean isSeekable() {
        if (checkExoPlayerNull()) {
            return false;
        }
        return exoPlayer.isCurrentMediaItemSeekable();
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        if (checkExoPlayerNull()) {
            return false;
        }
        return exoPlayer.getShuffleModeEnabled();
    }

    @Override
    public void seekMediaItem(int mediaItemIndex) {
        if (checkExoPlayerNull()) {
            return;
        }
        // An index outside a non-empty playlist throws IllegalSeekPositionException, a subclass of
        // IllegalStateException; it is caught and printed, so the caller sees no error and
        // playback stays where it was.
        try {
            exoPlayer.seekToDefaultPosition(mediaItemIndex);
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    @Override
    public void addMediaItem(String url) {
        if (checkExoPlayerNull()) {
            return;
        }
        // No mime type or media id is set here, unlike in start, so the factory infers the format
        // and onMediaItemTransition reports the builder's default media id.
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();
        exoPlayer.addMediaItem(mediaItem);
    }

    @Override
    public void addMediaItem(int index, String url) {
        if (checkExoPlayerNull()) {
            return;
        }
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();
        // The index is the insert position; the item at that index and every item after it shift
        // one place.
        exoPlayer.addMediaItem(index, mediaItem);
    }

    @Override
    public void moveMediaItem(int currentIndex, int newIndex) {
        if (checkExoPlayerNull()) {
            return;
        }

        // Moves one item; ExoPlayer keeps the current item playing even if its index changes.
        exoPlayer.moveMediaItem(currentIndex, newIndex);
    }

    @Override
    public void switchAudio(int index) {

    }

    @Override
    public void switchSubtitle(int index) {

    }

    @Override
    public boolean setPreferredDevice(AudioDeviceInfo audioDeviceInfo) {
        return false;
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        if (checkExoPlayerNull()) {
            return;
        }
        // ExoPlayer uses its own AudioAttributes type, so the platform values are copied field by
        // field.
        int usage = audioAttributes.getUsage();
        int contentType = audioAttributes.getContentType();
        int flag = audioAttributes.getFlags();
        com.google.android.exoplayer2.audio.AudioAttributes.Builder builder = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setContentType(contentType)
                .setFlags(flag)
                .setUsage(usage);
        // getAllowedCapturePolicy exists only from API 29 (Q); on older versions the builder's
        // default policy stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int capturePolicy = audioAttributes.getAllowedCapturePolicy();
            // Only the three known policies are passed on; any other value leaves the default in
            // place.
            switch (capturePolicy) {
                case AudioAttributes.ALLOW_CAPTURE_BY_ALL:
                    builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
                    break;
                case AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM:
                    builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
                    break;
                case AudioAttributes.ALLOW_CAPTURE_BY_NONE:
                    builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE);
                    break;
            }
        }
        com.google.android.exoplayer2.audio.AudioAttributes exoAudioAttributes = builder.build();
        Log.d(TAG, "usage:" + usage + ",contentType:" + contentType + ",flags:" + flag);
        // With handleAudioFocus true, ExoPlayer requests and abandons audio focus itself and
        // reacts to focus loss.
        exoPlayer.setAudioAttributes(exoAudioAttributes, handleAudioFocus);
    }

    @Override
    public int getMediaItemCount() {
        if (checkExoPlayerNull()) {
            return 0;
        }
        return exoPlayer.getMediaItemCount();
    }

    @Override
    public Uri getMediaItemAt(int index) {
        if (checkExoPlayerNull()) {
            return null;
        }
        MediaItem mediaItem = exoPlayer.getMediaItemAt(index);
        // An item without localConfiguration yields null instead of a URI.
        if (mediaItem.localConfiguration != null) {
            return mediaItem.localConfiguration.uri;
        }
        return null;
    }

    @Override
    public Uri getCurrentMediaItem() {
        if (checkExoPlayerNull()) {
            return null;
        }
        MediaItem mediaItem = exoPlayer.getCurrentMediaItem();
        // Null when there is no current item or it carries no local configuration.
        if (mediaItem != null && mediaItem.localConfiguration != null) {
            return mediaItem.localConfiguration.uri;
        } else {
            return null;
        }
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        if (checkExoPlayerNull()) {
            return;
        }
        // toIndex is exclusive: (1, 3) removes the items at 1 and 2.
        exoPlayer.removeMediaItems(fromIndex, toIndex);
    }

    @Override
    public void removeMediaItem(int index) {
        if (checkExoPlayerNull()) {
            return;
        }
        exoPlayer.removeMediaItem(index);
    }

    private String getMineType(String path) {
        String mimeType;
        // inferContentType looks at the path's extension: .m3u8 maps to the HLS mime type, .mpd to
        // DASH and .ism to SmoothStreaming; anything else, such as .mp4, gives null and the
        // factory infers the format.
        mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(path));
        return mimeType;
    }

    private boolean checkExoPlayerNull() {
        // Guarded methods treat a true result as released and return a neutral value; the message
        // is handed to the base class check.
        return checkPlayerNull(exoPlayer, "ExoPlayer has been released. Please recreate ExoPlayer");
    }

    /**
     * Runs on ExoPlayer's application thread and reads and writes the outer isPrepared and
     * isBuffering flags, which start and startCombine reset.
     */
    private class ExoListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                // Marks buffering so that the next READY closes it with onBufferingEnd; going
                // straight to ENDED leaves the flag set until a later READY.
                case Player.STATE_BUFFERING:
                    isBuffering = true;
                    if (playListener != null) {
                        playListener.onBufferingStart();
                    }
                    break;
                case Player.STATE_READY://准备工作完成，此时可以获取一些有用的数据
                    // isPrepared limits onPlayPrepared to the first READY per loaded source; later
                    // READY states after seeks or buffering skip it.
                    if (!isPrepared) {
                        isPrepared = true;
                        if (playListener != null) {
                            playListener.onPlayPrepared();
                        }
                    }
                    if (isBuffering) {
                        isBuffering = false;
                        if (playListener != null) {
                            playListener.onBufferingEnd();
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    if (playListener != null) {
                        // With a repeat mode on, ExoPlayer does not reach ENDED at the end of the
                        // list, so this fires only when playback actually stops.
                        playListener.onPlayEnd();
                    }
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Progress reporting runs only while ExoPlayer is actually playing, so pausing,
            // buffering and reaching the end all stop it.
            if (isPlaying) {
                executeProgress();
            } else {
                quitPostProgress();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (playListener != null) {
                // Passes the underlying cause, which may be null, together with ExoPlayer's
                // numeric error code.
                playListener.onPlayError(error.getCause(), error.errorCode);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Rotation is only logged; the listener receives width and height as decoded.
            Log.d(TAG, "rotationDegrees:" + videoSize.unappliedRotationDegrees);
            if (playListener != null) {
                //设置裸流宽高
                playListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only seeks are reported; automatic transitions, removals and other discontinuity
            // reasons are not.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                if (playListener != null) {
                    playListener.onSeekProcessed();
                }
            }
        }

        @Override
        public void onCues(List<Cue> cues) {
            // Cues are only logged; no subtitle data reaches the listener.
            if (cues != null && cues.size() > 0) {
                Log.d(TAG, "has subtitle callback");
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (playListener != null) {
                Log.d(TAG, "render first frame");
                playListener.onRenderFirstFrame();
            }
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            // Reason codes sent to the listener: repeat 0, auto 1, seek 2, playlist changed 3,
            // anything else -1.
            if (mediaItem != null) {
                if (mediaItem.localConfiguration != null) {
                    Log.d(TAG, "reason:" + reason + ",id:" + mediaItem.localConfiguration.uri);
                }
                int transReason;
                switch (reason) {
                    case Player.MEDIA_ITEM_TRANSITION_REASON_AUTO:
                        transReason = 1;
                        Log.d(TAG, "MEDIA_ITEM_TRANSITION_REASON_AUTO");
                        break;
                    case Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED:
                        transReason = 3;
                        Log.d(TAG, "MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED");
                        break;
                    case Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT:
                        Log.d(TAG, "MEDIA_ITEM_TRANSITION_REASON_REPEAT");
                        transReason = 0;
                        break;
                    case Player.MEDIA_ITEM_TRANSITION_REASON_SEEK:
                        transReason = 2;
                        Log.d(TAG, "MEDIA_ITEM_TRANSITION_REASON_SEEK");
                        break;
                    default:
                        transReason = -1;
                        break;
                }
                // No callback is made for an item without localConfiguration, since there is no
                // URI to pass.
                if (mediaItem.localConfiguration != null) {
                    Uri uri = mediaItem.localConfiguration.uri;
                    String mediaId = mediaItem.mediaId;
                    if (playListener != null) {
                        playListener.onMediaItemTransition(transReason, uri, mediaId);
                    }
                }
            }
        }
    }
}
