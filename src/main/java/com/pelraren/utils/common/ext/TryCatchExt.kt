/*
 * Runs a block, logging any Exception instead of rethrowing; Errors still propagate.
 */
package com.pelraren.utils.common.ext

import android.util.Log

/*
    执行func，异常只打印不抛出；any 的类名作日志标签
 */
fun tryCatch(any: Any?, func: () -> Unit) {
    try {
        func()
    } catch (e: Exception) {
        Log.e(any?.javaClass?.simpleName ?: "tryCatch", "tryCatch", e)
    }
}
