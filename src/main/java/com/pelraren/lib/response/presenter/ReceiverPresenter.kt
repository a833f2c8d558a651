/*
 * Parses opUrl into an intent and broadcasts it when AppIntentUtil's receiver check for appPkgName
 * and minSupportAppVersion passes; otherwise it downloads appPkgName.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import android.content.Intent
import com.pelraren.base.common.service.ext.toReceiver
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.util.AppIntentUtil

/** TYPE_RECEIVER: sends opUrl, an intent URI, as a broadcast to the receivers that match it. */
internal object ReceiverPresenter : IRPresenter {
    private const val TAG = "ReceiverPresenter"
    override fun getTAG(): String = TAG

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        tryCatchForExcIntent {
            val intent = Intent.parseUri(entity.opUrl, 0)
            // Unlike IQiYiPresenter, no compatResponse check runs first, checkAgreement is unused,
            // and the intent's package stays as opUrl sets it.
            if (AppIntentUtil.checkReceiverIntentMinVersion(context, intent, entity.appPkgName, entity.minSupportAppVersion)) {
                toReceiver(context, intent)
            } else {
                download(context, entity)
            }
        }
    }
}
