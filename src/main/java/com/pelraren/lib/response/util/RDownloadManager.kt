/*
 * Asks DownloadFileManager to broadcast an app download and carries the icon center coordinates in
 * an Intent's extras.
 */
package com.pelraren.lib.response.util

import android.content.Context
import android.content.Intent

import com.pelraren.base.common.service.ext.toJson

import pelraren.com.download.DownloadFileManager
import pelraren.com.download.ParamsBean

object RDownloadManager{
   fun download(context: Context, downloadPkgName: String?, downloadUrl: String? = null, appName: String? = null, showUI: Boolean = true, centerX: Int,  centerY: Int) {
        var name = downloadPkgName
        // With a non-empty URL, a JSON ParamsBean replaces the package name and holds the URL,
        // title, apk type and caller's package. Otherwise the bare package name, possibly null, is
        // sent.
        if (downloadUrl!=null && downloadUrl.isNotEmpty()){
            val bean = ParamsBean()
            bean.mimetype = ".apk"
            bean.packName = downloadPkgName
            bean.packagename = downloadPkgName
            bean.title = appName
            bean.url = downloadUrl
            bean.type = context.packageName
            name = bean.toJson()
        }
        val downloadFileManager = DownloadFileManager.getInstance()
        val bundle = Intent()
        bundle.putExtra("centerX",centerX)
        bundle.putExtra("centerY",centerY)
        downloadFileManager.sendDownloadAppBroadCast(context, name, showUI, bundle)
    }
}
