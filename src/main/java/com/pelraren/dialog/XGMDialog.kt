/*
 * Hosts a dialog whose content is a tree of cells drawn by one CellView. A root cell holds two
 * children: a normal layout (title, description, horizontal and vertical buttons, optional head
 * and content cells) and a loading layout, each kept by its own helper. The private setters edit
 * those helpers and the root's description string. The inner Builder exposes them through XDialog,
 * returning itself for chaining and passing itself to click callbacks. show() records a report key
 * from the description and reports foreground, and dismiss() reports background under that key.
 * One posted runnable cancels the dialog after an optional timer, and each new timer replaces the
 * last.
 */
package com.pelraren.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.pelraren.IDataReporter
import com.pelraren.collectionsdk.DataReporter
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellView
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.action.AlphaToAction
import com.pelraren.view.cell.action.MeasureToAction
import com.pelraren.view.cell.utils.ReportManager
import com.pelraren.view.cell.utils.Threads
import com.pelraren.widget.R

class XGMDialog : BaseDialog {
    /**
     * Optional second reporter: show() and dismiss() give it the root cell, while DataReporter
     * receives the CellView.
     */
    var iDataReporter: IDataReporter? = null
    private val normalCellHelper = NormalCellHelper()
    private val loadingManager = LoadingCellHelper()
    private val rootCell: Cell = DialogCellFactory.createRoot()
    private val cellView = CellView(context, false)
        .setRoot(rootCell)
    /**
     * Cell that gets focus when the window attaches. addButton and addVButton set it when
     * defaultFocus is true, so the last such button added wins; a null result from the helper
     * leaves the earlier choice in place.
     */
    private var defaultButton: Cell? = null
    /**
     * A single instance, so removing it by reference in delayCancel and dismiss drops whichever
     * auto-cancel is pending.
     */
    private val delayRunnable: Runnable = Runnable { cancel() }
    /**
     * Stays null until the first show(); dismiss() then falls back to building the key from the
     * current description.
     */
    private var reportKey: String? = null

    /**
     * Both constructors do the same wiring: transparent background, the CellView as content, the
     * normal root and then the loading root under rootCell, then resetWH(). This one uses the
     * XGMDialogStyleV1 theme.
     */
    constructor(context: Context) : super(context, R.style.XGMDialogStyleV1) {
        cellView.setBackgroundTransparent()
        setContentView(cellView)
        rootCell.addCell(normalCellHelper.root)
            .addCell(loadingManager.root)
        resetWH()
    }

    /**
     * Same setup with a caller-chosen theme; keep the two constructors in step.
     */
    constructor(context: Context, styleRes: Int) : super(context, styleRes) {
        cellView.setBackgroundTransparent()
        setContentView(cellView)
        rootCell.addCell(normalCellHelper.root)
            .addCell(loadingManager.root)
        resetWH()
    }


    /**
     * A null title changes nothing. Otherwise the description becomes "unifiedDialog#/" plus the
     * title. For example, title "Exit" gives "unifiedDialog#/Exit", and the next show() reports
     * under "dialog#unifiedDialog#/Exit".
     */
    private fun setTitle(title: String?): XGMDialog {
        title ?: return this
        rootCell.setDesc("unifiedDialog#/${title}")
        normalCellHelper.setTitle(title)
        return this
    }

    private fun setDesc(desc: String?): XGMDialog {
        desc ?: return this
        normalCellHelper.setDesc(desc)
        return this
    }

    /**
     * Replaces the root description outright. Whichever of setTitle, setDataDesc, setLoadingTip or
     * showLoading runs last decides the key used at the next show().
     */
    private fun setDataDesc(desc: String?): XGMDialog {
        desc ?: return this
        rootCell.setDesc(desc)
        return this
    }


