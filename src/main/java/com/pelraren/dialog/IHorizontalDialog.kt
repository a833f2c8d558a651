/*
 * Declares the chainable API for building and showing a horizontal cell dialog. Text and button
 * setters return the dialog for further calls, and the other members show it, close it and observe
 * it.
 */
package com.pelraren.dialog

import android.content.DialogInterface
import com.pelraren.IDataReporter
import com.pelraren.view.cell.Cell

interface IHorizontalDialog {

    fun setTitle(text: String? = null): IHorizontalDialog

    fun setTitleRes(resId: Int): IHorizontalDialog

    fun setDesc(text: String? = null): IHorizontalDialog

    fun setDescRes(resId: Int): IHorizontalDialog

    fun setDataDesc(text: String? = null): IHorizontalDialog

    /**
     * 添加按钮
     *
     * @param text      按钮文案
     * @param defaultFocus 是否默认获取焦点
     * @param onItemClick   按钮点击
     */
    fun addButton(
        text: String,
        btnType: Int = 2,
        defaultFocus: Boolean = false,
        onItemClick: ((pos: Int, dialog: IHorizontalDialog?) -> Unit)? = null,
        focusFunc: ((itemCell: Cell) -> Unit)? = null
    ): IHorizontalDialog

    fun addButton(
        text: String,
        onItemClick: ((pos: Int, dialog: IHorizontalDialog?) -> Unit)? = null
    ): IHorizontalDialog

    /**
     * index counts children of the button layout, the same position passed to onItemClick.
     */
    fun getButton(index: Int): Cell?

    fun getRoot(): Cell

    fun requestFocus(): IHorizontalDialog

    fun build(): HorizontalDialog

    /**
     * A timer of zero or less shows the dialog with no auto-cancel; the default -1 is also what
     * show() uses.
     */
    fun show(timer: Long = -1)

    fun show()

    fun cancel()

    fun dismiss()

    fun isShowing(): Boolean

    fun setOnShowListener(listener: DialogInterface.OnShowListener?)

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?)

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?)

    fun setOnKeyListener(listener: DialogInterface.OnKeyListener?)

    fun setDataReporter(dataReporter: IDataReporter)
}
