/*
 * Plays one audio URL handed over in the launching intent, shows its title, album text and cover
 * art over a blurred background, and reports playback state to the DLNA renderer through
 * MediaRenderProxy. onCreate and onNewIntent fill the views, start a cover download on a worker
 * thread and post a delayed MSG_PLAY_START_PREPARE. That message leads to startPlay, prepareAsync,
 * onPrepared and then MSG_PLAY_START_DONE, which marks the track as playing. Remote DMRCenter
 * commands, key presses, taps and seek bar drags all change the shared mCurrPlayState and mostly
 * act through mHandler messages. The activity closes through stop or MSG_PLAY_COMPLETE, and each
 * of these calls finish.
 */
package com.pelraren.mmp.dlna.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelraren.aps.R;
import com.pelraren.mmp.CastPlayerHelper;
import com.pelraren.mmp.airplay.AirPlayApplication;
import com.pelraren.mmp.airplay.service.APSServiceProxy;
import com.pelraren.mmp.airplay.service.CastInfo;
import com.pelraren.mmp.dlna.center.DMRCenter;
import com.pelraren.mmp.dlna.center.MediaRenderProxy;
import com.pelraren.mmp.utils.CHUtils;
import com.pelraren.mmp.widget.MusicPlayController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Remote commands from DMRCenter become mHandler messages, so the MediaPlayer calls they trigger
 * run in handleMessage and not in the listener. mCurrPlayState leaves IDLE_STATE only once start
 * is confirmed, toggles between PLAYING and PAUSING, and goes back to IDLE_STATE in startPlay and
 * stopPlay.
 */
public class DlnaMusicActivity extends Activity {
    private static final String TAG = "APS-DlnaMusicActivity";

    private static final int DELAY_SECOND_1 = 1000;
    private static final int DELAY_MILLION_100 = 100;
    private static final int DELAY_MILLION_500 = 500;
    /**
     * Used for both the connect timeout and the read timeout of the cover download, so one request
     * can wait up to 10 s for each.
     */
    private static final int TIME_OUT = 10000;

    /**
     * Message codes dispatched by the switch in mHandler's callback.
     */
    private static final int MSG_REFRESH_COVER = 0;
    private static final int MSG_REFRESH_EXIT_FLAG = 1;
    private static final int MSG_PROCESS_PLAY = 2;
    private static final int MSG_PROCESS_PAUSE = 3;
    private static final int MSG_PROCESS_SEEK = 4;
    private static final int MSG_PROCESS_STOP = 5;
    private static final int MSG_PLAY_START_DONE = 6;
    private static final int MSG_UPDATE_PROGRESS = 7;
    private static final int MSG_PLAY_START_PREPARE = 8;
    private static final int MSG_START_SEEK_READY = 9;
    private static final int MSG_PLAY_COMPLETE = 10;

    /**
     * Serves two purposes: the window for a second back press, and the delay before a remote stop
     * is carried out.
     */
    private static final int REFRESH_EXIT_FLAG_DELAY_TIME = 2000;

    /**
     * The value 0 of IDLE_STATE is also used as a plain zero for durations and positions in
     * onKeyDown and in the seek bar listener.
     */
    private static final int IDLE_STATE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSING = 2;
    private static final float SCALE_VALUE = 0.25f;
    /**
     * Blur radius passed to BlurTransformation for the background image.
     */
    private static final int RADIUS_VALUE = 25;

    private static final int TWO_SECOND = 2000;
    private static final int THREE_SECOND = 3000;

    /**
     * Each left or right key moves the seek target by duration / 40, so a 200000 ms track moves
     * 5000 ms per press.
     */
    private static final int SEEK_PERCENT = 40;

