/*
 * Music playback panel inflated from a layout, with a seek bar, current and total time labels, a
 * play/pause status icon and a time bubble that follows seeking. The seek bar listener passed to
 * the constructor receives every seek bar event. The caller therefore drives seeking and calls
 * back into setVideoPreviewTime, setProgress and setVideoStatus to update the display. show
 * chooses between the full panel and the status icon alone.
 */
package com.pelraren.mmp.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.utils.TimeUtil;

public class MusicPlayController extends FrameLayout {
    public static final int TOP_SEEKBAR_TOUCH_VALUE = 930;
    public static final int LEFT_SEEKBAR_TOUCH_VALUE = 180;
    private LinearLayout linearLayoutpreview;
    private SeekBar.OnSeekBarChangeListener mListener;
    private TextView mVideocurrenttime;
    private TextView mVideototletime;
    private TextView videopreviewtime;
    private SeekBar mVideoprogress;
    private ImageButton mVideoplayingstatus;
    private RelativeLayout mvideocontrollershow;

    public MusicPlayController(Context context, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        super(context, null, 0);
        mListener = onSeekBarChangeListener;
        initLayout(context);
        initViews();
    }

    protected void initLayout(Context context) {
        inflate(context, R.layout.music_play_controller, this);
    }

    protected void initViews() {
        mVideocurrenttime = (TextView) findViewById(R.id.video_current_time);
        mVideototletime = (TextView) findViewById(R.id.video_totle_time);
        mVideoprogress = (SeekBar) findViewById(R.id.video_progress);
        mVideoplayingstatus = (ImageButton) findViewById(R.id.video_playing_status);
        linearLayoutpreview = (LinearLayout) findViewById(R.id.linearLayout_preview);
        // The preview bubble starts hidden and appears only once setVideoPreviewTime is called;
        // show and dismissPreview hide it again.
        linearLayoutpreview.setVisibility(View.INVISIBLE);
        videopreviewtime = (TextView) findViewById(R.id.video_preview_time);
        mvideocontrollershow = (RelativeLayout) findViewById(R.id.video_controller_show);

        //for video preview
        mVideoprogress.setOnSeekBarChangeListener(mListener);
        mVideoprogress.setClickable(true);
    }

    public void setVideoPreviewTime(int pix, int maxPix) {
        linearLayoutpreview.setVisibility(View.VISIBLE);
        // Left padding places the bubble at the same fraction of the seek bar width as pix is of
        // maxPix; for example, width 1000, pix 30000 and maxPix 120000 give 250 pixels.
        int ofx = (int) (mVideoprogress.getWidth() * ((float) pix / (float) maxPix));
        linearLayoutpreview.setPadding(ofx, 0, 0, 0);
        videopreviewtime.setText(TimeUtil.formatTime(pix));
    }

    public void show(int isPlaying) {
        // Value 1 shows the full panel. Value 2 keeps the view and status icon but hides the time
        // and seek row. Any other value changes nothing.
        if (isPlaying == 1) {
            setVisibility(View.VISIBLE);
            mvideocontrollershow.setVisibility(View.VISIBLE);
            linearLayoutpreview.setVisibility(View.INVISIBLE);
            mVideoplayingstatus.setVisibility(View.VISIBLE);
        } else if (isPlaying == 2) {
            setVisibility(View.VISIBLE);
            linearLayoutpreview.setVisibility(View.INVISIBLE);
            mvideocontrollershow.setVisibility(View.INVISIBLE);
            mVideoplayingstatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the bar only; setProgress also refreshes the current-time label.
     */
    public void setSeekBarProgeress(int pix) {
        mVideoprogress.setProgress(pix);
    }

    public int getProgress() {
        return mVideoprogress.getProgress();
    }

    public void setProgress(int proogress) {
        mVideoprogress.setProgress(proogress);
        setCurrentTime(proogress);
    }

    /**
     * Sets the seek bar range. Progress values and preview times use the same unit, since both are
     * passed to TimeUtil.formatTime.
     */
    public void setMax(int pix) {
        mVideoprogress.setMax(pix);
    }

    public void dismissPreview() {
        linearLayoutpreview.setVisibility(View.INVISIBLE);
    }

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

    /**
     * @param i whether need to pause icon display
     */
    public void setVideoStatus(int i) {
        // 0 selects the video_playing drawable; any other value selects video_pause.
        if (i == 0) {
            mVideoplayingstatus.setBackgroundResource(R.drawable.video_playing);
        } else {
            mVideoplayingstatus.setBackgroundResource(R.drawable.video_pause);
        }
    }
}
