/*
 * Activity that asks the user to approve a connection request for the value passed in the "mac"
 * extra, offering refuse, accept and accept-once buttons. A handler-driven countdown starts at 30
 * in onResume, ticks once a second and finishes the activity when it runs out. Each button stores
 * its own flag for that value through RecordListUtil, reports the outcome to the static listener,
 * clears that listener and finishes. Callers register the listener with setIAcceptListener before
 * launching. If the activity stops while the listener is still set, onStop reports a refusal, so
 * timing out or leaving counts as declining.
 */
package com.pelraren.mmp.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelraren.aps.R;
import com.pelraren.mmp.push.provider.RecordListUtil;

public class AuthorizeDialog extends Activity {
    private static final String TAG = "AuthorizeDialog";
    private static final int MSG_DELAY_SECOND_1 = 1000;
    private static final int SHOW_TIME_MAX = 30;
    private static final int MSG_DIMISS_DIALOG = 0;
    private static final int MSG_UPDATE_SHOW_TIME = 1;

    private TextView mPhoneNameRequest;
    private TextView mShowTimeView;
    private Button mRefuseBt;
    private Button mAcceptBt;
    private Button mAcceptOnceBt;
    private String mMac;
    /**
     * Static so a caller can register it before the activity exists. It is cleared after the first
     * outcome, so acceptCallback fires at most once per registration.
     */
    private static IAcceptListener mListener;
    /**
     * Seconds left. The handler displays the value before decrementing it, so starting from 30 the
     * screen reads 30 down to 0, and the dialog closes on the tick that takes it to -1, about 30
     * seconds after onResume.
     */
    private int mShowTime;
    /**
     * True between onResume and onStop; static so isShow can be queried without an instance.
     */
    private static boolean mIsShowDialog;

    public static void setIAcceptListener(IAcceptListener listener) {
        mListener = listener;
    }

    public static boolean isShow() {
        return mIsShowDialog;
    }

    public interface IAcceptListener {
        void acceptCallback(boolean isAccept);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorize_dialog);
        mMac = getIntent().getStringExtra("mac");
        mShowTime = SHOW_TIME_MAX;
        findView();
        // Default focus lands on accept-once, so a confirm key pressed without moving focus picks
        // that choice.
        mAcceptOnceBt.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent below returns the new request rather than the one
        // that created the activity.
        setIntent(intent);
        mMac = getIntent().getStringExtra("mac");
        // Resets the count for the new request; onResume, which runs after onNewIntent, restarts
        // the tick loop from the full value.
        mShowTime = SHOW_TIME_MAX;
        setPhoneName(mMac);
        setShowTime();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DIMISS_DIALOG:
                    finish();
                    break;
                case MSG_UPDATE_SHOW_TIME:
                    setShowTime();
                    mShowTime--;
                    if (mShowTime < 0) {
                        mHandler.removeMessages(MSG_DIMISS_DIALOG);
                        mHandler.sendEmptyMessage(MSG_DIMISS_DIALOG);
                    } else {
                        // Removing first keeps a single pending tick, so duplicate posts cannot
                        // speed up the countdown.
                        mHandler.removeMessages(MSG_UPDATE_SHOW_TIME);
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SHOW_TIME, MSG_DELAY_SECOND_1);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onResume() {
        super.onResume();
        // Clears any pending tick before posting one immediately, so the full count is shown at
        // once.
        mHandler.removeMessages(MSG_UPDATE_SHOW_TIME);
        mHandler.sendEmptyMessage(MSG_UPDATE_SHOW_TIME);
        mIsShowDialog = true;
    }

    @Override
    protected void onStop() {
        // Drops pending ticks and dismiss messages so nothing fires after the activity has left
        // the foreground.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
        // After a button click the listener has already been cleared, so this reports a refusal
        // only when the dialog timed out or was left some other way.
        if (mListener != null) {
            Log.d(TAG, "onStop mListener in not null");
            mListener.acceptCallback(false);
        }
        setIAcceptListener(null);
        mIsShowDialog = false;
        finish();
    }
    private void findView() {
        mPhoneNameRequest = (TextView) findViewById(R.id.phone_name_request);
        mShowTimeView = (TextView) findViewById(R.id.show_time);

        mRefuseBt = (Button) findViewById(R.id.refuse);
        mRefuseBt.setOnClickListener(mOnClickListener);
        mRefuseBt.setOnFocusChangeListener(mOnFocusChangeListener);

        mAcceptBt = (Button) findViewById(R.id.accept);
        mAcceptBt.setOnClickListener(mOnClickListener);
        mAcceptBt.setOnFocusChangeListener(mOnFocusChangeListener);

        mAcceptOnceBt = (Button) findViewById(R.id.accept_once);
        mAcceptOnceBt.setOnClickListener(mOnClickListener);
        mAcceptOnceBt.setOnFocusChangeListener(mOnFocusChangeListener);
        setPhoneName(mMac);
        setShowTime();
    }

    public void setPhoneName(String phoneName) {
        mPhoneNameRequest.setText(phoneName
                + getResources().getString(R.string.connect_request));
    }

    public void setShowTime() {
        mShowTimeView.setText(String.format(getResources().getString(R.string.connect_request_delay),
                String.valueOf(mShowTime)));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(mAcceptBt)) {
                // Accept stores flag 0, refuse stores 1 and accept-once stores 2 for the address;
                // both accept variants report true to the listener.
                RecordListUtil.getInstance(getApplicationContext()).updateAcceptFlag(mMac, 0);
                if (mListener != null) {
                    mListener.acceptCallback(true);
                }
                setIAcceptListener(null);
                finish();
            } else if (v.equals(mRefuseBt)) {
                RecordListUtil.getInstance(getApplicationContext()).updateAcceptFlag(mMac, 1);
                if (mListener != null) {
                    mListener.acceptCallback(false);
                }
                setIAcceptListener(null);
                finish();
            } else if (v.equals(mAcceptOnceBt)) {
                RecordListUtil.getInstance(getApplicationContext()).updateAcceptFlag(mMac, 2);
                if (mListener != null) {
                    mListener.acceptCallback(true);
                }
                setIAcceptListener(null);
                finish();
            }
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
            if (view instanceof Button) {
                // A focused button gets white text and the others get the focus color, so the
                // current choice stands out.
                if (isFocused) {
                    ((Button) view).setTextColor(AuthorizeDialog.this.getResources().getColor(R.color.white));
                } else {
                    ((Button) view).setTextColor(AuthorizeDialog.this.getResources().getColor(R.color.focus));
                }
            }
        }
    };
}
