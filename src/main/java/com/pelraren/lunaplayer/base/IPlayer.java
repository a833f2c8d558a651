/*
 * Declares the playback contract every player fulfils: starting a source, transport control,
 * playlist navigation, speed and volume, position queries, rendering targets, track switching,
 * audio routing, repeat and shuffle. Only the playlist editing and query methods have default
 * bodies; BasePlayer supplies empty bodies for the surface, texture and startCombine methods.
 */
package com.pelraren.lunaplayer.base;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.pelraren.lunaplayer.config.SourceConfig;
import com.pelraren.lunaplayer.format.VideoFormat;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public interface IPlayer {
    // Three entry points for a source; a SourceConfig carries a media list, which
    // BasePlayer.checkSourceConfigAvailable treats as unusable when it is null or empty.
    void start(SourceConfig config);
    void start(Uri uri);
    void start(String url);
    void pause();
    void stop();
    void reset();
    void release();
    void play();
    void seekMediaItem(int index);
    void next();
    void previous();
    boolean hasNext();
    boolean hasPrevious();
    void seekTo(long time);
    void setLooping(boolean isLoop);
    boolean isLooping();
    void setPlayListener(IPlayListener listener);
    int getVideoWidth();
    int getVideoHeight();
    VideoFormat getVideoFormat();
    void setSpeed(float speed);
    float getSpeed();
    void setVolume(float volume);
    float getVolume();

    long getCurrentPosition();
    long getDuration();
    long getBufferedPosition();
    boolean isPlaying();
    boolean isDynamic();

    boolean setPreferredDevice(AudioDeviceInfo audioDeviceInfo);
    void setSurfaceView(SurfaceView view);
    void setTextureView(TextureView view);
    void setSurface(Surface surface);
    void setSurfaceHolder(SurfaceHolder holder);
    boolean isSeekable();
    boolean isLive();
    void switchSubtitle(int trackIndex);
    void switchAudio(int trackIndex);
    void startCombine(String videoUrl, String audioUrl);
    void startCombine(Uri videoUri, Uri audioUri);
    void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);


    // The playlist defaults do nothing and report an empty list: no current item, null at every
    // index and a count of zero, so an implementation must override them to support a playlist.
    default void addMediaItem(String uri){}

    default void addMediaItem(int index, String uriStr){}

    default Uri getCurrentMediaItem(){
        return null;
    }

    default Uri getMediaItemAt(int index){
        return null;
    }

    default int getMediaItemCount(){
        return 0;
    }

    default void moveMediaItem(int currentIndex, int newIndex){

    }

    default void removeMediaItem(int index){

    }

    default void removeMediaItems(int fromIndex, int toIndex){

    }

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    boolean getShuffleModeEnabled();
}
