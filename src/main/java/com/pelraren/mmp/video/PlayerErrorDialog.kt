package com.pelraren.mmp.video

import android.content.Context
import android.view.WindowManager
import com.pelraren.dialog.XGMDialog

class PlayerErrorDialog(context: Context) {

    private var dialog: XGMDialog? = null
    private val appCtx: Context

    init {
        // The application context keeps the dialog from holding an Activity.
        appCtx = context.applicationContext
    }

    /**参数，即点击"我知道了"之后要做的事情*/
    fun showDialog(onCancelCallBack: Runnable) {
        // Each call dismisses any previous dialog before building a new one.
        dialog?.dismiss()
        dialog = XGMDialog(appCtx).apply {
            this.window?.apply {
                // An overlay window lets the dialog show without an activity window token.
                this.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }

        }
        dialog!!.Builder()
            .addButton(
                "我知道了"
            ) { _, xDialog ->
                xDialog?.cancel()
                onCancelCallBack.run()
            }
            .setTitle("播放失败")
            .setDesc("视频播放失败，请确认您的网络是否正常")
            .show()
    }

}
