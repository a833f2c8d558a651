/*
 * Overlay view that shows the device's incoming network rate while a video loads. show records the
 * total received-byte count from TrafficStats and starts a one-second loop in CHBarHandler. Each
 * tick takes the byte difference since the last sample, formats it as K/S or MB/S, stores the new
 * sample and reschedules itself. dismiss cancels the loop and hides the view.
 */
package com.pelraren.mmp.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelraren.aps.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CHVideoPlayBar extends FrameLayout {
    private static final int MSG_DELAYED = 1000;
    private static final double VLAUE_1024 = 1024.0;
    /**
     * Received-byte total at the previous sample; each tick computes the rate against it and then
     * replaces it.
     */
    private long dataRxByte = 0;
    private final CHBarHandler mHandler = new CHBarHandler(this);
    private TextView mLoadingVideoSpeed;

    public CHVideoPlayBar(Context context) {
        this(context, null);
    }

    public CHVideoPlayBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHVideoPlayBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        initView();
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.video_play_bar, this);
    }

    private void initView() {
        mLoadingVideoSpeed = (TextView) findViewById(R.id.ch_loading_speed);
    }

    private void setLoadingVideoSpeed(String speed) {
        mLoadingVideoSpeed.setText(speed);
    }

    /**
     * State 1 gives an opaque black background; any other value gives a translucent one.
     */
    public void setBackgroud(int state) {
        if (state == 1) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.screen_background_black));
        } else {
            setBackground(getResources().getDrawable(R.drawable.translucent_background));
        }
    }

    public void show() {
        // Guarded so that a repeated show neither resets the sample nor stacks extra ticks.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
            dataRxByte = TrafficStats.getTotalRxBytes();
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, MSG_DELAYED);
        }
    }

    public void dismiss() {
        if (isShown()) {
            mHandler.removeCallbacksAndMessages(null);
            setVisibility(View.GONE);
        }
    }

    private static class CHBarHandler extends Handler {
        /**
         * Weak reference so pending messages do not keep the view alive after it is discarded;
         * ticks are skipped once the view has been collected.
         */
        private final WeakReference<CHVideoPlayBar> mActivity;

        public CHBarHandler(CHVideoPlayBar activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CHVideoPlayBar activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        try {
                            long dateRxByte = TrafficStats.getTotalRxBytes();
                            // Bytes received in about one second, divided by 1024 and truncated to
                            // whole kilobytes; for example, 512000 bytes gives 500, shown as
                            // "500K/S".
                            int kerbi = (int) ((dateRxByte - activity.dataRxByte) / VLAUE_1024);
                            String kerbStr;
                            // At 1024 KB or more the rate switches to megabytes with one decimal;
                            // for example, 2621440 bytes gives 2560 KB, shown as "2.5MB/S".
                            // Locale.ENGLISH keeps the decimal separator a dot.
                            if (kerbi >= VLAUE_1024) {
                                double mkerbi = kerbi / VLAUE_1024;
                                kerbStr = String.format(Locale.ENGLISH, "%.1f", mkerbi) + "MB/S";
                            } else {
                                kerbStr = kerbi + "K/S";
                            }
                            activity.dataRxByte = dateRxByte;
                            removeMessages(0);
                            sendEmptyMessageDelayed(0, MSG_DELAYED);

                            activity.setLoadingVideoSpeed(kerbStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
