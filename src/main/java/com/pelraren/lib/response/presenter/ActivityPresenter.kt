/*
 * Turns a ResponseEntity into an activity launch. launch calls launchActivityCheckApp, which
 * parses opUrl as an intent URI. If its checkAppPkg extra names a package that is not installed,
 * that package goes into appPkgName and download is called. Otherwise launchActivity reparses the
 * URI and clears its selector and URI-grant flags. It then enters the Tencent agreement flow, or
 * starts the activity when AppIntentUtil's version check passes and calls download when it fails.
 * Both launch paths run inside tryCatchForExcIntent, so parse or start errors are only logged.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelraren.base.common.service.ext.launchGlobalUI
import com.pelraren.base.common.service.ext.toast
import com.pelraren.lib.response.PConfig
import com.pelraren.lib.response.R
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.toActivityCompat
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.receiver.TencentAgreementReceiver
import com.pelraren.lib.response.util.AppIntentUtil
import com.pelraren.util.appinfo.AppUtils

internal object ActivityPresenter : IRPresenter {

    private const val PARAM_CHECK_INSTALLED = "checkAppPkg"

    private const val PARAM_CHECK_AGREEMENT = "checkAgreement"

    private const val TYPE_AGREEMENT_TENCENT = "tencent"

    private const val TAG = "ActivityPresenter"
    override fun getTAG(): String = TAG


    override fun compatResponse(context: Context, entity: ResponseEntity): Boolean {
        return super.compatResponse(context, entity)
    }

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        launchActivityCheckApp(
            context = context,
            entity = entity,
            checkAgreement = checkAgreement
        )
    }

    private fun launchActivityCheckApp(
        context: Context,
        entity: ResponseEntity,
        checkAgreement: Boolean
    ) {
        tryCatchForExcIntent {
            val intent = Intent.parseUri(entity.opUrl, 0)
            val checkedApp = intent?.getStringExtra(PARAM_CHECK_INSTALLED)
            if (PConfig.OPEN_LOG) Log.d(TAG, "launchActivityCheckApp:$checkedApp ")
            // Kotlin's or does not short-circuit, so isInstalled is still evaluated when
            // checkedApp is null or empty; a missing extra makes the left side true and goes
            // straight to launchActivity.
            if (checkedApp.isNullOrEmpty() or AppUtils.isInstalled(context, checkedApp)) {
                launchActivity(
                    context = context,
                    entity = entity,
                    checkAgreement = checkAgreement,
                )
            } else {
                if (PConfig.OPEN_LOG) Log.d(TAG, "launchActivityCheckApp:$checkedApp , no installed")
                // This mutates the caller's entity so that download receives the missing app's
                // package instead of the original appPkgName.
                entity.appPkgName = checkedApp
                download(context, entity)
            }
        }
    }

    internal fun launchActivity(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        tryCatchForExcIntent {
            if (PConfig.OPEN_LOG) Log.d(
                TAG,
                " launchActivity   ResponseManager  entity.opUrl:${entity.opUrl}"
            )

            val intent: Intent = Intent.parseUri(entity.opUrl, 0)
            // Clearing the selector and masking off the four URI-grant flags means the parsed URI
            // cannot pick a different target through a selector or pass URI permissions to the
            // started activity.
            intent.selector = null
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()

            // The agreement flow runs only when checkAgreement is true and the checkAgreement
            // extra equals "tencent"; the and here does not short-circuit either.
            if (checkAgreement and (TYPE_AGREEMENT_TENCENT == intent.getStringExtra(PARAM_CHECK_AGREEMENT))) {

                launchTencentAgreement(context, entity)
            } else {

                if (AppIntentUtil.checkActivityIntentMinVersion(
                        context,
                        intent,
                        entity.appPkgName,
                        entity.minSupportAppVersion
                    )
                ) {
                    if (PConfig.OPEN_LOG) Log.d(
                        TAG, " launchActivity   ResponseManager  OPEN-APP"
                    )
                    // toActivityCompat swallows start failures, so sendOpenAppPkg still runs even
                    // if the activity did not open.
                    toActivityCompat(context = context, intent = intent)

                    this@ActivityPresenter.sendOpenAppPkg(context, entity.appPkgName)
                } else {
                    this@ActivityPresenter.download(context, entity)
                }
            }

        }
    }

    /**
     * The first callback reruns launch with checkAgreement false, which skips the agreement branch
     * and avoids looping. The second calls launchAgreement, and the trailing one shows
     * response_open_fail.
     */
    internal fun launchTencentAgreement(context: Context, entity: ResponseEntity) {
        launchGlobalUI {
            TencentAgreementReceiver.launch(this, context, {
                if (PConfig.OPEN_LOG) Log.d(TAG, "launch: open")
                launch(context, entity, false)
            }, {
                if (PConfig.OPEN_LOG) Log.d(TAG, "launch: agreement")
                TencentAgreementReceiver.launchAgreement(context)
            }) {
                if (PConfig.OPEN_LOG) Log.d(TAG, "launch: timeOut")
                toast(context, R.string.response_open_fail)
            }
        }
    }
}
