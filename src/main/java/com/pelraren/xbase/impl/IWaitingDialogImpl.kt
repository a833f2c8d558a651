/*
 * Supplies default implementations that send waiting, error and empty-page display to the nullable
 * mWaitingDialog; when it is null, the safe calls make each method do nothing. Most methods catch
 * and print any Throwable instead of rethrowing it. cancelWaiting marks the dialog canceled, and a
 * showWaiting call made with forceShow false checks that mark and skips the show. The coroutine
 * variants move to the main dispatcher and wait before showing or closing.
 */
package com.pelraren.xbase.impl

import androidx.annotation.DrawableRes
import com.pelraren.IDataReporter
import com.pelraren.xbase.XLoadingDialog
import com.pelraren.xbase.page.PageCellFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

interface IWaitingDialogImpl {

    val mWaitingDialog: XLoadingDialog?

    fun isWaitingShowing(): Boolean = mWaitingDialog?.isShowing() ?: false
    fun isCanceled(): Boolean = mWaitingDialog?.isCanceled() ?: false

    fun showWaiting(msg: String? = null, forceShow: Boolean = true, func: (() -> Unit)? = null) {
        try {
            // With forceShow false, a dialog that reports itself canceled is not reopened.
            if (!forceShow && isCanceled()) {
                return
            }
            mWaitingDialog?.setTitle(msg)
            mWaitingDialog?.show(func)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The show runs after delayTime, 400 ms by default; if cancelWaiting runs at 150 ms and
     * forceShow is false, the delayed show returns early once the dialog reports canceled.
     */
    fun showWaiting(scope: CoroutineScope, forceShow: Boolean = true, delayTime: Long = 400, func: (() -> Unit)? = null) {
        scope.launch(Dispatchers.Main) {
            delay(delayTime)
            showWaiting(null, forceShow, func)
        }
    }

    fun showWaiting(forceShow: Boolean = true, func: (() -> Unit)? = null) {
        showWaiting(null, forceShow, func)
    }

    fun showError(drawable: Any? = null, tip: String? = null, retryFunc: (() -> Unit)? = null, clickBackFunc: (() -> Unit)? = null) {
        try {
            // The arguments are only evaluated when the dialog is non-null; the ?: false covers a
            // null on the second read of the property.
            mWaitingDialog?.showError(PageCellFactory.getCustomPageCell(drawable, tip, mWaitingDialog?.forceWhiteTheme
                    ?: false, retryFunc), clickBackFunc)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showError(throwable: Throwable?, retryFunc: (() -> Unit)? = null) {
        showError(throwable, retryFunc, null)
    }

    fun showError(throwable: Throwable?, retryFunc: (() -> Unit)? = null, clickBackFunc: (() -> Unit)? = null) {
        try {
            mWaitingDialog?.showError(throwable, retryFunc, clickBackFunc)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun cancelWaiting() {
        try {
            mWaitingDialog?.apply {
                // The canceled mark is set even when nothing is showing, so later non-forced shows
                // are skipped.
                setCanceled()
                if (isShowing()) {
                    cancel();
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Suspends until the cancel has run on the main dispatcher and resumes with true, or with
     * false if an exception was caught. The delay applies only while the dialog is showing.
     */
    suspend fun cancelWaiting(scope: CoroutineScope, delayTime: Long = 300) = suspendCancellableCoroutine<Boolean> { cont ->
        scope.launch(Dispatchers.Main) {
            try {
                if (isWaitingShowing()) {
                    if (delayTime > 0) {
                        delay(delayTime)
                    }
                }
                cancelWaiting()
                // The isActive checks stop a second resume, so the false at the end only takes
                // effect when the try did not resume.
                if (cont.isActive) {
                    cont.resume(true)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (cont.isActive) {
                cont.resume(false)
            }
        }
    }

    fun setDataReporter(iDataReporter: IDataReporter) {
        mWaitingDialog?.setDataReporter(iDataReporter)
    }

    fun showEmptyPage(@DrawableRes iconResId: Int, title: String, tipInfo: String? = null, clickBackFunc: (() -> Unit)? = null) {
        mWaitingDialog?.showEmptyPage(iconResId, title, tipInfo = tipInfo, clickBackFunc = clickBackFunc)
    }
}
