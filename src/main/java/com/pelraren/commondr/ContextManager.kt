/*
 * Keeps the application Context behind a soft reference so any caller can fetch it later;
 * setContext must run first, or getContext throws.
 */
package com.pelraren.commondr

import android.content.Context

import java.lang.ref.SoftReference

object ContextManager {

    private var softContext: SoftReference<Context>? = null

    fun setContext(context: Context) {
        // Stores a new context only when none is held or the old one was cleared, so later calls
        // are ignored.
        if (softContext == null || softContext!!.get() == null) {
            softContext = SoftReference(context.applicationContext)
        }
    }

    fun getContext(): Context {
        if (softContext == null || softContext!!.get() == null) {
            throw NullPointerException("请先对数据采集进行初始化")
        }
        return softContext!!.get()!!
    }

    fun isRegister(): Boolean {
        return softContext != null && softContext!!.get() != null
    }

    fun unRegister(){
        softContext?.clear()
        softContext = null
    }
}
