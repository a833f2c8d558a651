/*
 * Entry point that simply forwards to AppLifecycleHandler.register.
 */
package com.pelraren.collection.global

import android.content.Context

object GlobalEventRegister {

    fun register(context: Context){
        AppLifecycleHandler.register(context)
    }
}
