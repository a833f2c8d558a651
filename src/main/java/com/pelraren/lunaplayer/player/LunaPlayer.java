/*
 * Wraps one replaceable BasePlayer behind the IPlayer interface, forwarding each call to it and
 * returning a neutral default (false, 0, null or an empty VideoFormat) while the player field is
 * null, for example after release. It also keeps the last render target, a SurfaceHolder or a
 * Surface, and registers itself as the SurfaceHolder and TextureView callback, so a surface that
 * arrives before or after start is handed to whichever player is current. Subclasses fill the
 * player field, and start re-applies the saved target after starting so a player built just before
 * start also gets it. The nested Builder picks the subclass from the number of factories and
 * strategies added.
 */
package com.pelraren.lunaplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.pelraren.lunaplayer.base.BasePlayer;
import com.pelraren.lunaplayer.base.IPlayListener;
import com.pelraren.lunaplayer.base.IPlayer;
import com.pelraren.lunaplayer.base.IPlayerFactory;
import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;
import com.pelraren.lunaplayer.factory.MediaPlayerFactory;
import com.pelraren.lunaplayer.format.VideoFormat;
import com.pelraren.lunaplayer.listener.IPlayerIntercept;
import com.pelraren.lunaplayer.listener.PlayListenerWrapper;
import com.pelraren.lunaplayer.strategy.PriorityStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * @Description: public player facade backed by player factories and priority strategies, create it with LunaPlayer.Builder
 */
public abstract class LunaPlayer implements IPlayer, SurfaceHolder.Callback, IPlayerIntercept, TextureView.SurfaceTextureListener {
    protected static final String TAG = "Luna-" + LunaPlayer.class.getSimpleName();
    protected Context context;
    // Surface
    protected SurfaceView surfaceView;
    /**
     * Saved render targets for start to re-apply; setting one through setSurfaceHolder or
     * setSurface nulls the other, so start normally re-applies only the most recent choice.
     */
    private SurfaceHolder holder;
    protected TextureView textureView;
    private Surface surface;

    /**
     * The engine every call forwards to; it is null until a subclass builds it and again after
     * release.
     */
    protected BasePlayer player;
    protected PlayListenerWrapper playListenerWrapper;
    protected PlayerConfig configure;

    /**
     * Only the listener wrapper is set up here, with this object passed in next to the caller's
     * listener; creating the player is left to the subclasses.
     */
    public LunaPlayer(Context context, IPlayListener playListener, PlayerConfig playConfigure) {
        this.context = context;
        playListenerWrapper = new PlayListenerWrapper(playListener, this);
        configure = playConfigure;
    }

    /**
     * general player function
     */
    @Override
    public boolean isPlaying() {
        // Like every forwarding method below, a null player logs an error and yields a neutral
        // default instead of throwing.
        if (checkLunaPlayerNull()) return false;
        return player.isPlaying();
    }

    @Override
    public void start(SourceConfig configure) {
        if (checkLunaPlayerNull()) return;
        Log.e(TAG, "current player is " + player.getClass().getSimpleName());
        // The source is started before the saved target is re-applied. A non-null holder is
        // applied first and clears surface, so the following setSurface(null) does nothing; with
        // no holder saved, the saved surface is applied instead.
        player.start(configure);
        //设置保存的surfaceHolder和surface
        this.setSurfaceHolder(holder);
        this.setSurface(surface);
    }

    @Override
    public void start(String url) {
        // Builds a one-entry SourceConfig and goes through start(SourceConfig), so subclasses that
        // override that method also see plain-URL starts.
        List<String> list = new ArrayList<>();
        list.add(url);
        SourceConfig sourceConfigure = new SourceConfig.Builder().addMediaUrlList(list).build();
        this.start(sourceConfigure);
    }

    @Override
    public void start(Uri uri) {
        // A null Uri is dropped without a log; otherwise its string form is started.
        if (uri == null) return;
        this.start(uri.toString());
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        if (checkLunaPlayerNull()) return;
        player.removeMediaItems(fromIndex, toIndex);
    }

