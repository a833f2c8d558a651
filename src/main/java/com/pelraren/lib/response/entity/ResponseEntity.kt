/*
 * Mutable data for one launch request; ActivityPresenter parses opUrl into an Intent and may
 * overwrite appPkgName before calling download.
 */
package com.pelraren.lib.response.entity

data class ResponseEntity(
    var opType: Int,
    var opUrl: String?,
    var appPkgName: String? = null,
    var minSupportAppVersion: Long = 0,
    var centerX: Int = -1,
    var centerY: Int = -1,
    var fullScreen: Boolean = false,
    var isShowUi: Boolean = true,
    var appName: String? = null,
    var tip: String? = null,
    var appDownloadUrl: String? = null
)
