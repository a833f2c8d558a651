package com.pelraren.util.apk

/** Result of an install or uninstall by ApkManager. */
interface ApkControlListener {
    fun onSuccess(packageName: String?, code: Int)

    fun onError(packageName: String?, msg: String?, code: Int)
}
