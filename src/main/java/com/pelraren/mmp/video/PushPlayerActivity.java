/*
 * Full-screen video player for media pushed from a remote sender, over either the
 * MediaRenderProxy/DMRCenter path (push type 0) or the AirplayServer/AirPlayInitService path (push
 * type 1). onStart builds a LunaVideoPlayer from the launching intent. surfaceCreated schedules
 * the prepare, and the player listener then walks the state held in mCurrPlayerStatus from
 * preparing to playing. Listener and remote-control callbacks mostly become messages for
 * refreshUiHandler, which drives the VideoPlayController overlay and the buffering bar. Key and
 * touch input act on the player directly and post delayed seek and hide messages. Remote stop,
 * completion, errors, surface loss, onStop and the exit broadcast each end in release() followed
 * by finish(), and each cast's start and end are reported through APSServiceProxy.
 */
package com.pelraren.mmp.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelraren.aps.R;
import com.pelraren.common.utils.NetUtil;
import com.pelraren.common.utils.PlatformUtil;
import com.pelraren.utils.util.ProductUtils;
import com.pelraren.lunaplayer.adapter.SimplePlayerListener;
import com.pelraren.lunaplayer.format.VideoFormat;
import com.pelraren.mmp.CastPlayerHelper;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.engine.MirrorConst;
import com.pelraren.mmp.airplay.engine.VideoConst;
import com.pelraren.mmp.airplay.engine.PlaybackInfo;
import com.pelraren.mmp.airplay.service.APSServiceProxy;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.airplay.service.CastErrorCode;
import com.pelraren.mmp.airplay.service.CastInfo;
import com.pelraren.mmp.dlna.center.DMRCenter;
import com.pelraren.mmp.dlna.center.MediaRenderProxy;
import com.pelraren.mmp.utils.CHUtils;
import com.pelraren.mmp.utils.ReportInfo;
import com.pelraren.mmp.widget.CHVideoPlayBar;
import com.pelraren.mmp.widget.VideoPlayController;

public class PushPlayerActivity extends Activity {
    private static final String TAG = "APS-PushPlayerActivity";
    private Context mContext = null;

    /**
     * Broadcast action that PlayerBroadcastReceiver listens for; receiving it releases the player
     * and finishes the activity.
     */
    private static final String EXIT_PLAYER = "exit_airplay_player";
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    private CHVideoPlayBar mChVideoPlayBar = null;
    private VideoPlayController mVideoPlayController = null;
    /**
     * Shared by showErrorNotice and showTip, so each new message cancels whichever toast is still
     * showing instead of stacking another.
     */
    private Toast mErrorToast = null;
    /**
     * Set by showErrorNotice and cleared in onCreate and onNewIntent; while true, the seek keys
     * and touch input return early without acting.
     */
    private boolean mIsError = false;
    private FrameLayout mControllerFrameLayout = null;
    private LunaVideoPlayer mVideoPlayer = null;
    /**
     * Playback state: 0 while preparing (onCreate, startPrepareAsync, a new intent, a recreated
     * player), 1 playing, 2 paused, and -1 after a force close or while a player is being
     * recreated. getPlayBackInfo, remote speed changes and the remote seek path treat 0 and -1 as
     * not started.
     */
    private int mCurrPlayerStatus = 0;
    /**
     * Error code of the latest player error, sent by reportVideoEnd; reportVideoStart clears it so
     * each cast reports only its own failure.
     */
    private String castInfoErrorCode;

    /**
     * Repeat-count thresholds for held seek keys: up to 10 repeats uses the smallest step, up to
     * 20 the middle one, and beyond that the largest.
     */
    private static final int KEYDOWN_COUNT_10 = 10;
    private static final int KEYDOWN_COUNT_20 = 20;

    /**
     * Divisors for long-video key seeks: one step is duration/300, /200 or /100, so holding the
     * key moves through the file faster.
     */
    private static final int THREE_HUNDRED = 300;
    private static final int TWO_HUNDRED = 200;
    private static final int ONE_HUNDRED = 100;
    /**
     * Millisecond values. SECOND_300 (five minutes) separates short videos from long ones for key
     * seeking. SECOND_2, SECOND_3 and SECOND_4 are the short-video steps, and SECOND_2 and
     * SECOND_6 are also the margins kept before the end on forward seeks.
     */
    private static final int SECOND_300 = 300000;
    private static final int SECOND_6 = 6000;
    private static final int SECOND_4 = 4000;
    private static final int SECOND_3 = 3000;
    private static final int SECOND_2 = 2000;
    /**
     * A double divisor, so getPlayBackInfo turns millisecond values into fractional seconds, e.g.
     * 125500 ms becomes 125.5.
     */
    private static final double ONE_SECOND = 1000.0;

    private static final int MSG_DELAYED_TIME_MILLS_100 = 100;
    private static final int MSG_DELAYED_TIME_MILLS_500 = 500;
    private static final int MSG_DELAYED_TIME_ONE_SECOND = 1000;
    private static final int MSG_DELAYED_TIME_TWO_SECOND = 2000;
    private static final int MSG_DELAYED_TIME_THREE_SECOND = 3000;
    private static final int MSG_DELAYED_TIME_FILV_SECOND = 5000;
    private static final int MSG_DELAYED_TIME_TEN_SECOND = 10000;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private static final int MEDIA_INFO_100 = 100;

    private static final int MEDIA_INFO_1003 = 1003;
    private static final int MEDIA_INFO_5003 = (-5003);

    /**
     * Set by onNewIntent so the next onResume prepares the new URL (message 26) instead of
     * resuming a paused video.
     */
    private boolean bIsResumeFromNewIntent = false;

    /**
     * Armed by the first Back press and cleared by message 29 two seconds later; a second Back
     * press while it is set closes the player.
     */
    private boolean mCanExitFlag = false;

    /**
     * False once the remote client itself asked to stop, so release does not send a stop event
     * back to it; onNewIntent sets it true again for the next cast.
     */
    private boolean mNeedSendStop = true;
    /**
     * From the intent extra "pushtype", defaulting to 0. Value 0 routes state reports through
     * MediaRenderProxy and DMRCenter; any other value takes the AirPlayInitService/AirplayServer
     * branches.
     */
    private int mPushType = 0;

    /**
     * Sender address from the "ip" extra, used as the target of the stop events posted to
     * AirplayServer; null when the extra is absent.
     */
    private String mRemoteIp = null;

    private PlayerBroadcastReceiver mPlayerBroadcastReceiver = null;

    /**
     * The surface drives the session: preparation starts only after the surface exists, and losing
     * the surface ends playback.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallBack = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {
            log("surfaceCreated");
            mSurfaceHolder = holder;
            if (mVideoPlayer != null) {
                mVideoPlayer.setSurfaceHolder(mSurfaceHolder);
            }
            if (mVideoPlayer != null) {
                if (CHUtils.isInTvSource(mContext)) {
                    // On a TV input source the prepare (message 28) waits 1000 ms, otherwise 200
                    // ms.
                    refreshUiHandler.sendEmptyMessageDelayed(28, 1 * MSG_DELAYED_TIME_ONE_SECOND);
                } else {
                    refreshUiHandler.sendEmptyMessageDelayed(28, 1 * TWO_HUNDRED);
                }
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged width = " + width + "..... height = " + height);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            log("surfaceDestroyed");
            // Losing the surface ends the session: release notifies the sender and frees the
            // player before the activity finishes.
            release("surfaceDestroyed");
            finish();
        }

    };

    /**
     * Remote control for push type 1; message 12 registers it with AirPlayInitService once
     * playback starts, and release clears the registration.
     */
    private AirPlayInitService.IVideoPlayerController mIVideoPlayerController = new AirPlayInitService.IVideoPlayerController() {
        @Override
        public PlaybackInfo getPlayBackInfo() {
            Log.i(TAG, "getPlayBackInfo");
            PlaybackInfo playbackInfo = new PlaybackInfo();
            // Returns null while preparing or after a force close, so the caller gets no position;
            // the PlaybackInfo built above is then discarded.
            if (mVideoPlayer == null || mCurrPlayerStatus == -1 || mCurrPlayerStatus == 0) {
                return null;
            }
            Log.i(TAG, "getPlayBackInfo return playbackInfo");
            // Player times are in milliseconds; dividing by 1000.0 gives seconds with fractions.
            playbackInfo.duration = mVideoPlayer.getDuration() / ONE_SECOND;
            playbackInfo.position = mVideoPlayer.getCurrPosition() / ONE_SECOND;
            playbackInfo.rate = mVideoPlayer.getPlaySpeed();
            return playbackInfo;
        }

        @Override
        public void stopPlayer() {
            Log.d(TAG, "airplay stopPlayer: ");
            //airplay主动停止视频播放
            mNeedSendStop = false;
            // Removing before sending keeps at most one stop message pending.
            refreshUiHandler.removeMessages(103);
            refreshUiHandler.sendEmptyMessage(103);
        }

        @Override
        public void seekTo(int time) {
            Log.d(TAG, "airplay seekTo() called with: time = [" + time + "], from client");
            // While preparing there is no controller state to update, so a seek on a player that
            // is not playing is applied to it directly. Once playing or paused, the seek goes
            // through message 102 instead.
            if (mCurrPlayerStatus == 0 || mCurrPlayerStatus == -1) {
                if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
                    mVideoPlayer.seekTo(time);
                }
            } else {
                Message seekMsg = new Message();
                seekMsg.what = 102;
                seekMsg.arg1 = time;
                // Replacing any pending 102 and delaying it by 100 ms collapses a burst of seek
                // requests into the last one.
                refreshUiHandler.removeMessages(102);
                refreshUiHandler.sendMessageDelayed(seekMsg, MSG_DELAYED_TIME_MILLS_100);
            }
        }

