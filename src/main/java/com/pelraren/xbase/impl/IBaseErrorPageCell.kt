/*
 * Declares a chainable contract for an error page cell: the update and listener methods return an
 * IBaseErrorPageCell, and getRootCell exposes the cell to place in a layout.
 */
package com.pelraren.xbase.impl

import androidx.annotation.StringRes
import com.pelraren.view.cell.Cell

interface IBaseErrorPageCell {
    fun getRootCell(): Cell
    fun updateImage(obj: Any): IBaseErrorPageCell
    fun updateErrorInfo(txt: String): IBaseErrorPageCell
    fun updateErrorInfo(@StringRes resId: Int): IBaseErrorPageCell

    fun setOnButtonClickListener(onClickListener: (view: Cell) -> Unit): IBaseErrorPageCell
    fun getButton(): Cell?

    fun updateButtonText(@StringRes resId: Int): IBaseErrorPageCell
    fun updateButtonText(text: String): IBaseErrorPageCell

}
