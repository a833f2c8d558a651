/*
 * Shows one AirPlay mirroring session full screen on a TextureView and ends it when the user, the
 * service or the window leaves. The launching intent carries a flag and a session string; onCreate
 * records that session as the only entry of mDeviceList, reports the start through APSServiceProxy
 * and waits for the texture. When the texture is available, it attaches a mirror listener to the
 * session's VideoPlayer and posts a delayed init message that binds the player to a Surface and
 * starts audio. Size changes, back-key exits and service stop requests all pass through mHandler,
 * and stop() sets isSessionStopped, which later init attempts check.
 */
package com.pelraren.mmp.airplay.mirror;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraren.aps.R;
import com.pelraren.common.utils.NetUtil;
import com.pelraren.mmp.airplay.AirPlayApplication;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.engine.MirrorConst;
import com.pelraren.mmp.airplay.mirror.player.AudioPlayer;
import com.pelraren.mmp.airplay.mirror.player.VideoPlayer;
import com.pelraren.mmp.airplay.service.APSServiceProxy;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.airplay.service.CastErrorCode;
import com.pelraren.mmp.airplay.service.CastInfo;
import com.pelraren.mmp.utils.CHUtils;

import java.util.ArrayList;

/**
 * APS镜像投屏播放页面
 *
 * @see android.app.Activity
 */
