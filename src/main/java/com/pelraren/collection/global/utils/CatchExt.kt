/*
 * Runs a lambda, logs any Throwable through LogUtils and swallows it. The generic form returns
 * defaultValue when the lambda throws.
 */
package com.pelraren.collection.global.utils

import com.pelraren.commondr.util.LogUtils

fun <T> simpleCatch(func: () -> T, defaultValue: T): T {
    var result = defaultValue
    try {
        result = func()
    } catch (ex: Throwable) {
        LogUtils.e(ex)
    }
    return result
}

fun simpleCatch(func: () -> Unit) {
    try {
        func()
    } catch (ex: Throwable) {
        LogUtils.e(ex)
    }
}
