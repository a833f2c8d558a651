/*
 * Shows a full-screen prompt with a settings button and a deny button by adding an inflated layout
 * directly through WindowManager. The constructor builds the window parameters and the view.
 * setOnClickAction_2 stores what the settings button runs, and show adds the view once. The
 * settings button runs that action and then closes the prompt, while the deny button and the back
 * key only close it. Closing is one-way: after dismiss, show and setOnClickAction_2 do nothing, so
 * each instance appears at most once.
 */
package com.pelveto.wirelessscreen.dialog

import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.pelveto.wirelessscreen.R
import com.pelraren.common.ui.AutoUtils

class FloatPermissionDialog(private val mContext: Context) {
    companion object {
        private const val TAG = "FloatPermissionDialog"
    }

    private var dismissed = false;

    private var mWindowManager: WindowManager? = null;

    private lateinit var wmParams: WindowManager.LayoutParams

    /**
     * Records that addView was attempted. addWindowView uses it to avoid adding twice, and
     * removeWindow uses it to remove only a view it added.
     */
    private var viewIsAdded = false

    private var mWindowView: View? = null

    private var btnSettings: Button? = null

    private var btnDeny: Button? = null

    /**
     * Runs only from the settings button, and dismiss clears it so the callback is dropped.
     */
    var onClickAction: (() -> Unit)? = null

    init {
        initWindowParams()
        initView()
    }

    /**
     * 初始化悬浮窗参数
     */
    private fun initWindowParams() {
        mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?;
        wmParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
            format = PixelFormat.TRANSLUCENT;
            gravity = Gravity.CENTER;
            width = WindowManager.LayoutParams.MATCH_PARENT;
            height = WindowManager.LayoutParams.MATCH_PARENT;
            // Lays the window out over the whole screen, status bar area included, and hides the
            // status bar while the prompt is shown.
            flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
        }
    }

    /**
     * 初始化窗口
     */
    private fun initView() {
        // With a null root, the layout's own root parameters are dropped, and the window takes its
        // size from wmParams when it is added.
        mWindowView =
            LayoutInflater.from(mContext).inflate(R.layout.mirror_detect_window, null);
        // This listener fires only for key events that no view consumed. Back arrives as both a
        // down and an up event, and the second dismiss returns early.
        mWindowView?.findViewById<View>(R.id.parent)
            ?.addOnUnhandledKeyEventListener { v, event ->
                if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
        btnSettings = mWindowView?.findViewById(R.id.btn_settings)
        btnDeny = mWindowView?.findViewById(R.id.btn_deny)
        // Both buttons swap the same focused and unfocused drawables and text colors, so the
        // focused button shows during D-pad navigation.
        btnSettings?.setOnFocusChangeListener { v, b ->
            Log.d(TAG, "btnSettings: hasFocus=$b")
            if (b) {
                btnSettings?.background = mContext.getDrawable(R.drawable.btn_focused_bg)
                btnSettings?.setTextColor(mContext.getColor(R.color.btn_focused_text_color))
            } else {
                btnSettings?.background = mContext.getDrawable(R.drawable.btn_unfocused_bg)
                btnSettings?.setTextColor(mContext.getColor(R.color.btn_unfocused_text_color))

            }
        }
        btnSettings?.setOnClickListener {
            Log.d(TAG, "btnSettings: onClick")
            // The action runs before dismiss because dismiss sets onClickAction to null.
            onClickAction?.invoke()
            dismiss()
        }
        btnDeny?.setOnFocusChangeListener { v, b ->
            Log.d(TAG, "btnDeny: hasFocus=$b")
            if (b) {
                btnDeny?.background = mContext.getDrawable(R.drawable.btn_focused_bg)
                btnDeny?.setTextColor(mContext.getColor(R.color.btn_focused_text_color))
            } else {
                btnDeny?.background = mContext.getDrawable(R.drawable.btn_unfocused_bg)
                btnDeny?.setTextColor(mContext.getColor(R.color.btn_unfocused_text_color))
            }
        }
        btnDeny?.setOnClickListener {
            Log.d(TAG, "btnDeny: onClick")
            dismiss()
        }
        AutoUtils.auto(mWindowView)
    }

    /**
     * 加载整个悬浮窗口
     */
    private fun addWindowView() {
        if (mWindowView!!.isAttachedToWindow) {
            return;
        }

        // The flag is set before addView, so a second show returns here whatever the outcome of
        // the first add.
        if (viewIsAdded) {
            return;
        }
        viewIsAdded = true;
        if (mWindowView!!.isAttachedToWindow) {
            return;
        }
        try {
            mWindowManager?.addView(mWindowView, wmParams);
            // Posting delays the focus request until the view is attached, so the settings button
            // starts focused.
            mWindowView?.post {
                btnSettings?.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除悬浮窗口
     */
    private fun removeWindow() {
        // Checking both the flag and attachment keeps removeView from being called on a view the
        // window manager does not hold.
        if (viewIsAdded && mWindowView!!.isAttachedToWindow) {
            mWindowManager?.removeView(mWindowView);
            viewIsAdded = false;
        }

    }

    fun setOnClickAction_2(action: () -> Unit): FloatPermissionDialog {
        if (dismissed) {
            return this
        }
        onClickAction = action
        return this
    }

    fun show() {
        if (dismissed) {
            return
        }
        addWindowView()
    }

    private fun dismiss() {
        Log.d(TAG, "dismiss:dismissed=${dismissed} ")
        // dismissed is set before removal, so repeated calls from the key listener or the buttons
        // do nothing.
        if (dismissed) {
            return
        }
        dismissed = true
        removeWindow()
        onClickAction = null
    }

}
