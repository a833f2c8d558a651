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

    /**
     * Set once by the first collectRunOnce and never reset.
     */
    private val initStatus = AtomicBoolean(false)

    //对外提供 Flow
    val flow: Flow<T>
        get() = sharedFlow

    //当前值，取重放缓存的第一个
    val value: T?
        get() = sharedFlow.replayCache.getOrNull(0)

    suspend fun collect(action: suspend (T) -> Unit) {
        sharedFlow.collect {
            action.invoke(it)
        }
    }

    /**
     * 只收集一次
     */
    suspend fun collectRunOnce(action: suspend (T) -> Unit) {
        // Only the first call ever collects. Later calls return at once, even after that first
        // collection ends or is cancelled.
        if (initStatus.compareAndSet(false, true)){
            sharedFlow.collect {
                action.invoke(it)
            }
        }
    }

    suspend fun collectLatest(action: suspend (T) -> Unit) {
        sharedFlow.collectLatest {
            action.invoke(it)
        }
    }

    /**
     * Suspends until a value matches predicate. The matching value is not returned.
     */
    suspend fun first(predicate: suspend (T) -> Boolean) {
        sharedFlow.first(predicate)
    }

    fun distinctUntilChanged(): XSharedFlow<T> {
        sharedFlow.distinctUntilChanged()
        return this;
    }

}
