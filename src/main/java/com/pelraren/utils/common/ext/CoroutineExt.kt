/*
 * Extensions on CoroutineScope that launch work, collect flows and build state or shared flows.
 * The collectors and flow builders all launch in the receiver scope, so cancelling that scope
 * stops their collection.
 */
package com.pelraren.utils.common.ext

import com.pelraren.common.corutine.launchIO as launchIOIn
import com.pelraren.common.corutine.launchUI
import com.pelraren.utils.common.flow.XSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/*
    在主线程 / IO 线程执行，delayTime 不为0时先延时
 */
fun CoroutineScope.launchMain(delayTime: Long = 0L, func: suspend CoroutineScope.() -> Unit): Job =
    launchUI(this, delayTime, func)

/**
 * The import alias launchIOIn keeps this call apart from the extension of the same name being
 * declared here.
 */
fun CoroutineScope.launchIO(delayTime: Long = 0L, func: suspend CoroutineScope.() -> Unit): Job =
    launchIOIn(this, delayTime, func)

/*
    收集每个值
 */
fun <T> CoroutineScope.collect(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit): Job =
    launch { flow.collect { func(it) } }

/**
 * Calls XSharedFlow's own collect rather than going through the Flow overload above.
 */
fun <T> CoroutineScope.collect(flow: XSharedFlow<T>, func: suspend CoroutineScope.(T) -> Unit): Job =
    launch { flow.collect { func(it) } }

/*
    收集到 predicate 为 true 的值为止，该值也交给 func
 */
fun <T> CoroutineScope.collectWithEnd(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit,
                                      predicate: suspend (value: T) -> Boolean): Job =
    launch { flow.firstOrNull { func(it); predicate(it) } }

/*
    只收集第一个值；XSharedFlow 只在第一次调用时收集
 */
fun <T> CoroutineScope.collectOnce(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit): Job =
    launch { func(flow.first()) }

fun <T> CoroutineScope.collectOnce(flow: XSharedFlow<T>, func: suspend CoroutineScope.(T) -> Unit): Job =
    launch { flow.collectRunOnce { func(it) } }

/*
    状态流：先为 initialValue，之后跟随 func 给出的流
 */
fun <T> CoroutineScope.createStateFlow(initialValue: T, func: suspend CoroutineScope.() -> Flow<T>): StateFlow<T> {
    val state = MutableStateFlow(initialValue)
    // func runs inside the launched coroutine, not at call time; StateFlow skips values equal to
    // the current one, so repeated emissions don't reach collectors.
    launch { func().collect { state.value = it } }
    // Returned at once, before the launched collection has run.
    return state
}

/*
    共享流，重放最新的一个值；distinct 时相同的值不再下发
 */
fun <T> CoroutineScope.createSharedFlow(distinct: Boolean = true, func: suspend CoroutineScope.() -> Flow<T>): XSharedFlow<T> {
    // replay = 1 hands the latest value to each new subscriber; with no extra buffer, emit
    // suspends the collecting coroutine while a subscriber lags.
    val shared = MutableSharedFlow<T>(replay = 1)
    // Emission happens in this scope's coroutine, so values arrive only while the scope is active.
    launch { func().collect { shared.emit(it) } }
    val flow = XSharedFlow(shared)
    // Without distinct, every upstream value is passed on, equal ones included.
    return if (distinct) flow.distinctUntilChanged() else flow
}
