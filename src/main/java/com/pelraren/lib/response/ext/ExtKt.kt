/*
 * These two helpers keep intent work from crashing the caller. One logs any Throwable its block
 * throws, and the other starts an activity while swallowing any failure.
 */
package com.pelraren.lib.response.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelraren.base.common.service.ext.Log
import com.pelraren.base.common.service.ext.e
import com.pelraren.lib.response.PConfig

fun Any.tryCatchForExcIntent(func: () -> Unit) {
    try {
        func.invoke()
    } catch (e: Throwable) {
        e.printStackTrace()
        if (PConfig.OPEN_LOG) Log.e("AutoOpen", "Result = IntentError = ${e.message}\n\n ")
    }
}

fun Any.toActivityCompat(context: Context?, intent: Intent?) = this.apply {
    runCatching {
        if (context != null && intent != null) {
            if (context !is Activity) {
                // A Context that is not an Activity has no task of its own, so Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
