/*
 * Shows a dialog whose content is a cell tree. The constructor puts the helper's horizontal layout
 * under rootCell and sets it as the content view. The inner Builder forwards chained calls to
 * private setters that fill the title, description and buttons through that helper. show() turns
 * two global focus flags off, adds a listener that focuses the default button once the view is
 * attached, and reports foreground under a key built from rootCell's desc. dismiss() turns the
 * flags back on, clears focus, drops any pending auto-cancel and reports background under the same
 * key.
 */
package com.pelraren.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.View
import com.pelraren.IDataReporter
import com.pelraren.collectionsdk.DataReporter
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellView
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.utils.ReportManager
import com.pelraren.view.cell.utils.Threads
import com.pelraren.widget.R

/**
 * 横向的Dialog，支持多按钮
 *
 */
open class HorizontalDialog @JvmOverloads constructor(
    context: Context,
    styleRes: Int = R.style.XGMDialogStyleV1
) : BaseDialog(context, styleRes) {

    private val horizontalCellHelper = HorizontalCellHelper()

    private val rootCell = DialogCellFactory.createFullRoot()

    private val cellView = CellView(this.context, false).setRoot(rootCell)
    /**
     * Set by addButton with defaultFocus; the last such call wins, and show() routes focus to it
     * on attach.
     */
    private var defaultButton: Cell? = null
    var iDataReporter: IDataReporter? = null

    init {
        cellView.setBackgroundTransparent()
        setContentView(cellView)

        rootCell.addCell(horizontalCellHelper.root)
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        if (window?.windowManager != null) {
            resetWH()
        }
    }


    /**
     * Besides showing the text, the title becomes rootCell's desc, which forms the report key
     * "dialog#<desc>" in show() and dismiss().
     */
    private fun setTitle(text: String?) = apply {
        if (text == null) return@apply
        rootCell.setDesc(text)
        horizontalCellHelper.setTitle(text)
    }

    private fun setDesc(text: String?) = apply {
        if (text == null) return@apply
        horizontalCellHelper.setDesc(text)
    }

    /**
     * Changes only the report key and shows no text. Whichever of setTitle or setDataDesc runs
     * last decides it: setTitle("A") then setDataDesc("B") reports under "dialog#B".
     */
    private fun setDataDesc(text: String?) = apply {
        if (text == null) return@apply
        rootCell.setDesc(text)
    }

    private fun addButton(
        text: String,
        btnType: Int = 2,
        clickFunc: ((pos: Int) -> Unit)? = null,
        defaultFocus: Boolean = false,
        focusFunc: ((itemCell: Cell) -> Unit)? = null
    ) = horizontalCellHelper.addButton(text, btnType, clickFunc, focusFunc).apply {
        // The helper can return null; defaultButton then keeps its earlier value.
        if (this != null && defaultFocus) {
            defaultButton = this
        }
    }

    private fun getButton(index: Int) = horizontalCellHelper.getButton(index)

    /**
     * Chaining facade over this dialog: each setter returns the same Builder, and click callbacks
     * receive that Builder as their dialog argument.
     */
    inner class Builder : IHorizontalDialog {
        override fun getRoot(): Cell = this@HorizontalDialog.rootCell

        override fun setTitle(text: String?): IHorizontalDialog = this.apply {
            this@HorizontalDialog.setTitle(text)
        }

        override fun setTitleRes(resId: Int): IHorizontalDialog  = this.apply {
            this@HorizontalDialog.setTitle(Supports.getString(resId))
        }

        override fun setDesc(text: String?): IHorizontalDialog = this.apply {
            this@HorizontalDialog.setDesc(text)
        }

        override fun setDescRes(resId: Int): IHorizontalDialog = this.apply {
            this@HorizontalDialog.setDesc(Supports.getString(resId))
        }

        override fun setDataDesc(text: String?): IHorizontalDialog = this.apply {
            this@HorizontalDialog.setDataDesc(text)
        }

        override fun addButton(
            text: String,
            btnType: Int,
            defaultFocus: Boolean,
            onItemClick: ((pos: Int, dialog: IHorizontalDialog?) -> Unit)?,
            focusFunc: ((itemCell: Cell) -> Unit)?
        ): IHorizontalDialog {
            return this.apply {
                // Adapts the two-argument callback to the helper's position-only one, passing this
                // Builder (the apply receiver) as the dialog.
                this@HorizontalDialog.addButton(
                    text,
                    btnType,
                    clickFunc = { pos ->
                        onItemClick?.invoke(pos, this)
                    },
                    defaultFocus,
                    focusFunc = focusFunc
                )
            }
        }

        override fun addButton(
            text: String,
            onItemClick: ((pos: Int, dialog: IHorizontalDialog?) -> Unit)?
        ): IHorizontalDialog {
            return this.apply {
                // Same as the full overload with btnType 2, no default focus and no focusFunc.
                this@HorizontalDialog.addButton(
                    text,
                    2,
                    clickFunc = { pos ->
                        onItemClick?.invoke(pos, this)
                    },
                    false
                )
            }
        }

        override fun getButton(index: Int): Cell? = this@HorizontalDialog.getButton(index)

        override fun requestFocus(): IHorizontalDialog = this.apply { this@HorizontalDialog.requestFocus() }

        override fun build(): HorizontalDialog = this@HorizontalDialog

        // Shows first, then schedules the auto-cancel; a timer of zero or less only clears an
        // earlier pending one.
        override fun show(timer: Long) {
            this@HorizontalDialog.show()
            this@HorizontalDialog.delayCancel(timer)
        }

        override fun show() = show(-1)

        override fun cancel() = this@HorizontalDialog.cancel()

        override fun dismiss() = this@HorizontalDialog.dismiss()

        override fun isShowing() = this@HorizontalDialog.isShowing

        override fun setOnShowListener(listener: DialogInterface.OnShowListener?) =
            this@HorizontalDialog.setOnShowListener(listener)

        override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) =
            this@HorizontalDialog.setOnCancelListener(listener)

        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) =
            this@HorizontalDialog.setOnDismissListener(listener)

        override fun setOnKeyListener(listener: DialogInterface.OnKeyListener?) =
            this@HorizontalDialog.setOnKeyListener(listener)

        override fun setDataReporter(dataReporter: IDataReporter) {
            this@HorizontalDialog.setDataReporter(dataReporter)
        }

    }

    /**
     * The earlier post is removed first, so a repeated show(timer) replaces the previous countdown
     * rather than adding to it.
     */
    private fun delayCancel(delay: Long = -1) {
        Threads.removeInMain(delayRunnable)
        if (delay <= 0) return
        Threads.postToMain(delayRunnable, delay)
    }

    private val delayRunnable = Runnable { cancel() }

    private fun requestFocus() {
        rootCell.requestFocus()
    }

    override fun show() {
        registerDataReporter()
        // These flags live in GlobalConfig, not in this dialog, and dismiss() sets both back to
        // true instead of restoring their earlier values.
        GlobalConfig.FOCUS_SCALE = false
        GlobalConfig.FOCUS_CHANGE_3D = false
        super.show()

        // A new listener is added on each show and removes itself on detach, so it serves one
        // attach cycle. Focus goes to defaultButton only once the view is attached.
        cellView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (defaultButton != null) {
                    rootCell.focusManager?.setFocusPath(rootCell, defaultButton)
                }
                this@HorizontalDialog.requestFocus()
            }

            override fun onViewDetachedFromWindow(v: View) {
                cellView.removeOnAttachStateChangeListener(this)
            }
        })
        // Both reporters use the same key as dismiss(), so desc has to be set before show() for
        // the two events to match.
        DataReporter.onForeground("dialog#${rootCell.desc}", cellView)
        iDataReporter?.onForeground("dialog#${rootCell.desc}", rootCell)
    }

    fun setDataReporter(iDataReporter: IDataReporter) {
        this.iDataReporter = iDataReporter
    }

    override fun dismiss() {
        // Removes any pending auto-cancel so it does not run after this dismissal.
        Threads.removeInMain(delayRunnable)
        GlobalConfig.FOCUS_SCALE = true
        GlobalConfig.FOCUS_CHANGE_3D = true
        rootCell.focusManager?.setFocus(null)
        super.dismiss()
        DataReporter.onBackground("dialog#${rootCell.desc}", cellView)
        ReportManager.setCellEventCollector(eventCollector)
        iDataReporter?.onBackground("dialog#${rootCell.desc}", rootCell)
    }
}
