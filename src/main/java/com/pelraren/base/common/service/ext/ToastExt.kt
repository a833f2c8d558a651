/*
 * Shows Android Toasts from a Context or, given one, from any object; every overload ends in the
 * String variant that builds and shows the Toast, and the id overloads first resolve the string
 * resource with getString.
 */
package com.pelraren.base.common.service.ext

import android.content.Context
import android.widget.Toast

fun Context.toast(content: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, content, duration).show()
}

fun Context.toast(id: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(getString(id), duration)
}

fun Context.longToast(content: String) {
    toast(content, Toast.LENGTH_LONG)
}

fun Context.longToast(id: Int) {
    toast(id, Toast.LENGTH_LONG)
}

/**
 * The receiver is ignored and only the passed context is used, so these can be called from classes
 * that are not a Context.
 */
fun Any.toast(context: Context, content: String, duration: Int = Toast.LENGTH_SHORT) {
    context.toast(content, duration)
}

fun Any.toast(context: Context, id: Int, duration: Int = Toast.LENGTH_SHORT) {
    context.toast(id, duration)
}

fun Any.longToast(context: Context, content: String) {
    context.longToast(content)
}

fun Any.longToast(context: Context, id: Int) {
    context.longToast(id)
}
