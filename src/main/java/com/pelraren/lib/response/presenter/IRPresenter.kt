package com.pelraren.lib.response.presenter

import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelraren.base.common.service.ext.toReceiver
import com.pelraren.lib.response.PConfig
import com.pelraren.lib.response.PConstant
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.util.CheckManager
import com.pelraren.lib.response.util.RDownloadManager

/**
 * Launches one kind of ResponseEntity (its opType).
 */
internal interface IRPresenter {
    fun getTAG(): String

    /** Whether this app may ask for the entity's opType: CheckManager's caller allow-list. */
    fun compatResponse(context: Context, entity: ResponseEntity): Boolean =
        CheckManager.checkType(context, entity.opType)

    fun launch(context: Context, entity: ResponseEntity, checkAgreement: Boolean = true)

    /** The target is missing or too old: the download app fetches entity.appPkgName. */
    fun download(context: Context, entity: ResponseEntity) {
        if (PConfig.OPEN_LOG) Log.d(getTAG(), "download: ${entity.appPkgName}")
        RDownloadManager.download(context, entity.appPkgName, entity.appDownloadUrl, entity.appName,
            entity.isShowUi, entity.centerX, entity.centerY)
    }

    /** Tells the launcher's response receiver which app was opened, while OPEN_LAUNCH_RECEIVER is on. */
    fun sendOpenAppPkg(context: Context, pkg: String?) {
        if (!PConfig.OPEN_LAUNCH_RECEIVER || pkg.isNullOrEmpty()) return
        toReceiver(context, Intent(PConstant.ACTION_RESPONSE_RECEIVER)
            .setPackage(PConstant.PKG_LAUNCHER)
            .putExtra(PConstant.PARAM_PACKAGE_NAME, pkg))
    }
}
