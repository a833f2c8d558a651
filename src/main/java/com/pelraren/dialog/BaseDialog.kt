/*
 * Base dialog that can stretch its window to the display size, install a global cell-event
 * reporter, and close itself on the home key. show() switches the window to an overlay type when
 * the context is not an Activity, then registers a HomeKeyReceiver on the application context if
 * home-key handling is on. dismiss() unregisters that receiver. dispatchKeyEvent() must run before
 * show() for its home-key flag to count, because show() is the only place that reads it.
 */
package com.pelraren.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.pelraren.collection.global.AppLifecycleHandler
import com.pelraren.collectionsdk.DataReporter
import com.pelraren.commondr.GlobalProperty
import com.pelraren.dialog.receiver.HomeKeyReceiver
import com.pelraren.userbehavior.collection.global.IGlobalEventCollection
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.view.cell.utils.Labels
import com.pelraren.view.cell.utils.ReportManager
import com.pelraren.widget.R

abstract class BaseDialog(private val ctx: Context, style: Int = R.style.XGMDialogStyleV1) :
    Dialog(ctx, style), HomeKeyReceiver.OnHomeKeyListener {

    /**
     * Holds whatever collector ReportManager had before registerDataReporter installed its own;
     * nothing in this class restores or calls it.
     */
    protected var eventCollector: ReportManager.CellEventCollector? = null
    /**
     * Non-null only between a show() that registered it and the next dismiss(); the null check in
     * show() keeps a repeated show() from registering twice.
     */
    private var homeKeyReceiver: HomeKeyReceiver? = null
    private var responseHomeKey = true

    /**
     * 重置弹窗宽高
     */
    fun resetWH() {
        //实例化DisplayMetrics对象  
        val applicationContext = ctx.applicationContext
        val dm = DisplayMetrics()
        val windowManager =
            applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 获取当前屏幕的分辩率
        windowManager.getDefaultDisplay().getMetrics(dm)
        // The size comes from the default display of the application context; if the window is
        // null nothing changes.
        window?.attributes?.apply {
            width = dm.widthPixels
            height = dm.heightPixels
        }
    }

    /**
     * 注册数据收集
     */
    fun registerDataReporter() {
        // Must be read before setCellEventCollector below, or it would capture the new reporter
        // instead of the previous one.
        eventCollector = ReportManager.getCellEventCollector()
        DataReporter.register(ctx)
        DataReporter.registerAppUsageEvent(AppLifecycleHandler.UsageEnum.CUSTOM) // 应用使用时长事件
        ReportManager.setCellEventCollector { cell, action, isClick ->
            val data = cell.data
            // Cells whose data is not GlobalEventData are ignored; the rest are stamped with the
            // current GlobalProperty values and a label before reporting.
            if (data is GlobalEventData) {
                data.parentPage = GlobalProperty.parentPage
                data.eventSId = GlobalProperty.eventSId
                data.versionCode = GlobalProperty.versionCode
                data.cellVersion = GlobalProperty.cellVersion
                data.label = Labels.H.query(cell)
                // Actions 1 and 2 are reported only when isClick is true, action 3 always, and any
                // other code is dropped.
                when (action) {
                    1 -> {//visibility
                        if (isClick) DataReporter.globalEvent.onGlobalEvent(IGlobalEventCollection.EventEnum.VISIBILITY, data)
                    }
                    2 -> {//focus
                        if (isClick) DataReporter.globalEvent.onGlobalEvent(IGlobalEventCollection.EventEnum.FOCUS, data)
                    }
                    3 -> { //click
                        DataReporter.globalEvent.onGlobalEvent(IGlobalEventCollection.EventEnum.CLICK, data)
                    }
                }
            }
        }
    }

    /**
     * 设置Dialog事件
     * @backKey 返回键是否响应
     * @homeKey  home键是否响应
     */
    fun dispatchKeyEvent(backKey: Boolean, homeKey: Boolean) {
        setCancelable(backKey)
        // 是否监听home键是否关闭dialog
        responseHomeKey = homeKey
    }

    override fun show() {
        // Without an Activity there is no window token, so the window type must become an
        // overlay. This has to happen before super.show() adds the window.
        if (ctx !is Activity) {
            window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }
        super.show()
        // A failure to register is swallowed, so the dialog still shows, only without home-key
        // handling.
        runCatching {
            if (responseHomeKey && homeKeyReceiver == null) {
                homeKeyReceiver = HomeKeyReceiver.register(ctx.applicationContext, this)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // 响应home键是否关闭dialog，则需要移除注册的广播接收者
        runCatching {
            homeKeyReceiver?.also {
                ctx.applicationContext.unregisterReceiver(it)
                homeKeyReceiver = null
            }
        }
    }

    override fun onClickHomeKey() {
        // cancel() ends in dismiss(), which also removes the home-key receiver.
        cancel()
    }

    override fun onLongPressHomeKey() {
        cancel()
    }

}
