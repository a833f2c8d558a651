/*
 * Gives player implementations shared state: the context, the listener, the config and the factory
 * that built them. It also supplies empty defaults for the surface, texture and combined
 * video-audio start calls, plus a repeating progress callback. executeProgress notifies onProgress
 * and reposts itself on a main-looper Handler every configured interval until quitPostProgress or
 * release cancels it. Subclasses decide when to start and stop that loop.
 */
package com.pelraren.lunaplayer.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.pelraren.lunaplayer.config.PlayerConfig;
import com.pelraren.lunaplayer.config.SourceConfig;

public abstract class BasePlayer implements IPlayer{
    private final static String TAG = "BasePlayer";
    protected Context context;
    protected IPlayListener playListener;
    protected PlayerConfig configure;
    private final IPlayerFactory factory;
    private final Handler handler;
    /**
     * The config is logged once at construction; a null config is allowed and turns the progress
     * loop off entirely.
     */
    public BasePlayer(Context context, IPlayListener playListener, PlayerConfig configure, IPlayerFactory factory) {
        this.context = context;
        this.playListener = playListener;
        this.configure = configure;
        this.factory = factory;
        handler = new Handler(Looper.getMainLooper());
        printPlayConfig();
    }

    private void printPlayConfig() {
        if (configure != null) {
            Log.d(TAG,"play config "+
                    "isEnableNotifyProgress:"+configure.isEnableNotifyProgress()+
                    ",isThrowsWhenUsingWrongThread:"+configure.isThrowsWhenUsingWrongThread()+
                    ",progressIntervalTime:"+configure.getProgressIntervalTime()
                    );
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {

    }

    @Override
    public void setTextureView(TextureView textureView) {

    }

    @Override
    public void startCombine(String videoUrl, String audioUrl) {

    }

    @Override
    public void startCombine(Uri videoUri, Uri audioUri) {

    }

    /**
     * Held in a field so the same Runnable instance is posted and removed; removing a fresh lambda
     * would not cancel the pending one.
     */
    private final Runnable progressAction = this::executeProgress;
    protected void executeProgress() {
        if(configure == null){
            return;
        }
        if (configure.isEnableNotifyProgress()) {
            // Removing first keeps at most one pending callback, so calling executeProgress again
            // while the loop runs restarts the interval instead of starting a second chain.
            handler.removeCallbacks(progressAction);
            if(playListener != null){
                playListener.onProgress();
            }
            handler.postDelayed(progressAction,configure.getProgressIntervalTime());
        }
    }
    protected void quitPostProgress() {
        if(configure == null){
            return;
        }
        if (configure.isEnableNotifyProgress()) {
            handler.removeCallbacks(progressAction);
        }
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void release() {
        // Clears every pending callback on the handler, the progress loop included.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true, after logging msg, when obj is null, so callers can bail out with a single if.
     */
    protected boolean checkPlayerNull(Object obj,String msg){
        if(obj == null){
            Log.e(TAG,msg);
            return true;
        }else {
            return false;
        }
    }

    protected boolean checkSourceConfigAvailable(SourceConfig config){
        return !(config == null || config.getMediaDataList() == null || config.getMediaDataList().size() <= 0);
    }

    public boolean isCreateByTheFactory(IPlayerFactory factory){
        if(this.factory == null || factory == null){
            return false;
        }
        // Compares simple class names only, so two factory classes with the same simple name in
        // different packages also match.
        return this.factory.getClass().getSimpleName().equals(factory.getClass().getSimpleName());
    }

}