    /**
     * Parameter order differs from addButton: clickFunc comes before defaultFocus here.
     * defaultFocus is not passed to the helper; it only picks the cell focused on attach.
     */
    private fun addVButton(
        text: String,
        btnType: Int = 0,
        clickFunc: ((index: Int) -> Unit)? = null,
        defaultFocus: Boolean = false,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell? {
        return normalCellHelper.addVButton(text, btnType, clickFunc, focusFunc)
            ?.also {
                if (defaultFocus) defaultButton = it
            }
    }


    /**
     * index must name an existing vertical button; a null from the helper throws
     * NullPointerException through !!.
     */
    private fun resetVButton(
        index: Int,
        text: String,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell {
        return normalCellHelper.resetVButton(index, text, clickFunc, focusFunc)!!
    }

    private fun removeVButtons() {
        normalCellHelper.removeVButtons()
    }

    private fun addButton(
        text: String,
        btnType: Int = 0,
        defaultFocus: Boolean = false,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell? {
        return normalCellHelper.addButton(text, btnType, clickFunc, focusFunc)
            ?.also {
                if (defaultFocus) defaultButton = it
            }
    }


    private fun resetButton(
        index: Int,
        text: String,
        clickFunc: ((index: Int) -> Unit)? = null,
        focusFunc: ((cell: Cell) -> Unit)? = null
    ): Cell {
        return normalCellHelper.resetButton(index, text, clickFunc, focusFunc)!!
    }

    /**
     * Same precondition as resetButton, and getVButton below holds it for vertical buttons.
     */
    private fun getButton(index: Int): Cell {
        return normalCellHelper.getButton(index)!!
    }

    private fun getVButton(index: Int): Cell {
        return normalCellHelper.getVButton(index)!!
    }

    private fun removeButtons() {
        normalCellHelper.removeButtons()
    }

    /**
     * Unlike setLoadingTip, this leaves the root description untouched.
     */
    private fun setLoadingImg(img: Any?, showAnim: Boolean): XGMDialog {
        loadingManager.setLoadingImg(img, showAnim)
        return this
    }

    private fun setLoadingTip(tip: String): XGMDialog {
        rootCell.setDesc("loading:$tip")
        loadingManager.setLoadingTip(tip)
        return this
    }

    /**
     * Switches to the loading layout, animating the change when the dialog is already up and
     * simply showing it otherwise.
     */
    private fun showLoading(
        img: Any?, text: String?, showAnim: Boolean,
        timer: Long, func: ((cell: Cell) -> Unit)? = null
    ): XGMDialog {
        // The description changes before show() runs, so a dialog first shown through here reports
        // under "dialog#loading:" plus the text. A null text gives "loading:null".
        rootCell.setDesc("loading:$text")
        loadingManager.showLoading(img, text, showAnim, func)
        if (isShowing) {
            // Alpha runs from 0xff to 0 over 300 ms, and the lifecycle listener sets the normal
            // layout to GONE, stored as a byte.
            AlphaToAction().from(0xff).to(0).duration(300)
                .setLifeCycleListener { normalCellHelper.layoutRoot.visibility = View.GONE.toByte() }
                .start(normalCellHelper.layoutRoot)
            // Posted 200 ms later on the main thread, so the resize starts partway into the fade.
            // Both roots' width and height are read when the runnable runs, not when it is posted.
            Threads.postToMain(
                {
                    MeasureToAction()
                        .from(normalCellHelper.root.width, normalCellHelper.root.height)
                        .to(loadingManager.root.width, loadingManager.root.height)
                        .duration(500)
                        .interpolator(DecelerateInterpolator())
                        .setLifeCycleListener { normalCellHelper.root.visibility = View.GONE.toByte() }
                        .start(normalCellHelper.root)
                }, 200L
            )
        } else {
            // Not yet showing: show() leaves the normal root as it is when the loading root is
            // already VISIBLE.
            show()
        }
        // Runs in both branches, so the timer applies either way; -1 or 0 only clears a pending
        // cancel.
        delayCancel(timer)
        return this
    }

    private fun setHeadLayout(cell: Cell): XGMDialog {
        normalCellHelper.setHeadLayout(cell)
        return this
    }

    private fun setContentLayout(cell: Cell): XGMDialog {
        normalCellHelper.setContentLayout(cell)
        return this
    }

    /**
     * The pending cancel is always removed first, so calls never stack. For example, timer 3000
     * followed by timer -1 means no cancel happens, and a positive timer posts cancel() that many
     * milliseconds later.
     */
    private fun delayCancel(timer: Long = -1) {
        Threads.removeInMain(delayRunnable)
        if (timer <= 0) return
        Threads.postToMain(delayRunnable, timer)
    }

    private fun requestFocus() {
        rootCell.requestFocus()
    }

    override fun show() {
        registerDataReporter()
        // These GlobalConfig flags are shared by all code reading them, not kept per dialog; they
        // stay off while the dialog is up, and dismiss() sets them back to true.
        GlobalConfig.FOCUS_SCALE = false
        GlobalConfig.FOCUS_CHANGE_3D = false
        // The normal root is forced VISIBLE only when the loading root is not, so after a loading
        // phase the normal layout returns only once the loading root stops being VISIBLE.
        if (loadingManager.root.visibility != View.VISIBLE.toByte()) {
            normalCellHelper.root.visibility = View.VISIBLE.toByte()
        }
        super.show()
        // Focus is applied when the CellView attaches, not right after super.show(): first the
        // path to defaultButton, then the root requests focus. The listener removes itself on
        // detach, so each show() adds a fresh one without piling up.
        cellView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                defaultButton?.let { rootCell.focusManager?.setFocusPath(rootCell, it) }
                requestFocus()
            }

            override fun onViewDetachedFromWindow(p0: View) {
                cellView.removeOnAttachStateChangeListener(this)
            }
        })
        // Report keys are built from rootCell.desc at call time. dismiss() reports under the
        // key recorded here.
        val key = "dialog#${rootCell.desc}"
        reportKey = key
        DataReporter.onForeground(key, cellView)
        iDataReporter?.onForeground(key, rootCell)
    }