public class MirrorActivity extends Activity {
    private static final String TAG = "APS-MirrorActivity";
    private static final String PROP_MAX_WIDTH = "cast.aps.max_width";
    private static final String PROP_MAX_HEIGHT = "cast.aps.max_height";
    private TextView mMirrorLogo;//Logo
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private final static int DELAY_TIME_500 = 500;
    /**
     * Holds the single entry added in onCreate, and index 0 drives the layout; notifyClientStopped
     * clears it, so later resets, closes and notifications find it empty and do nothing.
     */
    private ArrayList<DeviceInfo> mDeviceList = new ArrayList<>();
    private static final int MSG_RESET_SURFACE = 1;
    private static final int MSG_STOP_MIRROR = 0;
    private static final int MSG_START_INIT = 3;
    private static final int MSG_SET_AUDIO_VOLUME = 7;
    private static final int MSG_REFRESH_EXIT_FLAG = 2;
    private static final int REFRESH_EXIT_FLAG_DELAY_TIME = 2000;
    /**
     * Set by the first back press and cleared by MSG_REFRESH_EXIT_FLAG 2000 ms later; a second
     * press inside that window stops mirroring.
     */
    private boolean mCanExitFlag = false;
    /**
     * Cleared only in stopMirrorPlayer, so a stop requested through the controller does not post
     * the STOPPED event in notifyClientStopped.
     */
    private boolean mNeedSendStop = true;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread; returning false leaves Handler.handleMessage to run too, which
     * does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_INIT:
                    // The init message runs 150 or 1000 ms after the texture arrives, and in that
                    // gap the session may stop or the texture be destroyed, so both are checked
                    // again here.
                    if (isSessionStopped || mSurfaceTexture == null) {
                        Log.e(TAG, "handleMessage: MSG_START_INIT,skip init,  isSessionStopped=" + isSessionStopped + ", mSurfaceTexture=" + mSurfaceTexture);
                    } else {
                        String session = (String) msg.obj;
                        Log.d(TAG, "startSession = " + session);
                        // The Surface wraps the texture from onSurfaceTextureAvailable, and the
                        // video player renders into it.
                        AirplayServer.getInstance().initVideoPlayer(new Surface(mSurfaceTexture), session);
                        AudioPlayer audioPlayer = AirplayServer.getInstance().getAudioPlayer(session);
                        if (audioPlayer != null) {
                            audioPlayer.start();
                        }
                    AirPlayInitService.registerVideoMirrorController(mIVideoMirrorController);
                }
                break;
                case MSG_RESET_SURFACE:
                    Log.d(TAG, "MSG_RESET_SURFACE");
                    // After stop() the list is empty, so a late reset message changes nothing.
                    if (mDeviceList.size() > 0) {
                        resetSurfaceLayout(mDeviceList.get(0).mVideoWidth, mDeviceList.get(0).mVideoHeight);
                    }
                    break;
                case MSG_STOP_MIRROR:
                    stop("MSG_STOP_MIRROR");
                    finish();
                    break;
                case MSG_REFRESH_EXIT_FLAG:
                    mCanExitFlag = false;
                    break;
                case MSG_SET_AUDIO_VOLUME:
                    // The session comes from the message's data bundle and the volume is unboxed
                    // from obj, so a sender must put an Integer in obj.
                    String session = msg.getData().getString("session", null);
                    int volume = (int) msg.obj;
                    AudioPlayer audioPlayer = AirplayServer.getInstance().getAudioPlayer(session);
                    if (audioPlayer != null) {
                        audioPlayer.setAudioVolume(volume);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Per-session record; the sizes start at 0 and hold the last size reported by videoSizeChange,
     * which is used to tell a real change from a repeat.
     */
    private class DeviceInfo {
        public String mSession;
        public int mVideoWidth;
        public int mVideoHeight;
        public int mIndex;
    }

    /**
     * Called through AirPlayInitService to end the session; before stopping, it picks an error
     * code if none is set yet.
     */
    private AirPlayInitService.IVideoMirrorController mIVideoMirrorController = new AirPlayInitService.IVideoMirrorController() {

        @Override
        public void stopMirrorPlayer(String session) {
            VideoPlayer player = AirplayServer.getInstance().getVideoPlayer(session);
            // An error code that is already set, for example by onError, is kept, and nothing is
            // derived when the session has no player.
            if (castInfoErrorCode != null || player == null) {
            } else {
                if (NetUtil.isNetWorkAvailable(MirrorActivity.this)) {
                    long lastTime = player.getLastDecodeFrameTime();
                    // Example: a last decoded frame 90000 ms ago exceeds 60000 ms and gives
                    // TIMEOUT; one 30000 ms ago leaves the code null, and the stop is reported as
                    // normal.
                    if (System.currentTimeMillis() - lastTime > 1 * 60 * 1000) {
                        castInfoErrorCode = CastErrorCode.TIMEOUT.getStrValue();
                    }
                } else {
                    // With no network, NETWORK_DISCONNECT is set whatever the decode time.
                    castInfoErrorCode = CastErrorCode.NETWORK_DISCONNECT.getStrValue();
                }
            }
            Log.i(TAG,"stopMirrorPlayer castInfoErrorCode=" +castInfoErrorCode);
            mNeedSendStop = false;
            // Stop and finish are posted rather than run here, so they happen on the handler's
            // thread.
            mHandler.sendEmptyMessage(MSG_STOP_MIRROR);
        }
    };


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Log.i(TAG, "onCreate");
        // Without the flag, finish() inside onCreate skips onResume and onPause and goes to
        // onDestroy, which still clears the mirroring flag and the handler.
        if (!getIntent().getBooleanExtra(PARAM_LAUNCH_FLAG, false)) {
            Log.e(TAG, "onCreate: launchedByMirrorService=false, return");
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_surface_view);
        AirPlayApplication.setIsInMirroring(true);
        // The session string is the key for every AirplayServer lookup and is also passed to
        // CastInfo as the remote IP.
        final String session = getIntent().getStringExtra(PARAM_SESSION);
        DeviceInfo info = new DeviceInfo();
        info.mSession = session;
        info.mIndex = 0;
        info.mVideoWidth = 0;
        info.mVideoHeight = 0;
        // Sizes start at 0 until the first videoSizeChange.
        mDeviceList.add(info);

        mMirrorLogo = (TextView) findViewById(R.id.logo_mirror);

        mTextureView = (TextureView) findViewById(R.id.surface);

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                                                   @Override
                                                   public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                                                       Log.d(TAG, "onSurfaceTextureAvailable");
                                                           // A texture that arrives after stop() is ignored;
                                                           // mSurfaceTexture stays null, so no init can run.
                                                           if (isSessionStopped){
                                                               Log.d(TAG, "handleMessage: MSG_START_INIT, skip init, isSessionStopped=" + isSessionStopped);
                                                           }else {
                                                               mSurfaceTexture = surfaceTexture;
                                                               // If the player does not exist yet, no listener is
                                                               // attached, and size changes and errors from it will
                                                               // not reach this screen.
                                                               setMirrorListener(session);
                                                               Message startMessage = mHandler.obtainMessage(MSG_START_INIT);
                                                               startMessage.obj = session;
                                                               // Init waits 1000 ms when CHUtils reports a TV
                                                               // source, otherwise 150 ms.
                                                               if (CHUtils.isInTvSource(getApplicationContext())) {
                                                                   mHandler.sendMessageDelayed(startMessage, MSG_DELAY_INIT_TIME_WHEN_IN_SOURCE);
                                                               } else {
                                                                   mHandler.sendMessageDelayed(startMessage, MSG_DELAY_INIT_TIME);
                                                               }

                                                           }
                                                       }
                                                   @Override
                                                   public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                                       Log.d(TAG, "onSurfaceTextureSizeChanged width = " + width + "  height = " + height);
                                                       VideoPlayer videoPlayer = AirplayServer.getInstance().getVideoPlayer(session);
                                                       if (videoPlayer != null) {
                                                           // Acknowledges the finished resize to the player,
                                                           // the same call videoSizeChange makes when the size
                                                           // is unchanged.
                                                           videoPlayer.setSizeChangeFinish();
                                                       }
                                                   }

                                                   @Override
                                                   public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                                       Log.i(TAG, "onSurfaceTextureDestroyed");
                                                       // Clearing the texture first makes a still-pending
                                                       // MSG_START_INIT skip init; returning true lets the
                                                       // TextureView release the SurfaceTexture.
                                                       mSurfaceTexture = null;
                                                       stop("onSurfaceTextureDestroyed");
                                                       finish();
                                                       return true;
                                                   }

                                                   @Override
                                                   public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                                   }
                                               }

        );
        // Registered before the texture exists, so a stop request from the service can end the
        // activity during startup as well.
        AirPlayInitService.registerVideoMirrorController(mIVideoMirrorController);

        CastInfo castInfo = new CastInfo(1, 1, 0, 0);
        // Reset so this session's end report carries only errors found during it.
        castInfoErrorCode = null;
        castInfo.setRemoteIP(session);
        APSServiceProxy.INSTANCE.onCast(castInfo);
    }

    /**
     * 投屏离开的事件回调
     */
    @Override
    protected void onPause() {
        // Any pause ends mirroring: it reports the end with the collected error code, which may be
        // null, stops the players and finishes, so the screen cannot be resumed.
        super.onPause();
        CastInfo castInfo = new CastInfo(1, 1, 1, 0);
        castInfo.setErrorCode(castInfoErrorCode);
        APSServiceProxy.INSTANCE.onCast(castInfo);
        AirplayServer.getInstance().setAudioPlayWhenUIDisplayed(false);
        Log.d(TAG, "onPause: ");
        stop("onPause");
        finish();
    }

    /**
     * Set by stop() and never reset, so once set, no texture or init message can restart playback.
     */
    private boolean isSessionStopped = false;

    /**
     * Can run several times, from onPause, texture destruction and MSG_STOP_MIRROR; after the
     * first run the device list is empty, so players are not closed or reported twice.
     */
    private void stop(String why) {
        Log.d(TAG, "stop: why = [" + why + "]");
        isSessionStopped = true;
        closePlayer();
        notifyClientStopped();
    }

    private void notifyClientStopped() {
        if (mNeedSendStop && !mDeviceList.isEmpty()) {
            Log.d(TAG, "notifyClientStopped: ");
            for (int i = 0; i < mDeviceList.size(); i++) {
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mDeviceList.get(i).mSession);
            }
        }
        // Cleared even when no event is sent, so the session is never reported twice.
        mDeviceList.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    /**
     * 投屏进入的事件回调
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Audio playback is allowed while the UI is shown; onPause turns it off again.
        AirplayServer.getInstance().setAudioPlayWhenUIDisplayed(true);
    }

    private void setMirrorListener(String session) {
        VideoPlayer videoPlayer = AirplayServer.getInstance().getVideoPlayer(session);
        if (videoPlayer == null) {
            Log.d(TAG, "setMirrorListener: videoPlayer is null");
        } else {
            videoPlayer.setMirrorListener(new VideoPlayer.IMirrorListener() {
                @Override
                public void videoSizeChange(String session, int videoWidth, int videoHeight) {
                    Log.d(TAG, "videoSizeChange session " + session + " width = " + videoWidth + "  height = " + videoHeight);
                    if (!mDeviceList.isEmpty()) {
                        DeviceInfo info = mDeviceList.get(0);
                        // A repeated size only needs the acknowledgment; a new size is stored and
                        // the layout is recomputed.
                        if (info.mVideoWidth == videoWidth && info.mVideoHeight == videoHeight) {
                            VideoPlayer videoPlayer = AirplayServer.getInstance().getVideoPlayer(info.mSession);
                            if (videoPlayer != null) {
                                videoPlayer.setSizeChangeFinish();
                            }
                        } else {
                            info.mVideoWidth = videoWidth;
                            info.mVideoHeight = videoHeight;
                            // Posted to the handler, which changes the TextureView's layout.
                            mHandler.sendEmptyMessage(MSG_RESET_SURFACE);
                        }

                    }
                }

                @Override
                public void onError(String session, String errorCode) {
                    Log.d(TAG, "onError");
                    // Kept for the CastInfo sent in onPause, and it stops stopMirrorPlayer from
                    // overwriting it.
                    castInfoErrorCode = errorCode;
                    APSServiceProxy.INSTANCE.onError("airplay", "initError:" + errorCode);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.player_init_failed), Toast.LENGTH_SHORT).show();
                    // finish() leads to onPause, which reports the error code and stops the
                    // players.
                    finish();
                }

                @Override
                public void onNetDelay(long delay) {
                    APSServiceProxy.INSTANCE.onNetDelay(delay);

                }
            });

        }

    }

    private String castInfoErrorCode = null;

    /**
     * Stops every session in mDeviceList, so it must run before notifyClientStopped clears the
     * list.
     */
    private void closePlayer() {
        for (int i = 0; i < mDeviceList.size(); i++) {
            Log.d(TAG, "closePlayer: ");
            AirplayServer.getInstance().stop(mDeviceList.get(i).mSession);
        }
    }

    /**
     * 重写返回按钮,提示再按一次即可退出镜像投屏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onkey KEYCODE_BACK");
            // This is the second press within 2000 ms of the first.
            if (mCanExitFlag) {
                mHandler.sendEmptyMessage(MSG_STOP_MIRROR);

            } else {
                mCanExitFlag = true;
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_toast_tip), Toast.LENGTH_SHORT).show();
                // Removing the pending reset makes the 2000 ms window start again from this press.
                mHandler.removeMessages(MSG_REFRESH_EXIT_FLAG);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_EXIT_FLAG, REFRESH_EXIT_FLAG_DELAY_TIME);
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // Drops pending init, reset and exit messages so none of them runs on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        AirPlayApplication.setIsInMirroring(false);
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    /**
     * Scales the view to the largest size with the video's aspect ratio that fits the screen. On a
     * 1920x1080 screen, a 1080x1920 video gives ratios 1.78 and 0.5625, so the height is 1080 and
     * the width is 1080*1080/1920 = 607. A 1920x800 video gives 1.0 and 1.35, so it becomes
     * 1920x800 and the logo is hidden. A 1280x720 video gives equal ratios and fills the screen.
     */
    private void resetSurfaceLayout(int videoWidth, int videoHeight) {
        if (mTextureView != null) {
            // The cast requires the TextureView's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextureView.getLayoutParams();
            Point point = new Point();
            this.getWindowManager().getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;

            double screenRatio1 = (double) screenWidth / videoWidth;
            double screenRatio2 = (double) screenHeight / videoHeight;

            if (screenRatio1 > screenRatio2) {
                params.width = (int) ((double) screenHeight * videoWidth / videoHeight);
                params.height = screenHeight;
            } else if (screenRatio1 < screenRatio2) {
                params.width = screenWidth;
                params.height = (int) ((double) screenWidth * videoHeight / videoWidth);
                mMirrorLogo.setVisibility(View.INVISIBLE);
            } else {
                params.width = screenWidth;
                params.height = screenHeight;
                mMirrorLogo.setVisibility(View.INVISIBLE);
            }
            params.gravity = Gravity.CENTER;
            mTextureView.setLayoutParams(params);
        }
    }

    /**
     * Delay before init, in ms, when not in a TV source.
     */
    private static final int MSG_DELAY_INIT_TIME = 150;
    private static final int MSG_DELAY_INIT_TIME_WHEN_IN_SOURCE = 1000;
    /**
     * Intent extra that must be true, or onCreate finishes right away.
     */
    public static final String PARAM_LAUNCH_FLAG = "launchedByMirrorService";
    public static final String PARAM_SESSION = "session";
}
