/*
 * Shows the screen for an audio cast from one remote device: cover art, a blurred cover
 * background, and title, lyrics and album text read from shared application state. Service
 * callbacks and key presses only post messages to one Handler, which updates the views or ends the
 * session. onCreate reads the "ip" extra, starts the audio player and reports the cast.
 * onNewIntent or the start callback switch to a new device after stopping the old one. onStop
 * reports the end, stops the player, clears the stored metadata and finishes, with mNeedSendStop
 * keeping the stopped event from being posted again once it has been sent or the service itself
 * asked to stop.
 */
package com.pelraren.mmp.airplay.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelraren.aps.R;
import com.pelraren.mmp.airplay.AirPlayApplication;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.engine.MirrorConst;
import com.pelraren.mmp.airplay.service.APSServiceProxy;
import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.mmp.airplay.service.CastInfo;
import com.pelraren.mmp.utils.CHUtils;

public class MusicActivity extends Activity {
    private static final String TAG = "APS-MusicActivity";
    private ImageView mPosterView;
    private TextView mTitle;
    private TextView mLyrics;
    private TextView mAlumb;
    private static final int MSG_REFRESH_POSTER = 0;
    private static final int MSG_REFRESH_METADATA = 1;
    private static final int MSG_REFRESH_EXIT_FLAG = 2;
    private static final int MSG_STOP_MIRROR = 3;
    /**
     * Set by the first Back press and cleared by MSG_REFRESH_EXIT_FLAG 2000 ms later; a second
     * Back press inside that window ends the session.
     */
    private boolean mCanExitFlag = false;
    private static final int REFRESH_EXIT_FLAG_DELAY_TIME = 2000;
    /**
     * The cover is shrunk to a quarter per side before blurring, e.g. 800x800 becomes 200x200,
     * which is 1/16 of the pixels.
     */
    private static final float SCALE_VALUE = 0.25f;
    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts.
     */
    private static final float RADIUS_VALUE = 25f;
    private static final int DELAY_TIME_500 = 500;
    /**
     * Stays true until this activity posts the stopped event itself or the service reports the
     * stop, so the event is not sent twice.
     */
    private boolean mNeedSendStop = true;
    /**
     * Null when the intent has no "ip" extra; start() and onNewIntent then never replace it,
     * because both need non-null values.
     */
    private String mRemoteIp = null;   //远端设备ip

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: keyCode = [" + keyCode + "], event = [" + event + "]");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mCanExitFlag) {
                    mHandler.sendEmptyMessage(MSG_STOP_MIRROR);
                } else {
                    mCanExitFlag = true;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_toast_tip),
                        Toast.LENGTH_SHORT).show();
                    // 如果MSG_REFRESH_EXIT_FLAG已经执行过，那么把消息再删除掉，目的是为了延迟两秒钟后将mCanExitFlag状态改为false
                    mHandler.removeMessages(MSG_REFRESH_EXIT_FLAG);
                    // Re-arming the delayed reset means the 2 s window always counts from the
                    // latest first press.
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_EXIT_FLAG, REFRESH_EXIT_FLAG_DELAY_TIME);
                }
                // Returning true stops the default Back handling from finishing the activity, so
                // the exit happens only through MSG_STOP_MIRROR.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_support_key),
                    Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 延迟500毫秒后在后台线程停止音频播放
    private void delayStopAudio(final String remoteIp)
    {
        // The caller returns at once; the thread is named with TAG, and stopAudioPlayer still runs
        // if the sleep is interrupted.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(DELAY_TIME_500);
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt status, then goes on to stop the player anyway.
                    Thread.currentThread().interrupt();
                }
                AirplayServer.getInstance().stopAudioPlayer(remoteIp);
            }
        }, TAG);
        thread.start();
    }

    /**
     * Built with the no-Looper constructor, so it uses the Looper of the thread that creates the
     * activity, and all view updates run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_POSTER: {
                    Bitmap newCover = AirPlayApplication.getMusicCover();
                    Log.d(TAG, "handleMessage: MSG_REFRESH_POSTER newCover=" + newCover);
                    if (newCover != null) {
                        // Memory and disk caching are both skipped, so each refresh shows the
                        // current bitmap and not a cached earlier cover.
                        Glide.with(MusicActivity.this).setDefaultRequestOptions(
                            new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(newCover).into(mPosterView);
                        setBG(newCover);
                    } else {
                        // A null cover falls back to the placeholder image and the default
                        // background.
                        mPosterView.setImageResource(R.drawable.music_album_prefab);
                        setBG(null);
                    }
                }
                break;
                case MSG_REFRESH_METADATA: {
                    String newTitle = AirPlayApplication.getMusicTitle();
                    Log.d(TAG, "handleMessage: MSG_REFRESH_METADATA newTitle=" + newTitle);
                    // A missing title or album shows the "unknown" string, while missing lyrics
                    // leave the field empty.
                    if (newTitle != null) {
                        mTitle.setText(AirPlayApplication.getMusicTitle());
                    } else {
                        mTitle.setText(getResources().getString(R.string.unknown));
                    }
                    if (AirPlayApplication.getMusicLyrics() != null) {
                        mLyrics.setText(AirPlayApplication.getMusicLyrics());
                    } else {
                        mLyrics.setText("");
                    }
                    if (AirPlayApplication.getMusicAlumb() != null) {
                        mAlumb.setText(AirPlayApplication.getMusicAlumb());
                    } else {
                        mAlumb.setText(getResources().getString(R.string.unknown));
                    }
                }
                break;
                case MSG_REFRESH_EXIT_FLAG:
                    mCanExitFlag = false;
                    break;
                case MSG_STOP_MIRROR:
                    // Posts the stopped event and the delayed audio stop at most once. finish()
                    // always runs, and the later onStop sees the flag cleared and skips posting
                    // again.
                    if (mNeedSendStop) {
                        AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
                        delayStopAudio(mRemoteIp);
                        mNeedSendStop = false;
                    }
                    finish();
                    break;
            }
            return false;
        }
    });

    /**
     * Registered in onResume and unregistered in stop(); each method only posts to mHandler or
     * updates mRemoteIp.
     */
    private AirPlayInitService.IMusicCallBack mMusicCallBack = new AirPlayInitService.IMusicCallBack() {

        @Override
        public void refreshPoster() {
            mHandler.sendEmptyMessage(MSG_REFRESH_POSTER);
        }

        @Override
        public void refreshMetadata() {
            mHandler.sendEmptyMessage(MSG_REFRESH_METADATA);
        }

        @Override
        public void stop() {
            // The stop came from the service, so the flag is cleared first and no stopped event is
            // posted back before finishing.
            mNeedSendStop = false;
            mHandler.sendEmptyMessage(MSG_STOP_MIRROR);
        }

        @Override
        public void start(String remoteIp) {
            // Switches only when both addresses are known and differ. For example, with device A
            // playing and device B starting, A gets a stopped event, an immediate stop and a
            // second stop 500 ms later, and B then becomes the tracked device.
            if ((mRemoteIp != null) && (remoteIp != null) && !mRemoteIp.equals(remoteIp)) {
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
                AirplayServer.getInstance().stopAudioPlayer(mRemoteIp);
                delayStopAudio(mRemoteIp);
                mRemoteIp = remoteIp;
            }
        }
    };

    /**
     * The window is kept awake and the audio player is started for the "ip" extra, even if it is
     * null. Any cover already stored is shown at once, while the text fields are filled through a
     * handler message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.music_main);
        mRemoteIp = getIntent().getStringExtra("ip");

        AirplayServer.getInstance().initAudioPlayer(mRemoteIp);

        mPosterView = (ImageView) findViewById(R.id.poster);
        mTitle = (TextView) findViewById(R.id.title);
        mLyrics = (TextView) findViewById(R.id.lyrics);
        mAlumb = (TextView) findViewById(R.id.alumb);
        if (AirPlayApplication.getMusicCover() != null) {
            Glide.with(MusicActivity.this)
                .setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(AirPlayApplication.getMusicCover()).into(mPosterView);
            setBG(AirPlayApplication.getMusicCover());
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_METADATA);

        // Pairs with the CastInfo sent in onStop, which differs only in its third argument.
        CastInfo castInfo = new CastInfo(1, 1, 0, 1);
        castInfo.setRemoteIP(mRemoteIp);
        APSServiceProxy.INSTANCE.onCast(castInfo);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        AirPlayInitService.setMusicCallBack(mMusicCallBack);
        AirplayServer.getInstance().setAudioPlayWhenUIDisplayed(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        AirplayServer.getInstance().setAudioPlayWhenUIDisplayed(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        String remoteIp = intent.getStringExtra("ip");
        if ((mRemoteIp != null) && (remoteIp != null) && !mRemoteIp.equals(remoteIp)) {
            AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
            AirplayServer.getInstance().stopAudioPlayer(mRemoteIp);
            delayStopAudio(mRemoteIp);
            mRemoteIp = remoteIp;
        }
        AirplayServer.getInstance().initAudioPlayer(mRemoteIp);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        CastInfo castInfo = new CastInfo(1, 1, 1, 1);
        APSServiceProxy.INSTANCE.onCast(castInfo);
        stop();
        super.onStop();
    }

    private void stop() {
        // Unregistering first keeps later service callbacks from posting messages to this closing
        // activity.
        AirPlayInitService.setMusicCallBack(null);
        // The stopped event is sent here only for a known device that has not already been
        // stopped, and only when the cast was a DLNA push or another package is in the foreground.
        if (mNeedSendStop && (mRemoteIp != null) &&
            (AirPlayApplication.isDlnaPush() ||
                !CHUtils.getActivePackageName(getApplicationContext()).equals(this.getPackageName()))) {
            //如果是dlna推送的或者homeUI不显示
            AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mRemoteIp);
            delayStopAudio(mRemoteIp);
        }
        AirplayServer.getInstance().stopAudioPlayer(mRemoteIp);
        // Clearing the shared cover and text means a later MusicActivity starts blank instead of
        // showing this session's metadata.
        AirPlayApplication.setMusicCover(null);
        AirPlayApplication.setMusicTitle(null);
        AirPlayApplication.setMusicLyrics(null);
        AirPlayApplication.setMusicAlumb(null);
        finish();
    }

    /**
     * A null bitmap restores the default background. Otherwise the cover is shrunk, blurred with
     * RenderScript and darkened before being set as the root layout's background.
     */
    private void setBG(Bitmap bitmap) {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.root);
        if (bitmap == null) {
            constraintLayout.setBackgroundResource(R.drawable.music_bg);
        } else {
            //缩放原图像
            Matrix matrix = new Matrix();
            matrix.postScale(SCALE_VALUE, SCALE_VALUE);
            // The last argument turns on filtering so the downscaled image is smoothed rather than
            // point-sampled.
            Bitmap dstBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);
            // 创建模糊后的bitmap
            Bitmap blurredBitmap = dstBitmap.copy(dstBitmap.getConfig(), true);
            // renderScript
            RenderScript rs = RenderScript.create(MusicActivity.this);
            final Allocation input = Allocation.createFromBitmap(
                rs,
                dstBitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
            // The output has the same type as the input, so its size and element match the blurred
            // bitmap.
            final Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 设置模糊半径
            script.setRadius(RADIUS_VALUE);
            script.setInput(input);
            //输出Allocation
            script.forEach(output);
            output.copyTo(blurredBitmap);
            // The RenderScript context is released after the result has been copied out, so a new
            // context is created on every call.
            rs.destroy();
            Drawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
            // Multiplying by Color.GRAY (0x88 per channel) scales each channel to about 53%, which
            // darkens the background behind the text.
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            constraintLayout.setBackground(drawable);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Drops pending messages, such as the delayed exit-flag reset, so none reach the handler
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