    private Context mContext;
    private int mCurrPlayState = IDLE_STATE;
    private ImageView mPosterView;
    private ImageView mPosterViewBG;
    private TextView mTitle;
    private TextView mAlumb;
    private MusicPlayController mMusicPlayController;
    private FrameLayout mMusicControllerFrame;
    /**
     * Set by the first back press and cleared 2 s later by MSG_REFRESH_EXIT_FLAG; a second press
     * inside that window finishes the activity.
     */
    private boolean mCanExitFlag = false;
    private MediaPlayer mMediaPlayer = null;
    private String mUrl;
    /**
     * A seek position that arrived before playback started. onPrepared applies it and then sets it
     * back to 0.
     */
    private int mContinueTime = 0;
    /**
     * The cover URL most recently requested. The download thread compares its own URL with this
     * value and drops results for an older request.
     */
    private String mLastAlbum;
    /**
     * Decides whether stopPlay reports a stop state and stop reports a pause state. It is cleared
     * when completion or a remote stop drives the shutdown, and set back to true in onNewIntent.
     */
    private boolean mNeedSendStop = true;
    /**
     * At the end of a track the player is reset without a stop report. MSG_PLAY_COMPLETE then
     * sends the stop state once, 3 s later, and finishes the activity.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion: ");
                    mNeedSendStop = false;
                    stopPlay("onCompletion: ");
                    mHandler.removeMessages(MSG_PLAY_COMPLETE);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_COMPLETE, THREE_SECOND);
                }
            };
    /**
     * Runs after every seek, including the one made in onPrepared. It restarts playback even if
     * the track was paused before the seek, reports the new position and transition state at once,
     * reports the play state 1 s later, and restarts the progress loop.
     */
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener =
            new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mMediaPlayer.start();
                    mCurrPlayState = PLAYING;
                    MediaRenderProxy.respondPosition(mMediaPlayer.getCurrentPosition());
                    MediaRenderProxy.respondTransitionState();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MediaRenderProxy.respondPlayState();
                        }
                    }, DELAY_SECOND_1);
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
                }
            };
    /**
     * Registered with DMRCenter only in onPrepared and cleared in stop. play and pause are dropped
     * unless the current state allows them, so a repeated command does nothing.
     */
    private DMRCenter.IDlnaControlListener mIDlnaControlListener = new DMRCenter.IDlnaControlListener() {

        @Override
        public void play() {
            if (mCurrPlayState == PAUSING) {
                mHandler.sendEmptyMessage(MSG_PROCESS_PLAY);
            }
        }

        @Override
        public void pause() {
            if (mCurrPlayState == PLAYING) {
                mHandler.sendEmptyMessage(MSG_PROCESS_PAUSE);
            }
        }

        // A remote stop waits 2 s. Each new stop replaces the pending one, and onNewIntent removes
        // it, so a new cast that arrives within that window keeps the activity open.
        @Override
        public void stopPlay() {
            Log.d(TAG, "stopPlay: ");
            mHandler.removeMessages(MSG_PROCESS_STOP);
            mHandler.sendEmptyMessageDelayed(MSG_PROCESS_STOP, REFRESH_EXIT_FLAG_DELAY_TIME);
        }

        // Before playback starts, the target is kept in mContinueTime for onPrepared. Later
        // requests are debounced by 100 ms, so only the last of a quick burst reaches
        // MSG_PROCESS_SEEK.
        @Override
        public void seekTo(int arg1) {
            if (mCurrPlayState == IDLE_STATE) {
                mContinueTime = arg1;
            } else {
                Message message = mHandler.obtainMessage(MSG_PROCESS_SEEK);
                message.arg1 = arg1;
                mHandler.removeMessages(MSG_PROCESS_SEEK);
                mHandler.sendMessageDelayed(message, DELAY_MILLION_100);
            }
        }
    };

    /**
     * Chooses the start position: a remote mContinueTime above 0 comes first, otherwise
     * CastPlayerHelper's value is used. For example, mContinueTime 0 and a helper value of 30000
     * seek to 30000. The helper value is read and reset on every prepare, even when it is not
     * used.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "onPrepared: ");
            int time = CastPlayerHelper.getContinueTimeAndResetToZero();
            if (mContinueTime == 0 && time > 0) {
                mMediaPlayer.seekTo(time);
            } else if (mContinueTime > 0) {
                mMediaPlayer.seekTo(mContinueTime);
            }
            // start is called right after seekTo without waiting for it to finish. onSeekComplete
            // then calls start again and reports the position.
            mMediaPlayer.start();
            mContinueTime = 0;
            // Remote commands reach this activity only from this point on, after the first
            // successful prepare.
            DMRCenter.setDlnaControlListener(mIDlnaControlListener);
            // MSG_PLAY_START_DONE runs 100 ms later. It sets PLAYING and passes duration and
            // position to the controller and the renderer.
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_START_DONE, DELAY_MILLION_100);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Shows a network-disconnect toast when CHUtils reports no network, otherwise a
            // generic player error toast.
            Log.d(TAG, "onError() called with: mediaPlayer = [" + mediaPlayer + "], i = [" + i + "], i1 = [" + i1 + "]");
            if (CHUtils.checkNetworkState(mContext)) {
                Toast.makeText(mContext, getResources().getString(R.string.player_error_notice), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
            // Returning false lets MediaPlayer go on to call the completion listener, so an error
            // also ends in MSG_PLAY_COMPLETE and finish.
            return false;
        }
    };

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity. The cover download thread posts MSG_REFRESH_COVER here to get back onto that
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            Log.d(TAG, "handleMessage: what=" + what);
            switch (what) {
                case MSG_REFRESH_COVER:
                    // Once the activity is destroyed, a non-null cover skips setBG and its Glide
                    // call, while a null cover still sets the placeholder drawables.
                    if (AirPlayApplication.getMusicCover() != null) {
                        if (!onDestroyed) {
                            setBG(AirPlayApplication.getMusicCover());
                        }
                    } else {
                        setBG(null);
                    }
                    break;
                case MSG_REFRESH_EXIT_FLAG:
                    mCanExitFlag = false;
                    break;
                case MSG_PROCESS_PLAY:
                    // The state is checked again because it may have changed between posting the
                    // message and handling it.
                    if (mMediaPlayer != null && mCurrPlayState == PAUSING) {
                        mMediaPlayer.start();
                        mCurrPlayState = PLAYING;
                        mMusicPlayController.setVideoStatus(0);
                        MediaRenderProxy.respondPlayState();
                        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
                    }
                    break;
                case MSG_PROCESS_PAUSE:
                    if (mMediaPlayer != null && mCurrPlayState == PLAYING) {
                        mMediaPlayer.pause();
                        mCurrPlayState = PAUSING;
                        mMusicPlayController.setVideoStatus(1);
                        MediaRenderProxy.respondPauseState();
                    }
                    break;
                // A paused track is started first, the controller jumps to the target at once, and
                // the progress loop stays stopped until onSeekComplete restarts it.
                case MSG_PROCESS_SEEK:
                    if (mCurrPlayState == IDLE_STATE) {
                        return false;
                    }
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    if (mCurrPlayState == PAUSING) {
                        mMediaPlayer.start();
                        mMusicPlayController.setVideoStatus(0);
                    }
                    int pos = message.arg1;
                    mMusicPlayController.setProgress(pos);
                    mMediaPlayer.seekTo(pos);
                    break;
                case MSG_PROCESS_STOP:
                    // Clearing the flag stops both the pause report in stop and the stop report in
                    // stopPlay. stop then releases the player and finishes.
                    mNeedSendStop = false;
                    stop("MSG_PROCESS_STOP");
                    break;
                case MSG_PLAY_START_DONE:
                    // The state becomes PLAYING only here. Until then onKeyDown ignores every key
                    // except back, and a remote seek is stored in mContinueTime instead of being
                    // performed.
                    mCurrPlayState = PLAYING;
                    mMusicPlayController.setCurrentTime(mMediaPlayer.getCurrentPosition());
                    mMusicPlayController.setTotalTime(mMediaPlayer.getDuration());
                    mMusicPlayController.setMax(mMediaPlayer.getDuration());
                    mMusicPlayController.setProgress(mMediaPlayer.getCurrentPosition());
                    mMusicPlayController.setVideoStatus(0);
                    MediaRenderProxy.respondDuration(mMediaPlayer.getDuration());
                    MediaRenderProxy.respondPosition(mMediaPlayer.getCurrentPosition());
                    MediaRenderProxy.respondPlayState();
                    break;
                // Reschedules itself every second while not idle. Removing pending copies before
                // sending keeps at most one in the queue.
                case MSG_UPDATE_PROGRESS:
                    if (mCurrPlayState == IDLE_STATE) {
                        return false;
                    }
                    mMusicPlayController.setProgress(mMediaPlayer.getCurrentPosition());
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
                    MediaRenderProxy.respondPosition(mMediaPlayer.getCurrentPosition());
                    break;
                case MSG_PLAY_START_PREPARE:
                    Log.d(TAG, "MSG_PLAY_START_PREPARE");
                    startPlay();
                    break;
                // Fires 500 ms after the last seek bar or key change, so only the final target is
                // sought. A target of 0 is sent as 100 ms instead.
                case MSG_START_SEEK_READY:
                    if (mCurrPlayState == PAUSING) {
                        mMediaPlayer.start();
                        mMusicPlayController.setVideoStatus(0);
                    }
                    int current = mMusicPlayController.getProgress();
                    mMusicPlayController.setCurrentTime(current);
                    mMusicPlayController.dismissPreview();
                    if (current == 0) {
                        mMediaPlayer.seekTo(DELAY_MILLION_100);
                    } else {
                        mMediaPlayer.seekTo(current);
                    }
                    break;
                case MSG_PLAY_COMPLETE:
                    // Stop report that was held back from onCompletion.
                    MediaRenderProxy.respondStopState();
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Cover decoded by this activity's own download. onDestroy recycles it and clears the shared
     * cover if it is still this one.
     */
    private Bitmap cacheCoverBitMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Stops the screen from timing out while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dlna_music_main);
        mContext = this;
        mPosterView = (ImageView) findViewById(R.id.poster);
        mPosterViewBG = (ImageView) findViewById(R.id.iv_bg);
        mTitle = (TextView) findViewById(R.id.title);
        mAlumb = (TextView) findViewById(R.id.alumb);

        // Only user drags act, and only after the player reports a non-zero duration. Each change
        // pauses the progress loop, shows the preview time and restarts the 500 ms debounce for
        // MSG_START_SEEK_READY.
        mMusicPlayController = new MusicPlayController(mContext, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaPlayer != null &&
                        mMediaPlayer.getDuration() != IDLE_STATE) {
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    mMusicPlayController.setSeekBarProgeress(progress);
                    mMusicPlayController.setVideoPreviewTime(mMusicPlayController.getProgress(),
                            mMediaPlayer.getDuration());
                    mHandler.removeMessages(MSG_START_SEEK_READY);
                    mHandler.sendEmptyMessageDelayed(MSG_START_SEEK_READY, DELAY_MILLION_500);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mMusicControllerFrame = (FrameLayout) findViewById(R.id
                .music_control_frame);
        mMusicControllerFrame.addView(mMusicPlayController);
        updateView();
        mUrl = this.getIntent().getStringExtra("url");
        // Prepare waits 2000 ms when CHUtils reports a TV source, otherwise 100 ms. The same
        // choice is made in onNewIntent.
        if (CHUtils.isInTvSource(this.getApplicationContext())) {
            // wait longer before preparing while a TV source is active
            mHandler.removeMessages(MSG_PLAY_START_PREPARE);
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_START_PREPARE, TWO_SECOND);
        } else {
            mHandler.removeMessages(MSG_PLAY_START_PREPARE);
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_START_PREPARE, DELAY_MILLION_100);
        }
        // Tells APSServiceProxy about the cast, with the title, URL and remote "ip" from the
        // intent. onStop sends a CastInfo that differs only in its third constructor argument.
        CastInfo castInfo = new CastInfo(0, 0, 0, 1);
        castInfo.setTitle(getTitleStr());
        castInfo.setUrl(mUrl);
        castInfo.setRemoteIP(this.getIntent().getStringExtra("ip"));
        APSServiceProxy.INSTANCE.onCast(castInfo);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // An exception thrown by the platform's onResume is caught and closes the activity instead
        // of crashing it.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Leaving the foreground ends the session: stop releases the player, reports to the renderer
     * and finishes.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        CastInfo castInfo = new CastInfo(0, 0, 1, 1);
        APSServiceProxy.INSTANCE.onCast(castInfo);
        String reason = "onStop";
        stop(reason);
        super.onStop();
    }


    /**
     * Resets the state to idle, tells the renderer position 0 and a transition state, and moves
     * the controller to 0. prepareAsync returns at once, and playback carries on in onPrepared.
     */
    private void startPlay() {
        mCurrPlayState = IDLE_STATE;
        MediaRenderProxy.respondPosition(0);
        MediaRenderProxy.respondTransitionState();
        if (mMusicPlayController != null) {
            mMusicPlayController.setProgress(0);
        }
        // An existing player is reused. stopPlay has already reset it to the idle state that
        // setDataSource needs.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d(TAG, "startPlay failed");
            finish();
        }
    }

    /**
     * The four listeners are detached before stop and reset, so no stale callback reaches the
     * activity afterwards. The pending stop and prepare messages are cancelled, but the player
     * object is kept so startPlay can reuse it.
     */
    private void stopPlay(String why) {
        Log.d(TAG, "stopPlay: why = [" + why + "]");

        if (mNeedSendStop) {
            MediaRenderProxy.respondStopState();
        }
        mHandler.removeMessages(MSG_PROCESS_STOP);
        mHandler.removeMessages(MSG_PLAY_START_PREPARE);
        mCurrPlayState = IDLE_STATE;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnSeekCompleteListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            // stop is called only while playing, while reset works from any state and returns the
            // player to idle.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
    }

    /**
     * Replaces the current item in place. Pending remote-stop and completion messages are removed
     * first so the activity stays open for the new URL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        mHandler.removeMessages(MSG_PROCESS_STOP);
        mHandler.removeMessages(MSG_PLAY_COMPLETE);
        // setIntent must come before updateView and the url read, because both read getIntent.
        setIntent(intent);
        updateView();
        mUrl = this.getIntent().getStringExtra("url");
        String reason = "onNewIntent";
        // The old item is stopped with mNeedSendStop as it stood. The flag is set back to true
        // only afterwards, so stops for the new item are reported.
        stopPlay(reason);
        if (CHUtils.isInTvSource(this.getApplicationContext())) {
            // wait longer before preparing while a TV source is active
            mHandler.removeMessages(MSG_PLAY_START_PREPARE);
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_START_PREPARE, TWO_SECOND);
        } else {
            mHandler.removeMessages(MSG_PLAY_START_PREPARE);
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_START_PREPARE, DELAY_MILLION_100);
        }
        mNeedSendStop = true;
        super.onNewIntent(intent);
    }

    private String getTitleStr() {
        return this.getIntent().getStringExtra("title");
    }

    private String getAlumbUrl() {
        return this.getIntent().getStringExtra("alumburl");
    }

    /**
     * Clears the shared cover first so the previous item's art is not shown again. A missing title
     * or album falls back to the "unknown" string.
     */
    private void updateView() {
        AirPlayApplication.setMusicCover(null);
        String title = getTitleStr();

        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setText(this.getResources().getString(R.string.unknown));
        }
        String alumb = this.getIntent().getStringExtra("alumb");
        if (alumb != null) {
            mAlumb.setText(alumb);
        } else {
            mAlumb.setText(this.getResources().getString(R.string.unknown));
        }
        String url = getAlumbUrl();
        if (url != null) {
            downLoadAlumb(url);
        } else {
            // With no cover URL, the refresh sees a null cover and shows the placeholder
            // drawables.
            mHandler.sendEmptyMessage(MSG_REFRESH_COVER);
        }
        // Recording the URL, or null, lets any earlier download still running see that its result
        // is stale.
        mLastAlbum = url;
    }

    /**
     * Runs the HTTP request on a new thread, because network access is not allowed on the main
     * thread. The result is published through AirPlayApplication's shared cover, and the thread
     * then posts MSG_REFRESH_COVER.
     */
    private void downLoadAlumb(final String url) {
        Log.d(TAG, "downLoadAlumb: url = [" + url + "]");
        new Thread(TAG) {
            @Override
            public void run() {
                boolean success = false;
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) (new URL(url)).openConnection();
                    httpURLConnection.setConnectTimeout(TIME_OUT);
                    httpURLConnection.setReadTimeout(TIME_OUT);
                    int responeCode = httpURLConnection.getResponseCode();
                    Log.v(TAG, "http responese code: " + responeCode + " msg: " + httpURLConnection.getResponseMessage());
                    // Any response other than 200 counts as a failure and goes down the null-cover
                    // path.
                    if (responeCode != HttpURLConnection.HTTP_OK) {
                        success = false;
                    } else {
                        inputStream = httpURLConnection.getInputStream();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes at a quarter of each side, so a 2000x2000 image
                        // becomes 500x500 before bitmapSizeCheck.
                        options.inSampleSize = 4;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap cover = BitmapFactory.decodeStream(inputStream, null, options);
                        Bitmap checkedCover = bitmapSizeCheck(cover);
                        // A result whose URL is no longer mLastAlbum is dropped. It returns
                        // without posting MSG_REFRESH_COVER, leaving the newer request to refresh
                        // the view.
                        if (TextUtils.equals(url, mLastAlbum)) {
                            cacheCoverBitMap = checkedCover;
                            AirPlayApplication.setMusicCover(cacheCoverBitMap);
                        } else {
                            Log.d(TAG, "run: invalid downLoadAlumb, async problem");
                            return;
                        }
                        success = true;
                    }
                } catch (MalformedURLException e) {
                    success = false;
                    Log.d(TAG, "downLoadAlumb failed,e=" + e.getMessage());
                } catch (IOException e) {
                    success = false;
                    Log.d(TAG, "downLoadAlumb failed IOException,e=" + e.getMessage());
                } catch (ArrayIndexOutOfBoundsException e) {
                    success = false;
                    Log.d(TAG, "downLoadAlumb failed ArrayIndexOutOfBoundsException,e=" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    success = false;
                    Log.d(TAG, "downLoadAlumb failed Exception,e=" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.d(TAG, "inputStream close IOException");
                        }
                    }

                    if (null != httpURLConnection) {
                        httpURLConnection.disconnect();
                    }
                }
                // A failed download clears the shared cover only if it is still the current
                // request, so a newer cover is left alone.
                if (!success) {
                    if (TextUtils.equals(url, mLastAlbum)) {
                        Log.d(TAG, "run: downLoadAlumb failed, setMusicCover(null)");
                        AirPlayApplication.setMusicCover(null);
                    }
                }
                mHandler.sendEmptyMessage(MSG_REFRESH_COVER);
            }
        }.start();
    }

    /**
     * Makes either side over 500 exactly 500x500, scaling each axis on its own: 800x400 gets
     * factors 0.625 and 1.25. Any config other than RGB_565 is copied into RGB_565. A null input
     * returns null, and on an exception the bitmap as far as it got is returned.
     */
    private Bitmap bitmapSizeCheck(Bitmap oldBitmap) {
        if (oldBitmap == null) {
            Log.d(TAG, "bitmapSizeCheck: oldBitmap is null");
            return null;
        }
        Log.d(TAG, "bitmapSizeCheck " +
                " width = [" + oldBitmap.getWidth() + "]" +
                " height = [" + oldBitmap.getHeight() + "]" +
                " size = [" + oldBitmap.getByteCount() / 1024f + "KB]" +
                " size MB = [" + ((oldBitmap.getByteCount() / 1024f) / 1024f) + "MB]" +
                " format = [" + oldBitmap.getConfig().name() + "]");
        Bitmap curBitmap = oldBitmap;
        try {
            boolean changeFormat = oldBitmap.getConfig() != Bitmap.Config.RGB_565;
            boolean changeScale = (oldBitmap.getWidth() > 500 || oldBitmap.getHeight() > 500);
            if (changeFormat || changeScale) {
                Matrix matrix = new Matrix();
                if (changeScale) {
                    matrix.postScale(500f / oldBitmap.getWidth(),
                            500f / oldBitmap.getHeight());
                }
                curBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(),
                        oldBitmap.getHeight(), matrix, true);
                if (changeFormat) {
                    curBitmap = curBitmap.copy(Bitmap.Config.RGB_565, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curBitmap;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // All pending messages and runnables are removed first, so no handler work runs on the
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        onDestroyed = true;
        if (cacheCoverBitMap != null) {
            // The shared cover is cleared only while it still points to this activity's bitmap, so
            // a cover set by another owner is kept.
            if (AirPlayApplication.getMusicCover() == cacheCoverBitMap) {
                AirPlayApplication.setMusicCover(null);
            }
            try {
                cacheCoverBitMap.recycle();
                cacheCoverBitMap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes all pending messages, including the delayed play-state runnable, before reporting
     * and tearing down. The player is released here, and the listener is unregistered from
     * DMRCenter before finish.
     */
    private void stop(String why) {
        Log.d(TAG, "stop, why=" + why);
        mHandler.removeCallbacksAndMessages(null);
        if (mNeedSendStop) {
            MediaRenderProxy.respondPauseState();
        }
        String reason = why;
        stopPlay(reason);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        DMRCenter.setDlnaControlListener(null);
        mIDlnaControlListener = null;
        finish();
    }

    /**
     * A null bitmap shows the default album and background drawables. Otherwise Glide blurs the
     * bitmap into the background view.
     */
    private void setBG(final Bitmap bkg) {
        Log.d(TAG, "setBG: bkg = [" + bkg + "]");

        if (bkg == null) {
            mPosterView.setImageResource(R.drawable.music_album_prefab);
            mPosterViewBG.setImageResource(R.drawable.music_bg);
            return;
        }
        Glide.with(this)
                .load(bkg)
                .apply(RequestOptions.bitmapTransform(
                        new BlurTransformation(RADIUS_VALUE)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The foreground reads the shared cover when Glide finishes, which may
                        // differ from bkg if it changed in the meantime.
                        mPosterView.setImageBitmap(AirPlayApplication.getMusicCover());
                        mPosterViewBG.setImageDrawable(resource);
                    }
                });
    }

    private boolean onDestroyed = false;

    /**
     * While idle, every key except back is consumed and ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCurrPlayState == IDLE_STATE && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Center and enter toggle. MEDIA_PLAY only starts and MEDIA_PAUSE only pauses, so
                // MEDIA_PAUSE while paused does nothing.
                if (mCurrPlayState == PLAYING && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                    mMediaPlayer.pause();
                    mCurrPlayState = PAUSING;
                    mMusicPlayController.setVideoStatus(1);
                    MediaRenderProxy.respondPauseState();
                } else if (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    mMediaPlayer.start();
                    mCurrPlayState = PLAYING;
                    mMusicPlayController.setVideoStatus(0);
                    MediaRenderProxy.respondPlayState();
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // The first press arms mCanExitFlag and shows a toast. A second press within 2 s
                // finishes the activity.
                if (mCanExitFlag) {
                    finish();
                } else {
                    mCanExitFlag = true;
                    Toast.makeText(mContext, this.getResources().getString(R.string
                            .exit_toast_tip), Toast.LENGTH_SHORT).show();
                    mHandler.removeMessages(MSG_REFRESH_EXIT_FLAG);
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_EXIT_FLAG, REFRESH_EXIT_FLAG_DELAY_TIME);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (mMediaPlayer != null && mMediaPlayer.getDuration() != IDLE_STATE) {
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    int progress = mMusicPlayController.getProgress();
                    // A step that would reach or pass the end is clamped to duration minus 3000,
                    // or 0 for short tracks. For example, duration 200000 and progress 196000
                    // gives 197000 instead of 201000.
                    if (progress + mMediaPlayer.getDuration() / SEEK_PERCENT >= mMediaPlayer.getDuration()) {
                        mMusicPlayController.setSeekBarProgeress((mMediaPlayer.getDuration() - THREE_SECOND) > 0 ?
                                (mMediaPlayer.getDuration() - THREE_SECOND) : IDLE_STATE);
                    } else {
                        mMusicPlayController.setSeekBarProgeress(progress + mMediaPlayer.getDuration() / SEEK_PERCENT);
                    }

                    mMusicPlayController.setVideoPreviewTime(mMusicPlayController.getProgress(),
                            mMediaPlayer.getDuration());
                    mHandler.removeMessages(MSG_START_SEEK_READY);
                    mHandler.sendEmptyMessageDelayed(MSG_START_SEEK_READY, DELAY_MILLION_500);
                } else {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (mMediaPlayer != null && mMediaPlayer.getDuration() != IDLE_STATE) {
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    int progress = mMusicPlayController.getProgress();
                    // A step that would reach or go below zero is clamped to 0.
                    if ((progress - mMediaPlayer.getDuration() / SEEK_PERCENT) <= IDLE_STATE) {
                        mMusicPlayController.setSeekBarProgeress(IDLE_STATE);
                        mMusicPlayController.setVideoPreviewTime(IDLE_STATE, mMediaPlayer.getDuration());
                    } else {
                        mMusicPlayController.setSeekBarProgeress(progress - mMediaPlayer.getDuration() / SEEK_PERCENT);
                        mMusicPlayController.setVideoPreviewTime(mMusicPlayController.getProgress(),
                                mMediaPlayer.getDuration());
                    }
                    mHandler.removeMessages(MSG_START_SEEK_READY);
                    mHandler.sendEmptyMessageDelayed(MSG_START_SEEK_READY, DELAY_MILLION_500);
                } else {
                    return true;
                }
                break;
            default:
                break;
        }
        // After a handled seek key, the break falls through to the platform's handling as well.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap toggles play and pause only when it ends with x below 180 or y below 930. A touch
        // with x of at least 180 and y of at least 930 is passed on without toggling, and a touch
        // while idle changes nothing.
        if (event.getX() < 180 || event.getY() < 930) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mCurrPlayState == PLAYING) {
                    mMediaPlayer.pause();
                    mCurrPlayState = PAUSING;
                    mMusicPlayController.setVideoStatus(1);
                    MediaRenderProxy.respondPauseState();
                } else if (mCurrPlayState == PAUSING) {
                    mMediaPlayer.start();
                    mCurrPlayState = PLAYING;
                    mMusicPlayController.setVideoStatus(0);
                    MediaRenderProxy.respondPlayState();
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_SECOND_1);
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
