/*
 * Parses opUrl into an intent and starts it as a service when AppIntentUtil's service check for
 * appPkgName and minSupportAppVersion passes; otherwise it downloads appPkgName.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import android.content.Intent
import com.pelraren.base.common.service.ext.toService
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.util.AppIntentUtil

/** TYPE_SERVICE: starts opUrl, an intent URI, as a service. */
internal object ServicePresenter : IRPresenter {
    private const val TAG = "ServicePresenter"
    override fun getTAG(): String = TAG

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        tryCatchForExcIntent {
            val intent = Intent.parseUri(entity.opUrl, 0)
            // No compatResponse check runs here and checkAgreement is unused, so any caller
            // reaches the version check directly.
            if (AppIntentUtil.checkServiceIntentMinVersion(context, intent, entity.appPkgName, entity.minSupportAppVersion)) {
                toService(context, intent)
            } else {
                download(context, entity)
            }
        }
    }
}