    @Override
    public void removeMediaItem(int index) {
        if (checkLunaPlayerNull()) return;
        player.removeMediaItem(index);
    }

    @Override
    public void addMediaItem(String url) {
        if (checkLunaPlayerNull()) return;
        player.addMediaItem(url);
    }

    @Override
    public void addMediaItem(int index, String url) {
        if (checkLunaPlayerNull()) return;
        player.addMediaItem(index, url);
    }

    @Override
    public void moveMediaItem(int currentIndex, int newIndex) {
        if (checkLunaPlayerNull()) return;
        player.moveMediaItem(currentIndex, newIndex);
    }

    @Override
    public int getMediaItemCount() {
        if (checkLunaPlayerNull()) return 0;
        return player.getMediaItemCount();
    }

    @Override
    public Uri getMediaItemAt(int index) {
        if (checkLunaPlayerNull()) return null;
        return player.getMediaItemAt(index);
    }

    @Override
    public Uri getCurrentMediaItem() {
        if (checkLunaPlayerNull()) return null;
        return player.getCurrentMediaItem();
    }

    @Override
    public void startCombine(Uri videoUri, Uri audioUri) {
        // Returns only when both Uris are null; a single null one is passed on as an empty string,
        // so (video, null) becomes (video.toString(), "").
        if (videoUri == null && audioUri == null) return;
        if (checkLunaPlayerNull()) return;
        this.startCombine(videoUri == null ? "" : videoUri.toString(), audioUri == null ? "" : audioUri.toString());
    }

    @Override
    public void startCombine(String videoUrl, String audioUrl) {
        if (checkLunaPlayerNull()) return;
        player.startCombine(videoUrl, audioUrl);
    }

    @Override
    public boolean hasPrevious() {
        if (checkLunaPlayerNull()) return false;
        return player.hasPrevious();
    }

    @Override
    public boolean hasNext() {
        if (checkLunaPlayerNull()) return false;
        return player.hasNext();
    }

    @Override
    public void previous() {
        if (checkLunaPlayerNull()) return;
        player.previous();
    }

    @Override
    public void next() {
        if (checkLunaPlayerNull()) return;
        player.next();
    }

    @Override
    public void seekTo(long ms) {
        // Negative positions are ignored; the cast keeps only the low 32 bits, so a value above
        // Integer.MAX_VALUE (2147483647 ms) arrives changed.
        if (checkLunaPlayerNull() || ms < 0) return;
        player.seekTo((int) ms);
    }

    @Override
    public void play() {
        if (checkLunaPlayerNull()) return;
        player.play();
    }

    @Override
    public void pause() {
        if (checkLunaPlayerNull()) return;
        player.pause();
    }

    @Override
    public void stop() {
        if (checkLunaPlayerNull()) return;
        player.stop();
    }

    @Override
    public void release() {
        // The holder callback is removed even when the player is already null, so later
        // surfaceCreated calls no longer reach this object. Nulling player afterwards turns every
        // other method into a logged no-op until a subclass builds a new player, as
        // MultiLunaPlayer does right after calling release.
        if (holder != null) {
            holder.removeCallback(this);
        }
        if (checkLunaPlayerNull()) return;
        Log.e(TAG, "release player is :" + player.getClass().getSimpleName());
        player.release();
        player = null;
    }

    @Override
    public long getCurrentPosition() {
        if (checkLunaPlayerNull()) return 0;
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (checkLunaPlayerNull()) return 0;
        return player.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        if (checkLunaPlayerNull()) return 0;
        return player.getBufferedPosition();
    }