        @Override
        public void setPlaySpeed(float speed) {
            Log.d(TAG, "airplay setPlaySpeed() called with: speed = [" + speed + "]");
            if (mVideoPlayer == null || mCurrPlayerStatus == -1 || mCurrPlayerStatus == 0) {
                return;
            }
            Log.d(TAG, "setPlaySpeed: oldSpeed=" + mVideoPlayer.getPlaySpeed());
            // Speed 0 pauses and speed 1 resumes through the same messages as remote play and
            // pause. A request for 1 while running at another rate, e.g. 2, only calls
            // setPlaySpeed(1) without the play path, and any other speed goes straight to the
            // player.
            if (speed == 0) {
                refreshUiHandler.removeMessages(100);
                refreshUiHandler.sendEmptyMessage(100);
            } else if (speed == 1) {
                if (mVideoPlayer.getPlaySpeed() == 1 || mVideoPlayer.getPlaySpeed() == 0) {
                    refreshUiHandler.removeMessages(101);
                    refreshUiHandler.sendEmptyMessage(101);
                } else {
                    mVideoPlayer.setPlaySpeed(speed, null);
                }
            } else {
                mVideoPlayer.setPlaySpeed(speed, null);
            }
        }
    };

    /**
     * Remote control for push type 0; message 12 registers it with DMRCenter, and release clears
     * it.
     */
    private DMRCenter.IDlnaControlListener mIDlnaControlListener = new DMRCenter.IDlnaControlListener() {
        @Override
        public void play() {
            Log.d(TAG, "dlna play: ");
            // Play is honoured only while paused and pause only while playing, so a repeated
            // command in the same state is ignored.
            if (mVideoPlayer == null || mCurrPlayerStatus != 2) {
                return;
            }
            refreshUiHandler.removeMessages(101);
            refreshUiHandler.sendEmptyMessage(101);
        }

        @Override
        public void pause() {
            Log.d(TAG, "dlna pause: ");
            if (mVideoPlayer == null || mCurrPlayerStatus != 1) {
                return;
            }
            refreshUiHandler.removeMessages(100);
            refreshUiHandler.sendEmptyMessage(100);
        }

        @Override
        public void stopPlay() {
            Log.d(TAG, "dlna stopPlay: ");
            //dlna主动停止视频播放
            mNeedSendStop = false;
            refreshUiHandler.removeMessages(103);
            refreshUiHandler.sendEmptyMessage(103);
        }

        @Override
        public void seekTo(int position) {
            Log.d(TAG, "dlna seekTo() called with: position = [" + position + "], from client");
            // Same routing as the push type 1 seekTo: applied directly while preparing, otherwise
            // deferred 100 ms through message 102.
            if (mCurrPlayerStatus == 0 || mCurrPlayerStatus == -1) {
                if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
                    mVideoPlayer.seekTo(position);
                }
            } else {
                Message seekMsg = new Message();
                seekMsg.what = 102;
                seekMsg.arg1 = position;
                refreshUiHandler.removeMessages(102);
                refreshUiHandler.sendMessageDelayed(seekMsg, MSG_DELAYED_TIME_MILLS_100);
            }
        }
    };


    /**
     * Central state machine for the activity. The no-argument Handler binds to the looper of the
     * thread that constructs the activity, so every case below runs there in posting order.
     * Several paths depend on removeMessages before send to keep a single pending copy of a
     * message.
     */
    private Handler refreshUiHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                default:
                    Log.d(TAG, "handleMessage default:" + msg.what);
                    break;

                // refresh the playback progress periodically
                case 1:
                    // Removing first keeps a single ticking chain, even though message 1 is posted
                    // from hideProgress, buffering end, seek completion and the prepared callback.
                    removeMessages(1);
                    // With neither a network nor a Wi-Fi hotspot active, the tick stops and
                    // message 13 reports the error and closes the player.
                    if (!NetUtil.isNetWorkAvailable(PushPlayerActivity.this) && !NetUtil.isWifiApEnabled(PushPlayerActivity.this)) {
                        refreshUiHandler.sendEmptyMessage(13);
                        break;
                    }
                    if (mCurrPlayerStatus == 1) {
                        int currPosition = getCurrPosition();
                        mVideoPlayController.setProgress(currPosition);
                        // Inside the last 5000 ms of a video longer than 5000 ms, the controller
                        // is shown if its progress is not already up and is hidden 3000 ms later;
                        // e.g. with a duration of 60000 this fires once the position reaches
                        // 55000.
                        if (currPosition >= getDuration() - MSG_DELAYED_TIME_FILV_SECOND && getDuration() > MSG_DELAYED_TIME_FILV_SECOND && mVideoPlayController != null && !mVideoPlayController.isProgressShowed()) {
                            if (!mVideoPlayer.isLive()) {
                                mVideoPlayController.show(0);
                            }
                            if (mCurrPlayerStatus == 2) {
                                mVideoPlayController.setVideoStatus(1);
                            } else {
                                mVideoPlayController.setVideoStatus(0);
                            }
                            refreshUiHandler.removeMessages(20);
                            refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_THREE_SECOND);
                        }
                    }
                    if (mPushType == 0) {
                        // For push type 0 the sender receives the position on every tick.
                        MediaRenderProxy.respondPosition(getCurrPosition());
                    }
                    // Re-arms itself every 500 ms; showProgress, completion and key or seek-bar
                    // seeks stop it by removing message 1.
                    sendEmptyMessageDelayed(1, MSG_DELAYED_TIME_MILLS_500);
                    break;

                case 15:
                    log("i got message : MSG_PLAYER_SEEK_COMPLETE");
                    hideProgress();
                    break;

                case 102:
                    log("i got message : MSG_PROCESS_AIRPLAY_SEEK");
                    // The client's position is shown only if it lies in [0, duration). The seek
                    // below uses the controller progress, so an out-of-range value seeks to the
                    // position already displayed.
                    int currPos = msg.arg1;

                    if (mVideoPlayer != null && mVideoPlayController != null) {
                        if (currPos >= 0 && currPos < getDuration()) {
                            mVideoPlayController.setProgress(currPos);
                        }
                        showProgress();
                        // A remote seek while paused also resumes playback.
                        if (mCurrPlayerStatus == 2) {
                            mCurrPlayerStatus = 1;
                            mVideoPlayer.play();
                            mVideoPlayController.setVideoStatus(0);
                        }
                        mVideoPlayController.setCurrentTime(mVideoPlayController.getProgress());
                        mVideoPlayController.show(0);
                        mVideoPlayer.seekTo(mVideoPlayController.getProgress());
                        mVideoPlayController.show(0);
                        // Reports the kind of remote command; cases 101, 100, 102 and 103 pass
                        // '1', '2', '3' and '4'.
                        ReportInfo.reportRemoteControl(mContext, String.valueOf('3'));

                        refreshUiHandler.removeMessages(20);
                        refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                    }
                    break;

                case 100:
                    log("i got message : MSG_PROCESS_AIRPLAY_PAUSE");
                    // Ignored unless playing, and ignored while the buffering bar is visible.
                    if (mCurrPlayerStatus != 1 || mChVideoPlayBar.isShown()) {
                        break;
                    }
                    if (mVideoPlayController != null && mVideoPlayer != null) {
                        mVideoPlayController.show(0);
                        mCurrPlayerStatus = 2;
                        mVideoPlayer.pause();
                        mVideoPlayController.setVideoStatus(1);

                        //AirPlay push type is not controlled by MediaRenderProxy
                        if (mPushType == 0) {
                            MediaRenderProxy.respondPauseState();
                        }
                        ReportInfo.reportRemoteControl(mContext, String.valueOf('2'));
                    }
                    // The controller is hidden again 5000 ms after a remote play or pause.
                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);

                    break;

                case 101:
                    log("i got message : MSG_PROCESS_AIRPLAY_PLAY");
                    if (mCurrPlayerStatus != 2 || mChVideoPlayBar.isShown()) {
                        break;
                    }
                    if (mVideoPlayController != null && mVideoPlayer != null) {
                        mVideoPlayController.show(0);
                        mCurrPlayerStatus = 1;
                        mVideoPlayer.play();
                        mVideoPlayController.setVideoStatus(0);

                        //AirPlay push type is not controlled by MediaRenderProxy
                        if (mPushType == 0) {
                            MediaRenderProxy.respondPlayState();
                        }
                        ReportInfo.reportRemoteControl(mContext, String.valueOf('1'));
                    }
                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);

                    break;

                case 103:
                    log("i got message : MSG_PROCESS_STOP from client");

                    // mNeedSendStop is false here, so release sends no stop event, except for push
                    // type 0 when the player's URL check in release returns true.
                    release("MSG_PROCESS_STOP from client");
                    finish();

                    ReportInfo.reportRemoteControl(mContext, String.valueOf('4'));
                    break;

                case 23:
                    log("i got message : MSG_PLAYER_INIT_FAILED");

                    hideProgress();
                    showErrorNotice(mContext.getResources().getString(R.string.player_init_failed));
                    // Errors show a toast first; message 17 closes the player 2000 ms later.
                    refreshUiHandler.sendEmptyMessageDelayed(17, MSG_DELAYED_TIME_TWO_SECOND);
                    break;

                case 11:
                    log("i got message : MSG_PLAYER_PLAY_COMPLETED");

                    // Reached 3000 ms after playback ends (see performWhenComplete).
                    release("MSG_PLAYER_PLAY_COMPLETED");
                    finish();
                    break;

                case 17:
                    log("i got message : MSG_PLAYER_FORCE_CLOSE");

                    // Setting -1 makes getPlayBackInfo and remote speed changes refuse further
                    // work, and clearing the queue drops every pending message, including
                    // duplicate close requests.
                    mCurrPlayerStatus = -1;
                    refreshUiHandler.removeCallbacksAndMessages(null);
                    release("MSG_PLAYER_FORCE_CLOSE");
                    finish();
                    break;

                case 301:
                    log("i got message : MSG_SHOW_TOAST");
                    // Bundle key shared with case 13, which posts this message carrying the
                    // generic error text.
                    String msgStr = msg.getData().getString("KEY_MSG_SHOW_TOAST");
                    if (msgStr != null) {
                        showErrorNotice(msgStr);
                    }
                    break;

                case 27:
                    log("i got message : MSG_NOT_SUPPORT_VIDEO");

                    hideProgress();
                    showErrorNotice(mContext.getResources().getString(R.string.player_error_msg_video_format_not_support));
                    refreshUiHandler.sendEmptyMessageDelayed(17, MSG_DELAYED_TIME_TWO_SECOND);
                    break;

                case 20:
                    log("i got message : MSG_HIDE_VIDEO_CONTROLLER");
                    if (mVideoPlayController != null) {
                        // A paused video keeps the controller, calling show(1) instead of
                        // dismissing it.
                        if (mCurrPlayerStatus == 2) {
                            mVideoPlayController.show(1);
                        } else {
                            mVideoPlayController.dismiss();
                        }
                    }
                    break;

                case 21:
                    log("i got message : MSG_PLAYER_PAUSE_FOR_BUFFERING");
                    // Live streams do not bring up the buffering bar.
                    if (!mVideoPlayer.isLive()) {
                        showProgress();
                    }
                    break;

                case 22:
                    log("i got message : MSG_PLAYER_RESUME_FROM_BUFFERING");
                    hideProgress();
                    // hideProgress has just posted an immediate tick; removing it delays the first
                    // progress update after buffering to 1000 ms.
                    refreshUiHandler.removeMessages(1);
                    refreshUiHandler.sendEmptyMessageDelayed(1, MSG_DELAYED_TIME_ONE_SECOND);
                    break;

                case 12:
                    log("i got message : MSG_PLAYER_START_DONE");
                    // Playback has started, so only the controller matching the push type is
                    // registered and the other is cleared, leaving one source of remote commands.
                    if (mPushType == 1) {
                        AirPlayInitService.registerVideoPlayerController(mIVideoPlayerController);
                        DMRCenter.setDlnaControlListener(null);
                    } else {
                        AirPlayInitService.registerVideoPlayerController(null);
                        DMRCenter.setDlnaControlListener(mIDlnaControlListener);
                    }
                    if (mChVideoPlayBar != null) {
                        mChVideoPlayBar.setBackgroud(0);
                    }
                    hideProgress();
                    // The state becomes playing only here, so remote seeks that arrive earlier
                    // take the direct-seek path in seekTo.
                    mCurrPlayerStatus = 1;

                    if (mVideoPlayController != null && mVideoPlayer != null) {
                        // The controller is filled from the prepared player: title, plus maximum,
                        // progress and total time in milliseconds from getDuration and
                        // getCurrPosition.
                        mVideoPlayController.setTitle(mVideoPlayer.getTitle());
                        mVideoPlayController.setMax(getDuration());
                        mVideoPlayController.setProgress(getCurrPosition());
                        mVideoPlayController.setTotalTime(getDuration());
                        mVideoPlayController.show(0);

                        if (mCurrPlayerStatus == 2) {
                            mVideoPlayController.setVideoStatus(1);
                            // Push type 0 receives position, duration and play state together so
                            // the sender is in step with the start.
                            if (mPushType == 0) {
                                MediaRenderProxy.respondPosition(getCurrPosition());
                                MediaRenderProxy.respondDuration(getDuration());
                                MediaRenderProxy.respondPauseState();
                            }
                        } else {
                            mVideoPlayController.setVideoStatus(0);
                            if (mPushType == 0) {
                                MediaRenderProxy.respondPosition(getCurrPosition());
                                MediaRenderProxy.respondDuration(getDuration());
                                MediaRenderProxy.respondPlayState();
                            }
                        }
                        refreshUiHandler.removeMessages(20);
                        // The first controller display lasts 10000 ms, twice the 5000 ms used
                        // after later commands.
                        refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_TEN_SECOND);
                    }
                    break;

                case 2:
                    // Performs the seek picked by the seek keys or the seek bar, posted 1000 ms
                    // after the latest change so that intermediate positions are skipped.
                    log("i got message ：MSG_PLAYER_READY_SEEK");
                    if (mVideoPlayer != null && mVideoPlayController != null) {
                        showProgress();
                        if (mCurrPlayerStatus == 2) {
                            mCurrPlayerStatus = 1;
                            mVideoPlayer.play();
                            mVideoPlayController.setVideoStatus(0);

                            //AirPlay push type is not controlled by MediaRenderProxy
                            if (mPushType == 0) {
                                MediaRenderProxy.respondPlayState();
                            }
                        }
                        mVideoPlayController.setCurrentTime(mVideoPlayController.getProgress());
                        mVideoPlayController.show(0);
                        // A progress of 0 seeks to 1000 ms instead of to the very start.
                        if (mVideoPlayController.getProgress() == 0) {
                            mVideoPlayer.seekTo(MSG_DELAYED_TIME_ONE_SECOND);
                        } else {
                            mVideoPlayer.seekTo(mVideoPlayController.getProgress());
                        }
                        mVideoPlayController.show(0);

                        refreshUiHandler.removeMessages(20);
                        refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                    }

                    break;

                case 13:
                    log("i got message : MSG_PLAYER_ERROR_HAPPEN");

                    hideProgress();
                    // With a network present, the generic error toast follows 1000 ms later via
                    // message 301; without one, the disconnect notice shows at once. Both paths
                    // close the player after 2000 ms.
                    if (CHUtils.checkNetworkState(mContext)) {
                        Message message = new Message();
                        message.what = 301;
                        Bundle b = new Bundle();
                        b.putString("KEY_MSG_SHOW_TOAST",
                                getString(R.string.player_error_notice));
                        message.setData(b);
                        refreshUiHandler.sendMessageDelayed(message, MSG_DELAYED_TIME_ONE_SECOND);
                    } else {
                        showErrorNotice(mContext.getResources().getString(R.string.network_disconnect));
                    }
                    refreshUiHandler.sendEmptyMessageDelayed(17, MSG_DELAYED_TIME_TWO_SECOND);
                    break;

                case 26:
                    log("i got message : MSG_RESUME_FROM_NEWINTENT");
                    // Prepares the URL that onNewIntent loaded; onResume posts this 1000 ms after
                    // a new intent.
                    startPrepareAsync();
                    bIsResumeFromNewIntent = false;
                    break;

                case 28:
                    Log.d(TAG, "handleMessage MSG_START_PREPARE_PLAY");
                    removeMessages(28);
                    // Arms a 30000 ms prepare timeout (message 30), which performWhenPrepared
                    // removes; if it fires, the network error dialog offers to close the player.
                    refreshUiHandler.sendEmptyMessageDelayed(30, MSG_DELAYED_TIME_TEN_SECOND * 3);
                    startPrepareAsync();
                    break;
                case 29:
                    Log.d(TAG, "handleMessage MSG_REFRESH_EXIT_FLAG");
                    // The Back-press window has expired, so the next Back press shows the exit
                    // hint again.
                    mCanExitFlag = false;
                    break;
                case 30:
                    Log.d(TAG, "handleMessage MSG_REFRESH_TIME_OUT");
                    showCheckNetworkErrorWindow();
                    break;
            }
        }

    };

    /**
     * Returns true only when it set the layout itself; performVideoSizeChanged then skips the
     * aspect-fit layout.
     */
    private boolean trySetSurfaceLayoutToFullScreen(String why) {
        Log.d(TAG, "trySetSurfaceLayoutToFullScreen: why = [" + why + "]");

        int videoHeight;
        int videoWidth;
        boolean succeed = false;

        videoWidth = mVideoWidth;
        videoHeight = mVideoHeight;
        // Vertical means taller than wide, e.g. 1080x1920; square or landscape sizes, and the
        // initial 0x0, do not take the display-size path.
        boolean isVerticalVideo = videoHeight > videoWidth;
        boolean isMtk9270 = PlatformUtil.isMTK9270();

        if (isMtk9270 && isVerticalVideo && isRotateVideo()) {
            // mtk9270: rotated vertical videos are laid out at the full display size
            Log.d(TAG, "trySetSurfaceLayoutToFullScreen: isMtk9270 && isVerticalVideo, ignore resetSurfaceLayout");
            Point p = new Point();
            getWindowManager().getDefaultDisplay().getSize(p);
            int mockVideoWidth = p.x;
            int mockVideoHeight = p.y;
            Log.d(TAG, "trySetSurfaceLayoutToFullScreen: mockVideoWidth=" + mockVideoWidth + ", mockVideoHeight=" + mockVideoHeight);
            // With the display size as the video size, both ratios in resetSurfaceLayout are 1, so
            // it takes the full-screen branch.
            resetSurfaceLayout(mockVideoWidth, mockVideoHeight);

            succeed = true;
        }

        Log.d(TAG, "trySetSurfaceLayoutToFullScreen() returned succeed=" + succeed);
        return succeed;
    }

    private void performBufferStart() {
        Log.d(TAG, "performBufferStart: ");
        // Posting moves the buffering UI change onto the handler's looper; showProgress there also
        // stops the progress tick.
        refreshUiHandler.sendEmptyMessage(21);
    }

    private void performBufferEnd() {
        Log.d(TAG, "performBufferEnd: ");
        refreshUiHandler.sendEmptyMessage(22);
    }

    private void performNotSupportVideo() {
        Log.w(TAG, "not support video");

        // Removing first keeps a single pending not-supported notice.
        refreshUiHandler.removeMessages(27);
        refreshUiHandler.sendEmptyMessage(27);
    }

    private void performVideoSizeChanged(int videoWidth, int videoHeight) {
        Log.d(TAG, "performVideoSizeChanged : videoWidth = " + videoWidth + " .... videoHeight = " + videoHeight);

        // Stored so that trySetSurfaceLayoutToFullScreen, which is also called on the first frame,
        // uses the latest size.
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;

        boolean succeed = trySetSurfaceLayoutToFullScreen("performVideoSizeChanged");
        if (succeed) {
            Log.d(TAG, "performVideoSizeChanged: trySetSurfaceLayoutToFullScreen succeed");
        } else {
            // Otherwise the video is fitted inside the screen with its aspect ratio kept.
            resetSurfaceLayout(videoWidth, videoHeight);
        }
    }

    // the video is rotated when the native window degree property is 90 or 270
    private boolean isRotateVideo() {
        // An unset property falls back to the default given here, which equals neither "90" nor
        // "270", so the result is false.
        String videoRotateDegree = ProductUtils.INSTANCE.getProp("vendor.pelraren.nativewindow.degree", "");
        Log.d(TAG, "videoRotateDegree:" + videoRotateDegree);
        return TextUtils.equals(videoRotateDegree, "90") || TextUtils.equals(videoRotateDegree, "270");
    }

    /**
     * Bridges player events to the perform* methods; most of those only post handler messages.
     */
    private final SimplePlayerListener mListener = new SimplePlayerListener() {
        @Override
        public void onPlayPrepared() {
            performWhenPrepared();
        }

        @Override
        public void onPlayEnd() {
            performWhenComplete();
        }

        @Override
        public void onPlayError(Throwable e, int what) {
            performWhenError(e, what);
        }

        @Override
        public void onBufferingStart() {
            performBufferStart();
        }

        @Override
        public void onBufferingEnd() {
            performBufferEnd();
        }

        @Override
        public void onSeekProcessed() {
            performSeekComplete();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            performVideoSizeChanged(width, height);
        }

        @Override
        public void onRenderFirstFrame() {
            Log.d(TAG, "onRenderFirstFrame: ");
            super.onRenderFirstFrame();

            // Repeats the rotated-layout check once the first frame is drawn, using the size last
            // reported by onVideoSizeChanged.
            trySetSurfaceLayoutToFullScreen("onRenderFirstFrame");
        }

        @Override
        public void onMediaUnSupport(int what) {
            performNotSupportVideo();
        }
    };


    /**
     * URL of the most recent prepare and the number of .flv retries made for it; startPrepareAsync
     * resets the count when the URL changes.
     */
    private String currUrl;
    private int retryCount;

    private void performWhenPrepared() {
        Log.d(TAG, "onPrepared");

        if (mVideoPlayer != null) {
            VideoFormat format = mVideoPlayer.getVideoFormat();
            if (null != format) {
                Log.d(TAG, "performWhenPrepared format.pixelWidthHeightRatio=" + format.pixelWidthHeightRatio);
                Log.d(TAG, "performWhenPrepared format.videoHeight=" + format.videoHeight);
                Log.d(TAG, "performWhenPrepared format.videoWidth=" + format.videoWidth);
                Log.d(TAG, "performWhenPrepared format.rotationDegrees=" + format.rotationDegrees);
                // A stream with a non-zero rotation is not played here; it is handed to a freshly
                // built player of type 1.
                if (0 != format.rotationDegrees) {
                    recreatePlayer();
                    return;
                }
            }

            mVideoPlayer.setSurfaceHolder(mSurfaceHolder);

            // The CastPlayerHelper continue time is used only when the intent gave no start
            // position; e.g. start 0 with continue 42000 plays from 42000 ms, while start 15000
            // plays from 15000 regardless.
            int continueTime = CastPlayerHelper.getContinueTimeAndResetToZero();
            boolean doPlayContinue = false;
            if (mVideoPlayer.getStartPlayPosition() == 0 && continueTime != 0) {
                Log.d(TAG, "onPrepared with continueTime: " + continueTime);
                mVideoPlayer.playAfterPrepared(continueTime);
                doPlayContinue = true;
            } else {
                mVideoPlayer.playAfterPrepared(mVideoPlayer.getStartPlayPosition());
            }

            // When playback starts at an offset, message 12 waits 1000 ms, otherwise 30 ms.
            if (mVideoPlayer.getStartPlayPosition() > 0 || doPlayContinue) {
                refreshUiHandler.sendEmptyMessageDelayed(12,
                        MSG_DELAYED_TIME_ONE_SECOND);
            } else {
                refreshUiHandler.sendEmptyMessageDelayed(12, 30);
            }

            // Starts the progress tick and cancels the 30 s prepare timeout armed by message 28.
            refreshUiHandler.sendEmptyMessage(1);
            refreshUiHandler.removeMessages(30);
        }
    }


    private void performSeekComplete() {
        log("onSeekComplete");
        // A seek that completes while still preparing finishes start-up (message 12 after 100 ms).
        // Otherwise it was a user or remote seek, and only playback, the sender's state and the UI
        // are refreshed.
        if (mCurrPlayerStatus == 0) {
            if (mVideoPlayer != null) {
                mVideoPlayer.play();
                refreshUiHandler.removeMessages(12);
                refreshUiHandler.sendEmptyMessageDelayed(12, MSG_DELAYED_TIME_MILLS_100);
                refreshUiHandler.sendEmptyMessageDelayed(1, MSG_DELAYED_TIME_ONE_SECOND);
            }
        } else {
            if (mVideoPlayer != null) {
                mVideoPlayer.play();
                if (mPushType == 0) {
                    MediaRenderProxy.respondPosition(getCurrPosition());
                    // The sender sees a transition state now and the play state 1000 ms later.
                    MediaRenderProxy.respondTransitionState();

                    refreshUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MediaRenderProxy.respondPlayState();
                        }
                    }, 1 * MSG_DELAYED_TIME_ONE_SECOND);
                }
                refreshUiHandler.removeMessages(15);
                refreshUiHandler.sendEmptyMessage(15);
                // fresh UI
                refreshUiHandler.sendEmptyMessageDelayed(1, MSG_DELAYED_TIME_ONE_SECOND);
            }
        }
    }

    private void performWhenComplete() {
        Log.d(TAG, "onCompletion");

        refreshUiHandler.removeMessages(11);
        refreshUiHandler.removeMessages(1);
        // The end of playback is handled 3000 ms later by message 11; the tick stops now so the
        // position is no longer updated.
        refreshUiHandler.sendEmptyMessageDelayed(11, 3 * 1000);
    }

    private void performWhenError(Throwable e, int errorCode) {
        if (e != null) {
            e.printStackTrace();
        }
        log("onError errorCode = " + errorCode);

        // Kept as text for reportVideoEnd.
        castInfoErrorCode = errorCode + "";

        // 针对flv资源异常的自动重试流程
        if (mVideoPlayer != null && mVideoPlayer.getUrl().contains(".flv")
            && TextUtils.equals(currUrl, mVideoPlayer.getUrl())
            && retryCount < 3) {
            // Retry path: an .flv URL that matches the last prepared one gets up to three
            // reset-and-prepare attempts, each after a 200 ms sleep on the calling thread. The
            // fourth error, or an error on any other URL, goes to message 13.
            retryCount ++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            mVideoPlayer.reset();
            mVideoPlayer.prepareForPlay();
            Log.e(TAG, "retry flv resource, retry count is : " + retryCount);
        } else {
            refreshUiHandler.sendEmptyMessage(13);
        }
    }

    private void log(String info) {
        Log.d(TAG, info);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        log("onCreate " + this);
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must contain the buffering bar, a SurfaceView and the controller frame looked
        // up below.
        setContentView(R.layout.video_play_main);
        mContext = this;
        mIsError = false;
        mChVideoPlayBar = (CHVideoPlayBar) findViewById(R.id.ch_buffering_progressBar_nobg);
        mSurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
        mSurfaceHolder = mSurfaceView.getHolder();
        // The callback starts preparation once the surface exists (see surfaceCreated).
        mSurfaceHolder.addCallback(mSurfaceHolderCallBack);
        mControllerFrameLayout = (FrameLayout) this.findViewById(R.id.controller_frame);

        if (mChVideoPlayBar != null) {
            // The buffering bar uses background 1 while loading; message 12 switches it to 0 once
            // playback starts.
            mChVideoPlayBar.setBackgroud(1);
        }

        showProgress();

        // init Controller Bar
        initialContollerBar();

        bIsResumeFromNewIntent = false;
        mCurrPlayerStatus = 0;

        if (mPlayerBroadcastReceiver == null) {
            mPlayerBroadcastReceiver = new PlayerBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXIT_PLAYER);
        // RECEIVER_EXPORTED lets broadcasts from other apps deliver EXIT_PLAYER as well; onStop
        // unregisters the receiver.
        ContextCompat.registerReceiver(this, mPlayerBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        mPushType = getIntent().getIntExtra("pushtype", 0);
        if (getIntent().hasExtra("ip")) {
            mRemoteIp = getIntent().getStringExtra("ip");
        } else {
            mRemoteIp = null;
        }

        // Opens the cast report; reportVideoEnd in onStop or onNewIntent closes it.
        reportVideoStart();
    }

    /**
     * Reads "url" from the current intent's extras, or null without extras; after onNewIntent
     * calls setIntent, it returns the new URL.
     */
    private String getUrl() {
        Intent i = getIntent();
        if (i == null) {
            return null;
        }

        Bundle bundle = i.getExtras();
        if (bundle == null) {
            return null;
        }

        String url = bundle.getString("url", null);
        return url;
    }

    /**
     * Same lookup as getUrl for the "title" extra, used only in the cast reports.
     */
    private String getVideoTitle() {
        Intent i = getIntent();
        if (i == null) {
            return null;
        }

        Bundle bundle;

        bundle = i.getExtras();
        if (bundle == null) {
            return null;
        }

        String title = bundle.getString("title", null);
        return title;
    }

    @Override
    protected void onPause() {
        log("onPause");

        super.onPause();
    }

    @Override
    protected void onResume() {
        log("onResume");
        // After a new intent, the state is reset to preparing and the new URL is prepared 1000 ms
        // later by message 26.
        if (bIsResumeFromNewIntent) {
            mCurrPlayerStatus = 0;
            refreshUiHandler.sendEmptyMessageDelayed(26, 1 * MSG_DELAYED_TIME_ONE_SECOND);
        } else {
            if (mCurrPlayerStatus == 2) {
                // resume playback that was paused when the activity left the foreground
                if (mVideoPlayer != null) {
                    if (mVideoPlayController != null && !mVideoPlayController.isProgressShowed()) {
                        mVideoPlayController.dismiss();
                    }
                    mCurrPlayerStatus = 1;
                    mVideoPlayer.play();
                    if (mVideoPlayController != null) {
                        mVideoPlayController.setVideoStatus(0);
                    }

                    if (mPushType == 0) {
                        MediaRenderProxy.respondPlayState();
                    }

                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        log("onStart");
        super.onStart();

        // Each start creates a new player of type 3 from the current intent; only parameters are
        // loaded here, and preparation waits for the surface.
        initPlayer(3);
    }

    @Override
    protected void onStop() {
        log("onStop " + this);
        super.onStop();

        // onStop ends the session: it closes the report, releases the player, drops pending
        // messages and the receiver, then finishes, so the activity does not survive leaving the
        // foreground.
        reportVideoEnd();

        hideProgress();
        hideErrorNotice();

        release("onStop");
        refreshUiHandler.removeCallbacksAndMessages(null);

        // 关闭广播
        if (mPlayerBroadcastReceiver != null) {
            PushPlayerActivity.this.unregisterReceiver(mPlayerBroadcastReceiver);
            mPlayerBroadcastReceiver = null;
        }
        mIDlnaControlListener = null;
        mIVideoPlayerController = null;

        ((Activity) mContext).finish();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy" + this);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        Log.d(TAG, "onNewIntent " + this);

        // The old session's report is closed and its sender told it stopped before the extras are
        // replaced.
        reportVideoEnd();

        refreshUiHandler.removeMessages(11);
        refreshUiHandler.removeMessages(103);

        setIntent(intent);

        // A non-zero push type with a known IP gets stop events for player and mirror; push type 0
        // gets a stop state.
        if (mRemoteIp != null && mPushType != 0) {
            AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mRemoteIp);
            AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
        } else if (mPushType == 0) {
            MediaRenderProxy.respondStopState();
        }
        mPushType = getIntent().getIntExtra("pushtype", 0);
        if (getIntent().hasExtra("ip")) {
            mRemoteIp = getIntent().getStringExtra("ip");
        } else {
            mRemoteIp = null;
        }
        reportVideoStart();

        mIsError = false;
        // Drops pending ticks and delayed closes left over from the previous video.
        refreshUiHandler.removeCallbacksAndMessages(null);
        bIsResumeFromNewIntent = true;
        if (mVideoPlayController != null) {
            mVideoPlayController.dismiss();
        }

        // Stops playback but keeps the player; initPlayerParams then loads the new intent into it,
        // with 0 meaning failure (message 23).
        stopCurrPlayer();
        // 初始化mediaplayer 路径问题
        if (mVideoPlayer != null && intent != null) {
            if (mVideoPlayer.initPlayerParams(intent) == 0) {
                refreshUiHandler.sendEmptyMessage(23);
            } else {
                setCallBackForPlayer();
                mCurrPlayerStatus = 0;
            }
        } else {
            refreshUiHandler.sendEmptyMessage(23);
        }

        // The new cast has not been stopped by its client, so release should report a stop again.
        mNeedSendStop = true;

        super.onNewIntent(intent);
    }

    /**
     * Creates a new LunaVideoPlayer of the given type after resetting any previous one. It only
     * loads parameters from the intent, with 0 from initPlayerParams sending message 23;
     * preparation waits for message 28 or 26.
     */
    private void initPlayer(int playerType) {
        //释放原解码器
        if (mVideoPlayer != null) {
            mVideoPlayer.reset();
        }
        mVideoPlayer = null;

        Intent intent = getIntent();
        if (intent != null) {
            mVideoPlayer = new LunaVideoPlayer(this, playerType);
            mVideoPlayer.setListener(mListener);
        }

        // 初始化mediaplayer 路径问题
        if (mVideoPlayer != null && intent != null) {
            if (mVideoPlayer.initPlayerParams(intent) == 0) {
                refreshUiHandler.sendEmptyMessage(23);
            } else {
                setCallBackForPlayer();
            }
        } else {
            refreshUiHandler.sendEmptyMessage(23);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown :" + keyCode);
        // Before playback starts, every key except Back is consumed without effect.
        if (mCurrPlayerStatus == 0 && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }

        // seeking from pause resumes playback first
        if (mCurrPlayerStatus == 2) {
            if (mVideoPlayer != null) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mVideoPlayer.play();
                        mCurrPlayerStatus = 1;
                        break;
                    default:
                        break;
                }
            }
        }

        // keyEvent
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d(TAG, "onkey KEYCODE_BACK");
                // The first press shows the hint and opens a 2000 ms window (message 29); a second
                // press inside it posts message 17 to close.
                if (mCanExitFlag) {
                    refreshUiHandler.sendEmptyMessage(17);
                } else {
                    mCanExitFlag = true;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_toast_tip), Toast.LENGTH_SHORT).show();
                    refreshUiHandler.removeMessages(29);
                    refreshUiHandler.sendEmptyMessageDelayed(29, 2 * 1000);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d(TAG, "onkey KEYCODE_DPAD_UP");
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND: {
                Log.d(TAG, "onkey KEYCODE_DPAD_LEFT");
                // Key seeks move the controller only, and the player follows through message 2.
                // For example, a 60000 ms clip at progress 30000 with repeat count 15 targets
                // 27000, while a 3600000 ms video with repeat count 5 moves back 3600000/300 =
                // 12000 ms.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mIsError) {
                        return true;
                    }
                    if (mVideoPlayController == null) {
                        return true;
                    }
                    if (mVideoPlayer != null && mVideoPlayer.isLive()) {
                        showTip(getResources().getString(R.string.not_support_seek));
                        return true;
                    }
                    if (!mVideoPlayController.isProgressShowed()) {
                        mVideoPlayController.showProgress();
                    }
                    mVideoPlayController.setVideoStatus(0);
                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                    log("I get key = KEYCODE_DPAD_LEFT ");
                    // The tick is stopped so that it cannot overwrite the chosen position before
                    // message 2 seeks.
                    refreshUiHandler.removeMessages(1);
                    int repeatCount = event.getRepeatCount();
                    Log.d(TAG, "onKeyDown:test count = " + repeatCount);
                    int progress = mVideoPlayController.getProgress();
                    if (mVideoPlayer != null) {
                        int target;
                        if (mVideoPlayer.getDuration() <= SECOND_300) {
                            // short video: seek by a fixed step growing with the repeat count
                            int step;
                            if (repeatCount <= KEYDOWN_COUNT_10) {
                                step = SECOND_2;
                            } else if (repeatCount <= KEYDOWN_COUNT_20) {
                                step = SECOND_3;
                            } else {
                                step = SECOND_4;
                            }
                            target = progress - step;
                        } else {
                            // long video: seek by a fraction of the duration growing with the repeat count
                            int divisor;
                            if (repeatCount <= KEYDOWN_COUNT_10) {
                                divisor = THREE_HUNDRED;
                            } else if (repeatCount <= KEYDOWN_COUNT_20) {
                                divisor = TWO_HUNDRED;
                            } else {
                                divisor = ONE_HUNDRED;
                            }
                            target = progress - mVideoPlayer.getDuration() / divisor;
                        }
                        // A target at or before 0 clamps to 0 and seeks at once, where message 2
                        // turns progress 0 into a seek to 1000 ms; any other target waits 1000 ms
                        // for further presses.
                        if (target <= 0) {
                            mVideoPlayController.setProgress(0);
                            mVideoPlayController.setVideoPreviewTime(mVideoPlayController.getProgress(), getDuration());
                            refreshUiHandler.removeMessages(2);
                            refreshUiHandler.sendEmptyMessage(2);
                        } else {
                            mVideoPlayController.setSeekBarProgeress(target);
                            mVideoPlayController.setVideoPreviewTime(mVideoPlayController.getProgress(), getDuration());
                            refreshUiHandler.removeMessages(2);
                            refreshUiHandler.sendEmptyMessageDelayed(2, MSG_DELAYED_TIME_ONE_SECOND);
                        }
                    }
                }
                // The key is still passed on to Activity.onKeyDown after handling.
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                Log.d(TAG, "onkey KEYCODE_DPAD_RIGHT");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    log("I get key = KEYCODE_DPAD_RIGHT");
                    if (mIsError) {
                        return true;
                    }
                    if (mVideoPlayController == null) {
                        return true;
                    }
                    if (mVideoPlayer != null && mVideoPlayer.isLive()) {
                        showTip(getResources().getString(R.string.not_support_seek));
                        return true;
                    }
                    if (!mVideoPlayController.isProgressShowed()) {
                        mVideoPlayController.showProgress();
                    }
                    mVideoPlayController.setVideoStatus(0);
                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                    refreshUiHandler.removeMessages(1);
                    int repeatCount = event.getRepeatCount();
                    int progress = mVideoPlayController.getProgress();
                    if (mVideoPlayer != null) {
                        if (mVideoPlayer.getDuration() <= SECOND_300) {
                            // short video: seek by a fixed step growing with the repeat count
                            int step;
                            if (repeatCount <= KEYDOWN_COUNT_10) {
                                step = SECOND_2;
                            } else if (repeatCount <= KEYDOWN_COUNT_20) {
                                step = SECOND_3;
                            } else {
                                step = SECOND_4;
                            }
                            // The short-video forward seek stops 2000 ms before the end; e.g.
                            // duration 100000 and progress 99000 plus 2000 gives 101000, which
                            // clamps to 98000, and a duration under 2000 clamps to 0.
                            progress += step;
                            if (progress >= getDuration()) {
                                mVideoPlayController.setSeekBarProgeress(getDuration() - SECOND_2 > 0 ? getDuration() - SECOND_2 : 0);
                            } else {
                                mVideoPlayController.setSeekBarProgeress(progress);
                            }
                        } else {
                            // long video: seek by a fraction of the duration growing with the repeat count
                            int divisor;
                            if (repeatCount <= KEYDOWN_COUNT_10) {
                                divisor = THREE_HUNDRED;
                            } else if (repeatCount <= KEYDOWN_COUNT_20) {
                                divisor = TWO_HUNDRED;
                            } else {
                                divisor = ONE_HUNDRED;
                            }
                            // The long-video forward seek stops 6000 ms before the end; e.g.
                            // duration 3600000 at progress 3590000 plus 12000 clamps to 3594000.
                            if (mVideoPlayer.getDuration() / divisor + progress >= getDuration()) {
                                mVideoPlayController.setSeekBarProgeress(getDuration() - SECOND_6 > 0 ? getDuration() - SECOND_6 : 0);
                            } else {
                                mVideoPlayController.setSeekBarProgeress(progress + mVideoPlayer.getDuration() / divisor);
                            }
                        }
                        mVideoPlayController.setVideoPreviewTime(mVideoPlayController.getProgress(), getDuration());
                        refreshUiHandler.removeMessages(2);
                        refreshUiHandler.sendEmptyMessageDelayed(2, MSG_DELAYED_TIME_ONE_SECOND);
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                Log.d(TAG, "onkey KEYCODE_DPAD_CENTER");
                // Ignored while the buffering bar is visible.
                if (null != mChVideoPlayBar && mChVideoPlayBar.isShown()) {
                    return true;
                }
                if (mVideoPlayController != null && mVideoPlayer != null) {
                    // ENTER and DPAD_CENTER toggle, but MEDIA_PLAY is never treated as pause and
                    // MEDIA_PAUSE never resumes; MEDIA_PAUSE while paused does nothing.
                    if (mCurrPlayerStatus == 1 && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                        mCurrPlayerStatus = 2;
                        if (!mVideoPlayController.isProgressShowed()) {
                            mVideoPlayController.show(0);
                        }
                        mVideoPlayer.pause();
                        mVideoPlayController.setVideoStatus(1);

                        //AirPlay push type is not controlled from DLNA client
                        if (mPushType == 0) {
                            MediaRenderProxy.respondPauseState();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        mCurrPlayerStatus = 1;
                        if (!mVideoPlayController.isProgressShowed()) {
                            mVideoPlayController.dismiss();
                        }
                        mVideoPlayer.play();
                        mVideoPlayController.setVideoStatus(0);

                        //AirPlay push type is not controlled from DLNA client
                        if (mPushType == 0) {
                            MediaRenderProxy.respondPlayState();
                        }
                    }
                    refreshUiHandler.removeMessages(20);
                    refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != mChVideoPlayBar && mChVideoPlayBar.isShown()) {
            return true;
        }
        if (mIsError) {
            return true;
        }
        if (mVideoPlayController == null) {
            return true;
        }
        // Duration 0, including when no player exists, is treated as not seekable.
        if (getDuration() == 0) {
            showTip(getResources().getString(R.string.not_support_seek));
            return true;
        }
        if (mVideoPlayController != null && !mVideoPlayController.isProgressShowed()) {
            mVideoPlayController.showProgress();
        }

        refreshUiHandler.removeMessages(20);
        refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);

        float tempX = ev.getX();
        float tempY = ev.getY();
        // Touches at x of at least 180 and y of at least 930 pixels pass to the Activity without
        // toggling playback.
        if (tempX >= 180 && tempY >= 930) {
            return super.onTouchEvent(ev);
        }
        // Each finger lift toggles between playing and paused; other states are left alone.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoPlayer != null && mVideoPlayController != null) {
                if (mCurrPlayerStatus == 2) {
                    mCurrPlayerStatus = 1;
                    mVideoPlayer.play();
                    mVideoPlayController.setVideoStatus(0);

                    //AirPlay push type is not controlled by MediaRenderProxy
                    if (mPushType == 0) {
                        MediaRenderProxy.respondPlayState();
                    }
                } else if (mCurrPlayerStatus == 1) {
                    mCurrPlayerStatus = 2;
                    mVideoPlayer.pause();
                    mVideoPlayController.setVideoStatus(1);

                    //AirPlay push type is not controlled by MediaRenderProxy
                    if (mPushType == 0) {
                        MediaRenderProxy.respondPauseState();
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Resets the UI and state to preparing and asks the player to prepare. Success arrives through
     * onPlayPrepared, a result of -1 goes to message 23, and the 30 s timeout from message 28
     * covers silence.
     */
    private void startPrepareAsync() {
        Log.d(TAG, "startPrepareAsync");

        //AirPlay push type is not controlled from DLNA client
        if (mPushType == 0) {
            MediaRenderProxy.respondTransitionState();
        }

        hideErrorNotice();
        if (mVideoPlayController != null) {
            mVideoPlayController.dismiss();
        }

        if (mChVideoPlayBar != null) {
            mChVideoPlayBar.setBackgroud(1);
        }
        showProgress();
        mCurrPlayerStatus = 0;
        if (mVideoPlayer != null) {
            // Pending close, completion and toast messages from an earlier attempt are dropped so
            // that they cannot end the new one.
            refreshUiHandler.removeMessages(17);
            refreshUiHandler.removeMessages(11);
            refreshUiHandler.removeMessages(301);
            int prepareResult = mVideoPlayer.prepareForPlay();
            // A new URL starts with a fresh .flv retry budget, and a re-prepare of the same URL
            // keeps the count.
            if (!TextUtils.equals(currUrl, mVideoPlayer.getUrl())) {
                retryCount = 0;
            }
            currUrl = mVideoPlayer.getUrl();
            if (prepareResult == -1) {
                refreshUiHandler.sendEmptyMessage(23);
            }
        } else {
            refreshUiHandler.sendEmptyMessage(23);
        }

    }

    // show the buffering bar and pause progress updates
    private void showProgress() {
        log("showProgress");
        if (mChVideoPlayBar != null && !mChVideoPlayBar.isShown()) {
            mChVideoPlayBar.show();
            refreshUiHandler.removeMessages(1);
        }
    }

    // hide the buffering bar and resume progress updates
    private void hideProgress() {
        log("hideProgress");
        if (mChVideoPlayBar != null && mChVideoPlayBar.isShown()) {
            mChVideoPlayBar.setVisibility(View.GONE);
            refreshUiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Also sets mIsError, which blocks seek keys and touch until the next onNewIntent.
     */
    private void showErrorNotice(String msg) {
        mIsError = true;
        if (mErrorToast != null) {
            mErrorToast.cancel();
            mErrorToast = null;
        }
        mErrorToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mErrorToast.show();
    }

    private void hideErrorNotice() {
        if (mErrorToast != null) {
            mErrorToast.cancel();
            mErrorToast = null;
        }
    }

    private void showTip(String tip) {
        if (mErrorToast != null) {
            mErrorToast.cancel();
            mErrorToast = null;
        }
        mErrorToast = Toast.makeText(mContext, tip, Toast.LENGTH_SHORT);
        mErrorToast.show();
    }

    /**
     * Shown by message 30 when preparation has not completed within 30000 ms.
     */
    private void showCheckNetworkErrorWindow() {
        // its button closes the player
        new PlayerErrorDialog(mContext).showDialog(() -> refreshUiHandler.sendEmptyMessage(17));
    }

    /**
     * Ends the session: it notifies the sender as needed, clears both remote-control registrations
     * and every pending message, then releases the player and drops the reference. It is reached
     * from stop, completion, force close, surface loss, onStop and the exit broadcast.
     */
    private void release(String why) {
        Log.d(TAG, "release: why=" + why);

        //AirPlay push type is not controlled from DLNA client
        if (mPushType == 0) {
            boolean isAiQiYiURL = false;
            if (mVideoPlayer != null) {
                isAiQiYiURL = mVideoPlayer.isAiQiYiURL();
            }

            // For push type 0 the stop state is sent unless the client itself stopped, and also
            // when the player's URL check above returns true.
            if (mNeedSendStop || isAiQiYiURL) {
                MediaRenderProxy.respondStopState();
            }
        } else {
            // Other push types get player and mirror stopped events addressed to mRemoteIp.
            if (mNeedSendStop) {
                AirPlayInitService.registerVideoPlayerController(null);
                AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mRemoteIp);
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
            }
        }
        // Both remote controllers are cleared for either push type.
        AirPlayInitService.unRegisterVideoPlayerController();
        DMRCenter.setDlnaControlListener(null);
        AirPlayInitService.registerVideoPlayerController(null);

        // Cleared before the player is freed, so queued ticks, seeks and closes do not run after
        // the session ends.
        refreshUiHandler.removeCallbacksAndMessages(null);
        if (mVideoPlayer != null) {
            releaseCallBackForPlayer();
            mVideoPlayer.release(why);
            mVideoPlayer = null;
        }
    }

    /**
     * Stops playback but keeps the player object so that onNewIntent can load the next URL into
     * it; all pending messages are dropped.
     */
    private void stopCurrPlayer() {
        Log.d(TAG, "stopCurrPlayer: ");
        if (mVideoPlayer != null) {
            releaseCallBackForPlayer();
            mVideoPlayer.stopCurrPlayer();
        }
        refreshUiHandler.removeCallbacksAndMessages(null);
    }

    public int getCurrPosition() {
        // Returns 0 while preparing or closed; a playing or paused player reports its position.
        if (mVideoPlayer != null && (mCurrPlayerStatus == 1 || mCurrPlayerStatus == 2)) {
            return mVideoPlayer.getCurrPosition();
        }

        return 0;
    }

    /**
     * Returns 0 when no player exists; onTouchEvent treats 0 as not seekable.
     */
    public int getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    private void releaseCallBackForPlayer() {
    }

    private void setCallBackForPlayer() {
    }

    /**
     * Closes the player when EXIT_PLAYER is received while the activity is registered (between
     * onCreate and onStop).
     */
    private class PlayerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            Log.i(TAG, "action: " + action);

            if (intent != null) {
                action = intent.getAction();
            }

            // The action is compared case-insensitively.
            if (action != null && action.equalsIgnoreCase(EXIT_PLAYER)) {
                release("exit_airplay_player");
                ((Activity) mContext).finish();
            }
        }
    };

    /**
     * Fits the video inside the display while keeping its aspect ratio, by sizing the
     * SurfaceView's layout params.
     */
    public void resetSurfaceLayout(int videoWidth, int videoHeight) {
        if (null != mSurfaceView) {
            // The cast requires the SurfaceView's parent to be a LinearLayout.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();

            Point p = new Point();
            getWindowManager().getDefaultDisplay().getSize(p);
            int screenWidth = p.x;
            int screenHeight = p.y;

            double w1 = (double) screenWidth / (double) videoWidth;
            double h1 = (double) screenHeight / (double) videoHeight;
            // On a 1920x1080 screen, a 720x1280 video gives ratios 2.67 and 0.84, so the height is
            // 1080 and the width 1080*720/1280 = 607. A 1920x800 video gives 1.0 and 1.35, so the
            // width is 1920 and the height 800, and 1280x720 matches both ratios and fills the
            // screen.
            if (w1 > h1) {
                ll.width = (int) ((double) screenHeight * (double) videoWidth / (double) videoHeight);
                ll.height = screenHeight;
            } else if (w1 < h1) {
                ll.width = screenWidth;
                ll.height = (int) ((double) screenWidth * (double) videoHeight / (double) videoWidth);
            } else {
                ll.width = screenWidth;
                ll.height = screenHeight;
            }

            mSurfaceView.setLayoutParams(ll);
        }
    }

    /**
     * Creates the controller once and adds it to the controller frame; later calls return early.
     */
    private void initialContollerBar() {
        if (mVideoPlayController != null) {
            return;
        }

        mVideoPlayController = new VideoPlayController(mContext, new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
                // Only user drags act: the tick stops, the preview time updates, and message 2 is
                // re-posted 1000 ms after the latest change, so the seek happens once dragging
                // pauses.
                if (fromuser) {
                    if (mVideoPlayController != null && !mVideoPlayController.isProgressShowed()) {
                        mVideoPlayController.showProgress();
                    }

                    refreshUiHandler.removeMessages(1);
                    if (mVideoPlayController != null) {
                        mVideoPlayController.setSeekBarProgeress(progress);
                        mVideoPlayController.setVideoPreviewTime(mVideoPlayController.getProgress(),
                            getDuration());
                        refreshUiHandler.removeMessages(2);
                        refreshUiHandler.sendEmptyMessageDelayed(2, MSG_DELAYED_TIME_ONE_SECOND);
                    }
                }
            }
        });

        mControllerFrameLayout.addView(mVideoPlayController);
    }

    // release the current player and rebuild it after a short delay
    private void recreatePlayer() {
        // Releases the current player and sets -1 so that remote commands and getPlayBackInfo
        // refuse work until the rebuild.
        if (mVideoPlayer != null) {
            releaseCallBackForPlayer();
            mVideoPlayer.release("recreatePlayerByUser");
            mVideoPlayer = null;
            mCurrPlayerStatus = -1;
        }

        // After 500 ms a player of type 1 is built from the same intent and set back to preparing
        // with the existing surface holder.
        refreshUiHandler.postDelayed(() -> {
            initPlayer(1);
            if (mVideoPlayer != null) {
                Log.d(TAG, "recreateMediaPlayer: 0");
                if (mVideoPlayController != null && !mVideoPlayController.isProgressShowed()) {
                    Log.d(TAG, "recreateMediaPlayer: 1");
                    mVideoPlayController.dismiss();
                }
                mCurrPlayerStatus = 0;
                mVideoPlayer.play();

                Log.d(TAG, "recreateMediaPlayer: 2");
                if (mVideoPlayController != null) {
                    mVideoPlayController.setVideoStatus(0);
                }

                refreshUiHandler.removeMessages(20);
                refreshUiHandler.sendEmptyMessageDelayed(20, MSG_DELAYED_TIME_FILV_SECOND);

                mVideoPlayer.setSurfaceHolder(mSurfaceHolder);
                // Preparation restarts through message 28 200 ms later, which also re-arms the 30
                // s prepare timeout.
                refreshUiHandler.sendEmptyMessageDelayed(28, 2 * MSG_DELAYED_TIME_MILLS_100);
            }
        }, 500);
    }

    /**
     * Start report for the current intent: push type, URL, title and sender IP. It differs from
     * reportVideoEnd in the third CastInfo argument (0 here, 1 there).
     */
    private void reportVideoStart() {
        CastInfo castInfo = new CastInfo(mPushType, 0, 0, 0);
        castInfo.setUrl(getUrl());
        castInfo.setTitle(getVideoTitle());
        castInfo.setRemoteIP(mRemoteIp);
        APSServiceProxy.INSTANCE.onCast(castInfo);
        castInfoErrorCode = null;
    }

    private void reportVideoEnd() {
        CastInfo castInfo = new CastInfo(mPushType, 0, 1, 0);
        castInfo.setUrl(getUrl());
        castInfo.setTitle(getVideoTitle());
        // Without a recorded player error, a session that ends with neither a network nor a
        // hotspot active is reported with the NETWORK_DISCONNECT code; otherwise the code stays
        // null.
        if (castInfoErrorCode == null) {
            if (!NetUtil.isNetWorkAvailable(this) && !NetUtil.isWifiApEnabled(this)) {
                castInfoErrorCode = CastErrorCode.NETWORK_DISCONNECT.getStrValue();
            }
        }
        castInfo.setErrorCode(castInfoErrorCode);
        APSServiceProxy.INSTANCE.onCast(castInfo);
    }
}
