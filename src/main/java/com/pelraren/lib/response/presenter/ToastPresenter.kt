/*
 * Shows entity.opUrl as a toast; a null opUrl returns before toast is called, so nothing is shown.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import com.pelraren.base.common.service.ext.toast
import com.pelraren.lib.response.entity.ResponseEntity

/** TYPE_TOAST: shows opUrl as the toast's text. */
internal object ToastPresenter : IRPresenter {
    private const val TAG = "ToastPresenter"
    override fun getTAG(): String = TAG

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        toast(context, entity.opUrl ?: return)
    }
}