    @Override
    public int getVideoWidth() {
        if (checkLunaPlayerNull()) return 0;
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (checkLunaPlayerNull()) return 0;
        return player.getVideoHeight();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        // With no player the holder is not saved either; a null holder is ignored and leaves the
        // saved targets untouched.
        if (checkLunaPlayerNull()) return;
        if (holder != null) {
            this.holder = holder;
            Log.d(TAG, "setSurfaceHolder");
            player.setSurfaceHolder(holder);
            this.surface = null;
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        // Works without a player: the view's holder is stored and subscribed to, and it reaches a
        // player later through surfaceCreated or start; clearing surface makes start prefer this
        // holder.
        this.surfaceView = surfaceView;
        if (surfaceView != null) {
            this.holder = surfaceView.getHolder();
            this.holder.addCallback(this);
            this.surface = null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Mirrors setSurfaceHolder: needs a player, ignores null, and drops the saved holder so
        // start re-applies this Surface.
        if (checkLunaPlayerNull()) return;
        if (surface != null) {
            this.surface = surface;
            Log.d(TAG, "setSurface");
            player.setSurface(this.surface);
            this.holder = null;
        }
    }

    @Override
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public VideoFormat getVideoFormat() {
        // An empty VideoFormat rather than null, so callers can read it without a null check.
        if (checkLunaPlayerNull()) return new VideoFormat();
        return player.getVideoFormat();
    }

    @Override
    public void switchSubtitle(int index) {
        if (checkLunaPlayerNull()) return;
        player.switchSubtitle(index);
    }

    @Override
    public void switchAudio(int index) {
        if (checkLunaPlayerNull()) return;
        player.switchAudio(index);
    }

    @Override
    public void setSpeed(float speed) {
        if (checkLunaPlayerNull()) return;
        player.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        // Without a player the reported speed is 0, not a normal playback rate.
        if (checkLunaPlayerNull()) return 0;
        return player.getSpeed();
    }

    @Override
    public void setVolume(float audioVolume) {
        if (checkLunaPlayerNull()) return;
        player.setVolume(audioVolume);
    }

    @Override
    public float getVolume() {
        if (checkLunaPlayerNull()) return 0;
        return player.getVolume();
    }

    /**
     * resets the underlying player
     */
    @Override
    public void reset() {
        if (checkLunaPlayerNull()) return;
        player.reset();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (checkLunaPlayerNull()) return;
        player.setRepeatMode(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        if (checkLunaPlayerNull()) return 0;
        return player.getRepeatMode();
    }

    @Override
    public void setLooping(boolean looping) {
        if (checkLunaPlayerNull()) return;
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        if (checkLunaPlayerNull()) return false;
        return player.isLooping();
    }

    @Override
    public boolean isDynamic() {
        if (checkLunaPlayerNull()) return false;
        return player.isDynamic();
    }

    @Override
    public boolean isLive() {
        if (checkLunaPlayerNull()) return false;
        return player.isLive();
    }

    @Override
    public boolean isSeekable() {
        if (checkLunaPlayerNull()) return false;
        return player.isSeekable();
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (checkLunaPlayerNull()) return;
        player.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        if (checkLunaPlayerNull()) return false;
        return player.getShuffleModeEnabled();
    }

    @Override
    public void seekMediaItem(int mediaItemIndex) {
        if (checkLunaPlayerNull()) return;
        player.seekMediaItem(mediaItemIndex);
    }

    /**
     * 设置媒体音频属性，是否生效取决于具体播放器实现
     *
     * @param audioAttributes audioAttributes 属性
     * @param handleAudioFocus 是否由播放器处理音频焦点
     */
    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        if (checkLunaPlayerNull()) return;
        player.setAudioAttributes(audioAttributes, handleAudioFocus);
    }

    /**
     * 设置首选音频输出设备
     */
    @Override
    public boolean setPreferredDevice(AudioDeviceInfo audioDeviceInfo) {
        if (checkLunaPlayerNull()) return false;
        return player.setPreferredDevice(audioDeviceInfo);
    }

    /**
     * Surface holder callback
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated:" + holder);
        // The holder is saved even without a player so a later start can apply it; with a player,
        // setSurfaceHolder hands it over and drops any saved Surface.
        this.holder = holder;
        if (!checkLunaPlayerNull()) {
            Log.i(TAG, "setSurfaceHolder,player is " + player.getClass().getSimpleName());
            setSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only logs; neither the saved holder nor the player's reference is cleared here.
        Log.d(TAG, "surfaceDestroyed");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // With no player the texture is not wrapped or saved, so start has no Surface from it to
        // re-apply.
        if (!checkLunaPlayerNull()) {
            this.surface = new Surface(surface);
            setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        if (this.surface != null) {
            // The field may also hold a Surface the caller passed to setSurface; that one is
            // released here as well.
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        // Swapping the inner listener on the existing wrapper lets a player that already holds the
        // wrapper report to the new listener without being rebuilt.
        if (playListenerWrapper != null) {
            playListenerWrapper.setPlayInnerListener(playListener);
        } else {
            playListenerWrapper = new PlayListenerWrapper(playListener, this);
        }
    }

    /**
     * @Description: LunaPlayer builder
     */
    public static class Builder {
        private final Context context;
        private final List<IPlayerFactory> factoryList;
        /**
         * TreeSet keeps strategies in PriorityStrategy's own ordering, and two strategies that
         * compare as equal are stored once.
         */
        private final TreeSet<PriorityStrategy> priorityStrategySet;
        private IPlayListener playListener;
        private PlayerConfig playerConfig;

        public Builder(Context context) {
            this.context = context;
            factoryList = new ArrayList<>();
            priorityStrategySet = new TreeSet<>();
        }

        /**
         * add player factory
         */
        public Builder addPlayerFactory(IPlayerFactory factory) {
            factoryList.add(factory);
            return this;
        }

        /**
         * add priority strategy with default priority 0
         */
        public Builder addPriorityStrategy(Class<? extends IPlayerFactory> factoryClazz, List<String> formatList) {
            // Same as the three-argument form with priority 0.
            priorityStrategySet.add(new PriorityStrategy(factoryClazz, formatList, 0));
            return this;
        }

        /**
         * add priority strategy with priority
         *
         * @param priority     priority strategy
         */
        public Builder addPriorityStrategy(Class<? extends IPlayerFactory> factoryClazz, List<String> formatList, int priority) {
            priorityStrategySet.add(new PriorityStrategy(factoryClazz, formatList, priority));
            return this;
        }

        /**
         * set play listener
         */
        public Builder configListener(IPlayListener playListener) {
            this.playListener = playListener;
            return this;
        }

        /**
         * set player config
         */
        public Builder configPlayer(PlayerConfig config) {
            this.playerConfig = config;
            return this;
        }

        /**
         * build the player, return SingleLunaPlayer, PriorityStrategyLunaPlayer or MultiLunaPlayer
         */
        public LunaPlayer build() {
            // No factory added: a MediaPlayerFactory is used. Exactly one factory:
            // SingleLunaPlayer, and any strategies are ignored. Two or more with at least one
            // strategy: PriorityStrategyLunaPlayer with delayCreate true, so no player exists
            // until the first start. Otherwise MultiLunaPlayer builds the first factory's player
            // immediately; for example two factories and no strategy start with factory 0 and fall
            // back to factory 1.
            if (factoryList.size() == 0) {
                factoryList.add(new MediaPlayerFactory());
            }
            if (factoryList.size() == 1) {
                return new SingleLunaPlayer(context, playListener, playerConfig, factoryList.get(0));
            }
            if (priorityStrategySet.size() > 0) {
                return new PriorityStrategyLunaPlayer(context, factoryList, priorityStrategySet, playListener, playerConfig, true);
            }
            return new MultiLunaPlayer(context, factoryList, playListener, playerConfig, false);
        }
    }

    private boolean checkLunaPlayerNull() {
        return checkPlayerNull(player, "LunaPlayer has been released. Please recreate LunaPlayer");
    }

    /**
     * Returns true and logs the message at error level when the object is null; protected so
     * subclasses can reuse it.
     */
    protected boolean checkPlayerNull(Object object, String message) {
        if (object == null) {
            Log.e(TAG, message);
            return true;
        }
        return false;
    }

    /**
     * PlayerIntercept
     */
    @Override
    public boolean interceptError(Throwable throwable, int errorCode) {
        // The base facade never claims an error or unsupported codec; MultiLunaPlayer overrides
        // both hooks to retry with another factory.
        return false;
    }

    @Override
    public boolean interceptorUnSupport(int codec) {
        return false;
    }

}