    /**
     * Reverses show(): flags back on, pending auto-cancel dropped, and focus cleared before
     * super.dismiss(). After that the loading helper is released and background is reported.
     */
    override fun dismiss() {
        GlobalConfig.FOCUS_SCALE = true
        GlobalConfig.FOCUS_CHANGE_3D = true
        Threads.removeInMain(delayRunnable)
        rootCell.focusManager?.setFocus(null)
        super.dismiss()
        loadingManager.release()
        // The fallback covers a dismiss with no earlier show(). reportKey is never cleared, so a
        // later dismiss without a new show reuses the old key. Reporting order here is
        // iDataReporter then DataReporter, the reverse of show().
        val key = reportKey ?: "dialog#${rootCell.desc}"
        iDataReporter?.onBackground(key, rootCell)
        DataReporter.onBackground(key, cellView)
        ReportManager.setCellEventCollector(eventCollector)
    }

    /**
     * Chainable facade over the private methods. Because it is inner, it edits this dialog
     * directly, and build() returns that same dialog.
     */
    inner class Builder : XDialog {

        override fun addButton(
            text: String,
            btnType: Int,
            defaultFocus: Boolean,
            onItemClick: ((Int, XDialog) -> Unit)?,
            focusFunc: ((cell: Cell) -> Unit)?
        ): XDialog {
            // Wraps onItemClick so the helper's index is forwarded together with this Builder. A
            // null onItemClick still installs a wrapper that does nothing.
            this@XGMDialog.addButton(text, btnType, defaultFocus, {
                onItemClick?.invoke(it, this)
            }, focusFunc)
            return this
        }

        override fun addButton(
            text: String,
            onItemClick: ((Int, XDialog) -> Unit)?
        ): XDialog {
            // Short form: type 0, no default focus, no focus callback.
            this@XGMDialog.addButton(text, 0, false, {
                onItemClick?.invoke(it, this)
            }, null)
            return this
        }

        override fun resetButton(
            index: Int,
            text: String,
            onItemClick: ((Int, XDialog) -> Unit)?,
            focusFunc: ((cell: Cell) -> Unit)?
        ): XDialog {
            // Unlike addButton, the wrapper ignores the index the helper passes and reports the
            // index given here. A null onItemClick passes null instead of a wrapper.
            this@XGMDialog.resetButton(index, text, onItemClick?.let { { _ -> it.invoke(index, this) } }, focusFunc)
            return this
        }

        override fun getButton(index: Int): Cell {
            return this@XGMDialog.getButton(index)
        }

        override fun getRoot(): Cell {
            return rootCell
        }

        override fun removeButtons(): XDialog {
            this@XGMDialog.removeButtons()
            return this
        }

        override fun addVButton(
            text: String,
            btnType: Int,
            defaultFocus: Boolean,
            onItemClick: ((Int, XDialog) -> Unit)?,
            focusFunc: ((cell: Cell) -> Unit)?
        ): XDialog {
            // Arguments follow the outer addVButton order, with clickFunc before defaultFocus.
            this@XGMDialog.addVButton(text, btnType, {
                onItemClick?.invoke(it, this)
            }, defaultFocus, focusFunc)
            return this
        }

        override fun addVButton(
            text: String,
            onItemClick: ((Int, XDialog) -> Unit)?
        ): XDialog {
            this@XGMDialog.addVButton(text, 0, {
                onItemClick?.invoke(it, this)
            }, false, null)
            return this
        }

        override fun resetVButton(
            index: Int,
            text: String,
            onItemClick: ((Int, XDialog) -> Unit)?,
            focusFunc: ((cell: Cell) -> Unit)?
        ): XDialog {
            // Same index rule as resetButton.
            this@XGMDialog.resetVButton(index, text, onItemClick?.let { { _ -> it.invoke(index, this) } }, focusFunc)
            return this
        }

        override fun getVButton(index: Int): Cell {
            return this@XGMDialog.getVButton(index)
        }

        override fun removeVButtons(): XDialog {
            this@XGMDialog.removeVButtons()
            return this
        }

        override fun setTitle(text: String?): XDialog {
            this@XGMDialog.setTitle(text)
            return this
        }

        override fun setTitleRes(resId: Int): XDialog {
            // Resource variants resolve the string through Supports, then follow the setters'
            // null-ignoring rule.
            this@XGMDialog.setTitle(Supports.getString(resId))
            return this
        }

        override fun setDesc(text: String?): XDialog {
            this@XGMDialog.setDesc(text)
            return this
        }

        override fun setDescRes(resId: Int): XDialog {
            this@XGMDialog.setDesc(Supports.getString(resId))
            return this
        }

        override fun setDataDesc(text: String?): XDialog {
            this@XGMDialog.setDataDesc(text)
            return this
        }

        /**
         * Updates the image and the tip only for non-null arguments and restarts the auto-cancel
         * timer. It neither shows the dialog nor runs the layout switch of showLoading.
         */
        override fun setLoading(img: Any?, text: String?, showAnim: Boolean, timer: Long) {
            img?.let { setLoadingImg(img, showAnim) }
            text?.let { setLoadingTip(it) }
            delayCancel(timer)
        }

        override fun showLoading(
            img: Any?,
            text: String?,
            showAnim: Boolean,
            timer: Long,
            func: ((XDialog) -> Unit)?
        ) {
            // func is always wrapped, so the helper gets a non-null callback even when func is
            // null.
            this@XGMDialog.showLoading(img, text, showAnim, timer, {
                func?.invoke(this)
            })
        }

        override fun showLoading(text: String?) {
            // Uses the default loading image, animated, with timer -1: any pending auto-cancel is
            // cleared and none is set.
            showLoading(R.drawable.ic_icon_loading, text, true, -1, null)
        }

        override fun setHeadLayout(cell: Cell): XDialog {
            this@XGMDialog.setHeadLayout(cell)
            return this
        }

        override fun setContentLayout(cell: Cell): XDialog {
            this@XGMDialog.setContentLayout(cell)
            return this
        }

        override fun dispatchKeyEvent(backKey: Boolean, homeKey: Boolean): XDialog {
            this@XGMDialog.dispatchKeyEvent(backKey, homeKey)
            return this
        }

        override fun requestFocus(): XDialog {
            this@XGMDialog.requestFocus()
            return this
        }

        override fun build(): XGMDialog {
            return this@XGMDialog
        }

        /**
         * show() runs first, then the timer. For example, show(5000) cancels the dialog about 5 s
         * after showing unless another delayCancel call replaces it.
         */
        override fun show(timer: Long) {
            this@XGMDialog.show()
            delayCancel(timer)
        }

        override fun show() {
            // -1 means no auto-cancel, and it also clears one left from an earlier call.
            show(-1)
        }

        /**
         * Android's Dialog.cancel also dismisses, so the dismiss() reporting runs here as well.
         */
        override fun cancel() {
            this@XGMDialog.cancel()
        }

        override fun dismiss() {
            this@XGMDialog.dismiss()
        }

        override fun isShowing(): Boolean {
            return this@XGMDialog.isShowing
        }

        /**
         * The listener setters pass straight to the underlying Android Dialog.
         */
        override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
            this@XGMDialog.setOnShowListener(listener)
        }

        override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
            this@XGMDialog.setOnCancelListener(listener)
        }

        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            this@XGMDialog.setOnDismissListener(listener)
        }

        override fun setOnKeyListener(listener: DialogInterface.OnKeyListener?) {
            this@XGMDialog.setOnKeyListener(listener)
        }

    }
}
