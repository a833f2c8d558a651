/*
 * Helpers that start a coroutine, or switch the current one, onto the Main, IO or default
 * dispatcher, optionally after a delay. The launch helpers either use GlobalScope or take a
 * caller's scope. Two bridges turn a callback into a suspend call, one of them bounded by a
 * timeout.
 */
package com.pelraren.base.common.service.ext

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 描述：全局协程ext
 */

inline fun launchGlobalUI (delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch (Dispatchers.Main){
        // The delay is skipped only when delayTime is exactly zero.
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

/**
 * Cancelling the given scope also cancels this job, unlike the GlobalScope variants, which no
 * caller's lifecycle cancels.
 */
inline fun launchUI(scope: CoroutineScope, delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit):Job =
    scope.launch (Dispatchers.Main){
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

/**
 * The caller suspends until func finishes on Main, then resumes in its own context.
 */
inline suspend fun withContextUI(delayTime: Long = 0L, noinline func: suspend CoroutineScope.() -> Unit) =
    withContext(Dispatchers.Main){
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

inline fun launchGlobalIO (delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch (Dispatchers.IO){
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

inline fun launchIO(scope: CoroutineScope, delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit) =
    scope.launch (Dispatchers.IO){
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

inline suspend fun withContextIO(delayTime: Long = 0L, noinline func: suspend CoroutineScope.() -> Unit) =
    withContext(Dispatchers.IO){
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

/**
 * No dispatcher is given, so GlobalScope runs this on Dispatchers.Default.
 */
inline fun launchDefault(delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch {
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

/**
 * This inherits whatever dispatcher the scope's context holds.
 */
inline fun launchDefault(scope: CoroutineScope, delayTime: Long = 0, noinline func: suspend CoroutineScope.() -> Unit) =
    scope.launch {
        if (delayTime != 0L){
            delay(delayTime)
        }
        func()
    }

/**
 * The block must resume the continuation. Null means either a null result or that nothing resumed
 * it within timeOut milliseconds (10000 by default), in which case the wait is cancelled.
 */
suspend fun <T> blockForResult(timeOut: Long = 10000L, block: (CancellableContinuation<T?>) -> Unit):T? =
    withTimeoutOrNull(timeOut){
        suspendCancellableCoroutine<T?> {
            block(it)
        }
    }

/**
 * With no timeout, this waits until the block resumes it or the caller is cancelled.
 */
suspend fun <T> blockForResultWithoutTimeOut(block: (CancellableContinuation<T>) -> Unit):T =
    suspendCancellableCoroutine<T> {
        block(it)
    }
