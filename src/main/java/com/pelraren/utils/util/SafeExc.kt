/*
 * Runs a lambda while catching every Throwable. The variants differ in whether they print the
 * stack trace, return a fallback value or pass the error to a caller-supplied handler.
 */
package com.pelraren.utils.util

object SafeExc {

    /**
     * 安全运行func []
     */
    @JvmOverloads
    fun <T> funcWithReturn(
        func: () -> T,
        errorParams: T? = null
    ): T? {
        // Returns func's result, or errorParams (null by default) after printing the failure; a
        // func that returns null itself looks the same as a failure.
        return try {
            func()
        } catch (e: Exception) {
            e.printStackTrace()
            errorParams
        } catch (e: Throwable) {
            e.printStackTrace()
            errorParams
        }
    }

    /**
     * 安全运行func []
     */
    @JvmOverloads
    fun func(
        func: () -> Unit,
        exceptionFunc: ((Exception) -> Unit)? = null,
        throwableFunc: ((Throwable) -> Unit)? = null
    ) {
        // Nothing is printed; an Exception goes only to exceptionFunc and any other Throwable only
        // to throwableFunc, and with no handler the error is dropped.
        try {
            func()
        } catch (e: Exception) {
            exceptionFunc?.invoke(e)
        } catch (e: Throwable) {
            throwableFunc?.invoke(e)
        }
    }

    /**
     * 安全运行func []
     */
    @JvmOverloads
    fun funcThrowLog(
        func: () -> Unit,
        exceptionFunc: ((Exception) -> Unit)? = null,
        throwableFunc: ((Throwable) -> Unit)? = null
    ) {
        // Same routing as func, but the stack trace is printed before the handler in both
        // branches.
        try {
            func()
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionFunc?.invoke(e)
        } catch (e: Throwable) {
            e.printStackTrace()
            throwableFunc?.invoke(e)
        }
    }

}
