/*
 * Full-screen loading dialog whose content is one cell tree: a background cell holding at most one
 * page, which is the loading page, an error page or an empty page. show() registers reporting,
 * restores the 600-wide loading layout and starts observing skin changes. The showError and
 * showEmptyPage variants call show() first if needed, then swap in their page and report it as
 * foreground. dismiss() stops skin observing, reports the current page as background and restores
 * the previous cell event collector. The canceled flag is true after a dismiss or setCanceled and
 * false again after each show().
 */
package com.pelraren.xbase

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import androidx.lifecycle.Observer
import com.pelraren.IDataReporter
import com.pelraren.common.ui.AutoUtils as AutoAdaptation
import com.pelraren.collectionsdk.DataReporter
import com.pelraren.gimiskin.sdk.SkinChangeReceiver
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellView
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.utils.ReportManager
import com.pelraren.widget.R
import com.pelraren.xbase.impl.IBaseErrorPageCell
import com.pelraren.xbase.page.PageCellFactory

class XLoadingDialog(
    private val mContext: Context,
    styleResId: Int = R.style.LoadingDialogStyle,
    val forceWhiteTheme:Boolean = false
) : BaseDialog(mContext, styleResId) {

    /**
     * Created on first use; the same loading cell is reused by every show().
     */
    private val loadingCell by lazy { PageCellFactory.getLoadingPageCell(forceWhiteTheme) }

    private val bgComponent = ImageComponent()
    var iDataReporter: IDataReporter? = null
    private var canceled = false

    /**
     * Paints bgComponent and, through updateRoot, holds the current page as its only child.
     */
    private val rootCell: Cell = Cell(FrameLayout()).addComponent(bgComponent)

    /**
     * Repaints the skin background on each skin change; observeForever keeps it registered until
     * removeObserverSkin runs.
     */
    private val skinObserver: Observer<String> by lazy {
        Observer<String>{
            Log.d("TAG", "skinObserver: $it")
            compatBackground()
        }
    }

    private val cellView: CellView = CellView(mContext, false).apply {
        setRoot(rootCell)
    }

    init {
        // The content is 600 display-adapted units wide and wraps its height, while the window
        // below is stretched to the screen's pixel size.
        val params = android.widget.FrameLayout.LayoutParams(AutoAdaptation.getDisplayWidthValue(600), android.widget.FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        cellView.layoutParams = params
        setContentView(cellView)

        // With forceWhiteTheme the background is transparent (color 0) and skin changes are never
        // observed.
        if(forceWhiteTheme){
            setBackgroundColor(0)
        }else {
            compatBackground()
        }

        // If the window manager is missing, the metrics stay zero and no resize happens.
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        val screenWidth: Int = dm.widthPixels
        val screenHeight: Int = dm.heightPixels
        if (window?.windowManager != null) {
            resetWH(screenWidth, screenHeight)
        }
    }

    fun setBackgroundColor(color: Int) {
        bgComponent.setRes(ColorDrawable(color))
    }

    fun setBackgroundDrawable(drawable: Drawable) {
        bgComponent.setRes(drawable)
    }

    fun setDataReporter(iDataReporter: IDataReporter) {
        this.iDataReporter = iDataReporter
    }

    override fun setTitle(title: CharSequence?) {
        // A null title falls back to the widget_dialog_loading string.
        loadingCell.updateLoadingInfo(title?.toString() ?: context.resources.getString(R.string.widget_dialog_loading))
    }

    override fun setTitle(titleId: Int) {
        loadingCell.updateLoadingInfo(titleId)
    }

    fun show(func: (() -> Unit)? = null) {
        clickBackListener(func)
        show()
    }

    /**
     * A skin drawable is preferred and the skin color is the fallback; if the drawable lookup
     * returns null, the background is left unchanged.
     */
    private fun compatBackground() {
        if (SkinEngine.checkDrawableExist(R.drawable.color_bg_img_1)) {
            SkinEngine.getDrawable(R.drawable.color_bg_img_1)?.let {
                setBackgroundDrawable(it)
            }
        } else {
            setBackgroundColor(SkinEngine.getColor(R.color.color_bg_pure_0))
        }
    }

    /**
     * Focus is cleared before the old page is removed; afterwards the new page is the root's only
     * child.
     */
    private fun updateRoot(cell: Cell) {
        rootCell.focusManager?.setFocus(null)
        rootCell.removeAllCells()
        rootCell.addCell(cell)
    }

    private fun clickBackListener(func: (() -> Unit)? = null) {
        // A null callback leaves any earlier key listener in place; otherwise Back runs the
        // callback, cancels the dialog and consumes the key.
        if (null == func) return
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                func.invoke()
                cancel()
                true
            } else false
        }
    }

    override fun show() {
        // Replaces the global cell event collector; dismiss() puts the saved one back.
        registerDataReporter()
        if (mContext !is Activity) {
            window?.setType(2046);
        }
        DataReporter.onBackground(rootCell.desc ?: "", cellView)
        if (rootCell.getCellSafety(0) != null) {
            iDataReporter?.onBackground(rootCell.desc ?: "", rootCell.getCellSafety(0))
        }
        // Restores the loading layout, which showEmptyPage may have widened to fill the parent.
        cellView.layoutParams = android.widget.FrameLayout.LayoutParams(AutoAdaptation.getDisplayWidthValue(600), android.widget.FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        loadingCell.apply {
            updateTheme()
            updateRoot(this)
        }
        super.show()
        observerSkin()
        canceled = false
        if(!isShowing){
            super.show()
        }
    }

    fun showError(throwable: Throwable?, retryFunc: (() -> Unit)? = null, clickBackFunc: (() -> Unit)? = null) {
        if(!isShowing){
            // When hidden, show() first puts up the loading page, and this error page then
            // replaces it.
            show()
        }
        val errorPage = PageCellFactory.getErrorPage(mContext,throwable,forceWhiteTheme,retryFunc)
        iDataReporter?.updateButton(errorPage.getButton())
        // The error page takes focus the first time it becomes visible, then drops the listener so
        // later visibility changes leave focus alone.
        val errorInfo = errorPage.getRootCell().setOnVisibleChangeListener { cell, visibility ->
            if (visibility) {
                cell.requestFocus()
                cell.setOnVisibleChangeListener(null)
            }
        }
        // The description carries the text of the cell tagged TAG_ERROR_INFO and is reported as
        // foreground to both reporters.
        rootCell.setDesc("dialog#xBase#showError:" + errorInfo.findCellByTag("TAG_ERROR_INFO", true).findComponent(TextComponent::class.java).text)
        iDataReporter?.onForeground(rootCell.desc, errorInfo)
        DataReporter.onForeground(rootCell.desc,cellView)
        updateRoot(errorInfo)
        clickBackListener(clickBackFunc)
    }
    fun showEmptyPage(iconResId:Int, title:String, tipInfo: String? = null, clickBackFunc: (() -> Unit)? = null) {
        if(!isShowing){
            show()
        }
        val emptyPageCell = PageCellFactory.getEmptyPageCellWithTitle(iconResId,title,tipInfo,forceWhiteTheme)
        rootCell.setDesc("dialog#xBase#showEmptyPage#$title:$tipInfo")
        iDataReporter?.onForeground(rootCell.desc, emptyPageCell)
        DataReporter.onForeground(rootCell.desc,cellView)
        updateRoot(emptyPageCell)
        // The empty page fills its parent, unlike the 600-wide loading layout. show() restores
        // the loading layout.
        val params = android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        cellView.layoutParams = params
        clickBackListener(clickBackFunc)
    }

    /**
     * Same flow for a page built by the caller; its button reaches the reporter only when the cell
     * is an IBaseErrorPageCell.
     */
    fun showError(errorCell: Cell, clickBackFunc: (() -> Unit)? = null) {
        if(!isShowing){
            show()
        }
        rootCell.setDesc("dialog#xBase#showCustomErrorPage")
        DataReporter.onForeground(rootCell.desc,cellView)
        iDataReporter?.onForeground(rootCell.desc, errorCell)
        if(errorCell is IBaseErrorPageCell){
            iDataReporter?.updateButton(errorCell.getButton())
        }
        updateRoot(errorCell)
        clickBackListener(clickBackFunc)
    }

    override fun dismiss() {
        // Skin observing stops first. After the window closes, the current page is reported as
        // background and the collector saved by registerDataReporter is restored.
        removeObserverSkin()
        canceled = true
        super.dismiss()
        if (rootCell.getCellSafety(0) != null) {
            iDataReporter?.onBackground(rootCell.desc ?: "", rootCell.getCellSafety(0))
        }
        DataReporter.onBackground(rootCell.desc ?: "", cellView)
        ReportManager.setCellEventCollector(eventCollector)
    }

    private fun observerSkin(){
        if(forceWhiteTheme) return
        SkinChangeReceiver.skinChangeLiveData.observeForever(skinObserver)
    }

    private fun removeObserverSkin() {
        if(forceWhiteTheme) return
        SkinChangeReceiver.skinChangeLiveData.removeObserver(skinObserver)
    }

    /**
     * Marks the dialog canceled without dismissing it; the next show() clears the mark.
     */
    fun setCanceled(){
        canceled = true
    }

    fun isCanceled():Boolean{
        return canceled
    }
}
