/*
 * Builds the placeholder page cells shown in place of content: error pages chosen by classifying a
 * throwable with ErrorUtils.getErrorType, custom retry pages, loading pages and empty-data pages.
 * For a classified error, the no-network page is used only for error type 1; every other type gets
 * the retry page. In both cases the localized message that comes back with the type is filled in.
 */
package com.pelraren.xbase.page

import android.content.Context
import androidx.annotation.DrawableRes
import com.pelraren.view.cell.Cell
import com.pelraren.xbase.impl.IBaseErrorPageCell
import com.pelraren.xbase.util.ErrorUtils

object PageCellFactory {

    /**
     * Returns the root cell of the chosen error page. getErrorPage returns the page object itself,
     * so callers can keep updating it.
     */
    fun getErrorPageCell(
        context: Context,
        throwable: Throwable?,
        forceWhiteTheme: Boolean = false,
        retryFunc: (() -> Unit)? = null // 重试点击事件
    ): Cell {
        val errorType = ErrorUtils.getErrorType(context, throwable)
        // Type 1 is what getErrorType reports when NetUtil finds no network. Types 0, 2 and 3
        // (default, network exception, business error) all go to the retry page.
        val errorCell: DefaultErrorPageCell = if (errorType.errorType == 1) { // 没有网络
            NoNetworkErrorPageCell(forceWhiteTheme, retryFunc)
        } else {
            RetryErrorPageCell(forceWhiteTheme, retryFunc)
        }
        return errorCell.updateErrorInfo(errorType.errorMessage).getRootCell()
    }

    fun getErrorPage(
        context: Context,
        throwable: Throwable?,
        forceWhiteTheme: Boolean = false,
        retryFunc: (() -> Unit)? = null
    ): IBaseErrorPageCell {
        val errorType = ErrorUtils.getErrorType(context, throwable)
        val errorCell: DefaultErrorPageCell = if (errorType.errorType == 1) { // 没有网络
            NoNetworkErrorPageCell(forceWhiteTheme, retryFunc)
        } else {
            RetryErrorPageCell(forceWhiteTheme, retryFunc)
        }
        return errorCell.updateErrorInfo(errorType.errorMessage)
    }

    fun getErrorPageCell(
        context: Context,
        throwable: Throwable?,
        retryFunc: (() -> Unit)? = null
    ): Cell {
        // Delegates with forceWhiteTheme set to false.
        return getErrorPageCell(context, throwable, false, retryFunc)
    }

    fun getCustomPageCell(
        drawable: Any? = null,
        tip: String? = null,
        forceWhiteTheme: Boolean = false,
        retryFunc: (() -> Unit)? = null
    ): Cell {
        // Always uses the retry page. A null tip or drawable skips that update, so the page keeps
        // what it set up itself.
        val errorCell = RetryErrorPageCell(forceWhiteTheme, retryFunc)
        tip?.let {
            errorCell.updateErrorInfo(it)
        }
        drawable?.let {
            errorCell.updateImage(it)
        }
        return errorCell
    }

    fun getLoadingPageCell(
        forceWhiteTheme: Boolean = false
    ): LoadingPageCell {
        return LoadingPageCell(forceWhiteTheme)
    }

    fun getEmptyPageCellWithTitle(
        @DrawableRes
        iconResId: Int,
        title: String,
        tipInfo: String? = null,
        forceWhiteTheme: Boolean = false
    ): NoDataPageCell {
        return NoDataPageCell(true, iconResId, title, tipInfo, forceWhiteTheme)
    }

    fun getEmptyPageCell(
        tipInfo: String? = null,
        forceWhiteTheme: Boolean = false
    ): NoDataPageCell {
        // Named arguments leave the other NoDataPageCell parameters at their defaults.
        // getEmptyPageCellWithTitle passes true, an icon and a title explicitly.
        return NoDataPageCell(tipInfo = tipInfo, forceWhiteTheme = forceWhiteTheme)
    }

}
