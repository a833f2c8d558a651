/*
 * Builds an iQiyi intent from opUrl and forces its action to the detail or full-screen detail
 * action and its package to iQiyi. It starts the intent when the installed app passes the version
 * check, and otherwise downloads iQiyi. compatResponse runs first, so a caller that is not allowed
 * gets nothing, not even a download.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import android.content.Intent
import com.pelraren.lib.response.PConstant
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.toActivityCompat
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.util.AppIntentUtil

/**
 * TYPE_IQIYI and the full-screen types: opens iQiyi's detail page, or its full-screen play when
 * entity.fullScreen, with opUrl's intent; only for the callers CheckManager allows.
 */
internal object IQiYiPresenter : IRPresenter {
    private const val TAG = "IQiYiPresenter"
    override fun getTAG(): String = TAG

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        if (!compatResponse(context, entity)) return
        tryCatchForExcIntent {
            // Data and extras come from opUrl; only the action and package are replaced, so
            // whatever action opUrl names has no effect.
            val intent = Intent.parseUri(entity.opUrl, 0)
                .setAction(if (entity.fullScreen) PConstant.ACTION_TO_IQIYI_DETAIL_FULLSCREEN else PConstant.ACTION_TO_IQIYI_DETAIL)
                .setPackage(PConstant.PKG_IQIYI)
            if (AppIntentUtil.checkActivityIntentMinVersion(context, intent, PConstant.PKG_IQIYI, entity.minSupportAppVersion)) {
                toActivityCompat(context, intent)
                sendOpenAppPkg(context, PConstant.PKG_IQIYI)
            } else {
                // download reads appPkgName, so it is set to iQiyi whatever the entity carried.
                entity.appPkgName = PConstant.PKG_IQIYI
                download(context, entity)
            }
        }
    }
}
