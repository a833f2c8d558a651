/*
 * Wraps a SharedFlow so that collectors read through a replaceable source flow.
 * distinctUntilChanged() swaps that source in place, so only collections started afterwards see
 * the filtered view. value reads the replay cache directly and ignores that view. collectRunOnce
 * lets only one collection run per instance.
 */
package com.pelraren.utils.common.flow

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/**
 * 封装 SharedFlow 的收集
 * 支持只运行一次
 */
class  XSharedFlow<T> constructor(flow: SharedFlow<T>){

    private val sharedFlow: SharedFlow<T> = flow

    /** What the collectors read: sharedFlow, or its distinct view after distinctUntilChanged. */
    private var source: Flow<T> = flow

    private val initStatus = AtomicBoolean(false)

    //对外提供 Flow
    val flow: Flow<T>
        get() = source

    //当前值，取重放缓存的第一个
    val value: T?
        get() = sharedFlow.replayCache.getOrNull(0)

    suspend fun collect(action: suspend (T) -> Unit) {
        source.collect {
            action.invoke(it)
        }
    }

    /**
     * 只收集一次
     */
    suspend fun collectRunOnce(action: suspend (T) -> Unit) {
        // The first caller sets the flag and collects; every later or concurrent call returns at
        // once, even after that first collection has ended.
        if (initStatus.compareAndSet(false, true)){
            source.collect {
                action.invoke(it)
            }
        }
    }

    suspend fun collectLatest(action: suspend (T) -> Unit) {
        source.collectLatest {
            action.invoke(it)
        }
    }

    suspend fun first(predicate: suspend (T) -> Boolean) {
        // The matched value is dropped; this only suspends until predicate returns true.
        source.first(predicate)
    }

    fun distinctUntilChanged(): XSharedFlow<T> {
        // Changes this instance and returns it; calling it twice adds a second distinct step.
        source = source.distinctUntilChanged()
        return this;
    }

}
