/*
 * Wraps one CoroutineScope and forwards launching, flow collection and flow creation to the
 * extension functions of the ext package. Callers then hold a single object instead of passing the
 * scope around. Every Job and flow built through these methods is tied to the wrapped scope.
 * release() cancels that scope and stops them all together.
 */
package com.pelraren.utils.common.flow

import com.pelraren.utils.common.ext.collect
import com.pelraren.utils.common.ext.collectOnce
import com.pelraren.utils.common.ext.collectWithEnd
import com.pelraren.utils.common.ext.createSharedFlow
import com.pelraren.utils.common.ext.createStateFlow
import com.pelraren.utils.common.ext.launchIO
import com.pelraren.utils.common.ext.launchMain
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FlowScope {
    //绑定的协程域
    var scope : CoroutineScope

    constructor(name: String) {
        // A context holding only a name has no Job, so CoroutineScope() adds one; that Job is what
        // cancel() in release() acts on.
        scope = CoroutineScope(CoroutineName(name))
    }

    constructor(scope: CoroutineScope) {
        // Shares the caller's scope, so release() also cancels that scope and any other coroutines
        // running in it.
        this.scope = scope
    }

    /**
     * The delay and the switch to the main thread are done by the ext launchMain; the lambda just
     * runs with the inner scope as receiver.
     */
    fun launchMain(delayTime: Long = 0L, func: suspend CoroutineScope.() -> Unit): Job =
        scope.launchMain(delayTime) {
            func.invoke(this)
        }

    fun launchIO(delayTime: Long = 0L, func: suspend CoroutineScope.() -> Unit): Job =
        scope.launchIO(delayTime) {
            func.invoke(this)
        }

    /**
     * Plain launch with no delay, so it runs on whatever dispatcher the scope's context holds.
     */
    fun launch(func: suspend CoroutineScope.() -> Unit): Job =
        scope.launch {
            func.invoke(this)
        }

    /**
     *  Flow 收集
     **/
    fun <T> collect(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit): Job {
        return scope.collect(flow, func)
    }

    /**
     * Overload for XSharedFlow, which is routed to the ext collect variant written for that type.
     */
    fun <T> collect(flow: XSharedFlow<T>, func: suspend CoroutineScope.(T) -> Unit): Job {
        return scope.collect(flow, func)
    }

    fun <T> collectWithEnd(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit, predicate: suspend (value: T) -> Boolean): Job {
        return scope.collectWithEnd(flow, func, predicate)
    }

    fun <T> collectOnce(flow: Flow<T>, func: suspend CoroutineScope.(T) -> Unit): Job {
        return scope.collectOnce(flow, func)
    }

    /**
     * One-shot collection for XSharedFlow, forwarded to the ext overload for that type.
     */
    fun  <T> collectOnce(flow: XSharedFlow<T>, func: suspend CoroutineScope.(T) -> Unit): Job {
        return scope.collectOnce(flow, func)
    }


    /*
        创建状态流。自带默认值处理
     */
    fun <T> createStateFlow(initialValue: T, func: suspend CoroutineScope.() -> Flow<T>): StateFlow<T> {
        return  scope.createStateFlow(initialValue, func)
    }

    /**
     * distinct defaults to true and is passed unchanged to the ext builder.
     */
    fun <T> createSharedFlow(distinct : Boolean = true, func: suspend CoroutineScope.() -> Flow<T>): XSharedFlow<T> {
        return scope.createSharedFlow(distinct, func)
    }

    fun release() {
        // Cancels the scope's Job and all its children; nothing here creates a new scope
        // afterwards.
        scope.cancel()
    }
}
