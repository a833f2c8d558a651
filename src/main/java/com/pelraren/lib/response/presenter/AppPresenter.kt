/*
 * Opens an installed app through its launch intent, or passes the entity to download when there is
 * no launch intent or the app is older than minSupportAppVersion.
 */
package com.pelraren.lib.response.presenter

import android.content.Context
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.toActivityCompat
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.util.AppIntentUtil

/** TYPE_OPEN_APP: starts the app (appPkgName, else opUrl) at its launcher activity. */
internal object AppPresenter : IRPresenter {
    private const val TAG = "AppPresenter"
    override fun getTAG(): String = TAG

    override fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean) {
        tryCatchForExcIntent {
            // appPkgName wins and opUrl is read as a package name only when appPkgName is null; if
            // both are null, !! throws.
            val pkg = entity.appPkgName ?: entity.opUrl!!
            val intent = context.packageManager.getLaunchIntentForPackage(pkg)
            if (intent != null && AppIntentUtil.isInstalledMinVersion(context, pkg, entity.minSupportAppVersion)) {
                toActivityCompat(context, intent)
                sendOpenAppPkg(context, pkg)
            } else {
                // The package chosen above is written back so that download fetches it, even when
                // it came from opUrl.
                entity.appPkgName = pkg
                download(context, entity)
            }
        }
    }
}
