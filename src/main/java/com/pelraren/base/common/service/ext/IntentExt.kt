/*
 * Extensions that start an activity or service, or send a broadcast, then return the receiver
 * unchanged so a call chain can continue.
 */
package com.pelraren.base.common.service.ext

import android.content.Context
import android.content.Intent

inline fun <T : Any> T.toActivity(context: Context?, intent: Intent?): T {
    // A null context or intent skips the call silently.
    if (context != null && intent != null) {
        context.startActivity(intent)
    }
    return this
}

inline fun <T : Any> T.toService(context: Context?, intent: Intent?): T {
    if (context != null && intent != null) {
        context.startService(intent)
    }
    return this
}

inline fun <T : Any> T.toReceiver(context: Context?, intent: Intent?): T {
    if (context != null && intent != null) {
        context.sendBroadcast(intent)
    }
    return this
}
