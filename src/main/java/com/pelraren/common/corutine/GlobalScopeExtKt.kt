package com.pelraren.common.corutine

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
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchGlobalUI(delayTime: Long = 0,
                   func: suspend CoroutineScope.() -> Unit): Job {
  // GlobalScope jobs follow no lifecycle and stop only through the returned Job.
  return GlobalScope.launch(Dispatchers.Main) {
    if (delayTime != 0L) delay(delayTime)
    tryCatch { func() }
  }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchUI(scope: CoroutineScope, delayTime: Long = 0,
                   func: suspend CoroutineScope.() -> Unit): Job {
    return scope.launch(Dispatchers.Main) {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
suspend fun withContextUI(delayTime: Long = 0,
                          func: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Main) {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchGlobalIO(delayTime: Long = 0,
                   func: suspend CoroutineScope.() -> Unit): Job {
  return GlobalScope.launch(Dispatchers.IO) {
    if (delayTime != 0L) delay(delayTime)
    tryCatch { func() }
  }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchIO(scope: CoroutineScope, delayTime: Long = 0,
                   func: suspend CoroutineScope.() -> Unit): Job {
    return scope.launch(Dispatchers.IO) {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
suspend fun withContextIO(delayTime: Long = 0,
                          func: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.IO) {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchDefault(delayTime: Long = 0, func: suspend CoroutineScope.() -> Unit): Job {
    // With no dispatcher given, GlobalScope runs this on Dispatchers.Default.
    return GlobalScope.launch {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

/**
 * @param delayTime 延迟时长，单位ms。如果不为0，会在执行[func]之前执行delay
 * @param func 挂起函数
 */
fun launchDefault(scope: CoroutineScope, delayTime: Long = 0, func: suspend CoroutineScope.() -> Unit): Job {
    // Runs on the dispatcher already in scope's context.
    return scope.launch {
        if (delayTime != 0L) delay(delayTime)
        tryCatch { func() }
    }
}

// 执行[func]，异常只打印不抛出
private suspend fun CoroutineScope.tryCatch(func: suspend () -> Unit) {
  // Catching Exception also catches CancellationException, so a cancellation raised inside func is
  // printed and the coroutine ends normally instead of rethrowing it.
  try {
    func()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}


/**
 * block 包装成协程
 * @param timeOut  超时时长
 * @param block 由于挂起的协程
 * @return T 执行后的结果
 */
suspend fun <T> blockForResult(timeOut: Long = 10000, block: (CancellableContinuation<T?>) -> Unit): T? {
    // Returns null both on timeout and when block resumes with null, so callers cannot tell the
    // two apart. The default 10000 ms is 10 s.
    return withTimeoutOrNull(timeOut) {
        // On timeout this suspension is cancelled, which runs any invokeOnCancellation handler
        // that block registers.
        suspendCancellableCoroutine(block)
    }
}

/**
 * block 包装成协程
 * @param block 由于挂起的协程
 * @return T 执行后的结果
 */
suspend fun <T> blockForResultWithoutTimeOut(block: (CancellableContinuation<T>) -> Unit): T {
    // Suspends until block resumes the continuation or the caller is cancelled. There is no time
    // limit.
    return suspendCancellableCoroutine(block)
}
