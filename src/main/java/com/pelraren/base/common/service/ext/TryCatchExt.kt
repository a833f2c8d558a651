package com.pelraren.base.common.service.ext

/** Runs block; what it throws is printed, not passed on. */
fun tryCatch(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
