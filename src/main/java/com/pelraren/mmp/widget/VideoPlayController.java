/*
 * Video playback overlay with a top info bar (title and clock), a bottom controller row (seek bar
 * and time labels), a play/pause status icon and a preview bubble that tracks seeking. It starts
 * GONE. show(0) reveals everything and slides the two bars in the first time after a dismiss;
 * show(1) keeps only the status icon; dismiss hides everything and resets the animation and
 * progress flags. The caller's seek bar listener receives every seek bar event and feeds positions
 * back through setVideoPreviewTime, setProgress and setVideoStatus. isProgressShowed and
 * controllerisShow let the caller tell which of these states is on screen.
 */
package com.pelraren.mmp.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoPlayController extends FrameLayout {
    public static final int TOP_SEEKBAR_TOUCH_VALUE = 930;
    public static final int LEFT_SEEKBAR_TOUCH_VALUE = 180;
    private static final String TAG = "APS-VideoPlayController";
    private TextView mVideoname;

    // 视频时头部时间栏(第一栏)
    private TextView mCurrenttime;
    private LinearLayout mvideocontrollerinfo;

    // 中部信息显示栏(第二栏)
    private RelativeLayout mplayinfo;
    private TextView mVideocurrenttime;
    private TextView mVideototletime;
    /**
     * Set only by showProgress and cleared by show(1) and dismiss, so it tells whether the full
     * panel was opened through showProgress.
     */
    private boolean isProgressShowed = false;
    /**
     * Stays true until show(0) plays the slide-in, and dismiss sets it back. The bars therefore
     * animate once per show cycle rather than on every refresh.
     */
    private boolean isShowAnimation = true;
    private SeekBar.OnSeekBarChangeListener mListener = null;

    private SeekBar mVideoprogress;

    // 视频播放暂停控制键
    private ImageButton mVideoplayingstatus;

    // 底部seek键
    private LinearLayout linearLayoutpreview;
    private RelativeLayout mvideocontrollershow;
    // 底部seek键---对应预览时间
    private TextView videopreviewtime;
    /**
     * Translate animations measured in each view's own height. The show pair slides in from above
     * and from below, the hide pair slides out the same ways, and all four last 500 ms.
     */
    private Animation mShowAnimation, mShowControllerAnimation, mHideAnimation, mHideControllerAnimation;

    public VideoPlayController(Context context, SeekBar.OnSeekBarChangeListener listener) {
        super(context, null, 0);
        mListener = listener;
        initLayout(context);
        initViews();
        initAnimations();
    }

    protected void initLayout(Context context) {
        inflate(context, R.layout.video_play_controller, this);
    }

    protected void initViews() {
        mVideoname = (TextView) findViewById(R.id.video_name);
        mCurrenttime = (TextView) findViewById(R.id.current_time);
        mCurrenttime.setVisibility(View.VISIBLE);
        mVideocurrenttime = (TextView) findViewById(R.id.video_current_time);
        mVideototletime = (TextView) findViewById(R.id.video_totle_time);
        mVideoprogress = (SeekBar) findViewById(R.id.video_progress);
        mVideoplayingstatus = (ImageButton) findViewById(R.id.video_playing_status);
        mvideocontrollerinfo = (LinearLayout) findViewById(R.id.video_controller_info);
        mplayinfo = (RelativeLayout) findViewById(R.id.play_info);
        linearLayoutpreview = (LinearLayout) findViewById(R.id.linearLayout_preview);
        videopreviewtime = (TextView) findViewById(R.id.video_preview_time);
        mvideocontrollershow = (RelativeLayout) findViewById(R.id.video_controller_show);

        //for video preview
        mVideoprogress.setOnSeekBarChangeListener(mListener);
        mVideoprogress.setClickable(true);
        // The overlay stays hidden until the first show call.
        setVisibility(View.GONE);
    }

    public void setVideoPreviewTime(int pix, int maxPix) {
        linearLayoutpreview.setVisibility(View.VISIBLE);
        // Bubble offset is the seek bar width scaled by pix/maxPix; for example, a bar 800 wide at
        // half progress gives 400 pixels of padding.
        int ofx = (int) (mVideoprogress.getWidth() * ((float) pix / (float) maxPix));
        linearLayoutpreview.setPadding(ofx, 0, 0, 0);
        videopreviewtime.setText(TimeUtil.formatTime(pix));
    }

    private void initAnimations() {
        // create the animation class
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setInterpolator(new DecelerateInterpolator());
        mShowAnimation.setDuration(500L);
        // The controller row moves from one own height below its place (1.0) up into position.
        mShowControllerAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowControllerAnimation.setInterpolator(new DecelerateInterpolator());
        mShowControllerAnimation.setDuration(500L);

        // Reverse of the show motions: the top bar ends one height above and the controller row
        // one height below, accelerating rather than decelerating.
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHideAnimation.setInterpolator(new AccelerateInterpolator());
        mHideAnimation.setDuration(500L);
        mHideControllerAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHideControllerAnimation.setInterpolator(new AccelerateInterpolator());
        mHideControllerAnimation.setDuration(500L);
    }

    /**
     * True after show(0); false after show(1) or dismiss, since both set the info panel INVISIBLE.
     */
    public boolean controllerisShow() {
        // Only VISIBLE counts as shown.
        return mplayinfo.getVisibility() == View.VISIBLE;
    }

    public void show(int isPlaying) {
        Log.d(TAG, "show() called with: flag = [" + isPlaying + "]");
        // The clock text is refreshed as 24-hour HH:mm on every call, and the view is then set to
        // GONE.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        mCurrenttime.setText(str);
        mCurrenttime.setVisibility(View.GONE);

        if (isPlaying == 0) {
            if (isShowAnimation) {
                mplayinfo.startAnimation(mShowAnimation);
                mvideocontrollerinfo.startAnimation(mShowControllerAnimation);
                isShowAnimation = false;
            }
            setVisibility(View.VISIBLE);
            mvideocontrollershow.setVisibility(View.VISIBLE);
            linearLayoutpreview.setVisibility(View.INVISIBLE);
            mVideoplayingstatus.setVisibility(View.VISIBLE);
            mplayinfo.setVisibility(View.VISIBLE);
        } else if (isPlaying == 1) {
            setVisibility(View.VISIBLE);
            isProgressShowed = false;
            linearLayoutpreview.setVisibility(View.INVISIBLE);
            mplayinfo.setVisibility(View.INVISIBLE);
            mvideocontrollershow.setVisibility(View.INVISIBLE);
            mVideoplayingstatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the panel as opened for progress display, then shows it fully.
     */
    public void showProgress() {
        isProgressShowed = true;
        show(0);
    }

    /**
     * 设置视频名称
     *
     */
    public void setTitle(String mediaurltitle) {
        mVideoname.setText(mediaurltitle);
    }

    public void setSeekBarProgeress(int pix) {
        mVideoprogress.setProgress(pix);
    }

    public int getProgress() {
        return mVideoprogress.getProgress();
    }

    /**
     * Updates both the bar and the current-time label; setSeekBarProgeress moves only the bar.
     */
    public void setProgress(int proogress) {
        mVideoprogress.setProgress(proogress);
        setCurrentTime(proogress);
    }

    public void setMax(int pix) {
        mVideoprogress.setMax(pix);
    }

    public void dismiss() {
        isShowAnimation = true;
        isProgressShowed = false;
        // Drops any pending run of mAutoHide from this view's queue before hiding everything.
        removeCallbacks(mAutoHide);
        setVisibility(View.GONE);
        mplayinfo.setVisibility(View.INVISIBLE);
        linearLayoutpreview.setVisibility(View.INVISIBLE);
        mVideoplayingstatus.setVisibility(View.INVISIBLE);
        mvideocontrollershow.setVisibility(View.INVISIBLE);
    }

    /**
     * Runnable form of dismiss, for posting with a delay on this view.
     */
    private Runnable mAutoHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * set the current playing position on the panel.
     *
     */
    public void setCurrentTime(int str) {
        mVideocurrenttime.setText(TimeUtil.formatTime(str));
    }

    public void setTotalTime(int str) {
        mVideototletime.setText(TimeUtil.formatTime(str));
    }

    public boolean isProgressShowed() {
        return isProgressShowed;
    }

    /**
     * @param i whether need to pause icon display
     */
    public void setVideoStatus(int i) {
        Log.d(TAG, "setVideoStatus() called with: i = [" + i + "]");
        // 0 selects the video_playing drawable; any other value selects video_pause.
        if (i == 0) {
            mVideoplayingstatus.setBackgroundResource(R.drawable.video_playing);
        } else {
            mVideoplayingstatus.setBackgroundResource(R.drawable.video_pause);
        }
    }
}
