/*
 * LiveData helpers that detach their observer after one delivery, or once a predicate accepts a
 * value, either observing forever or bound to a lifecycle owner. Each wraps the caller's observer
 * in an anonymous Observer, so removeObserver(this) removes exactly that wrapper.
 */
package com.pelraren.base.common.service.ext

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@MainThread
inline fun <T : Any> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

@MainThread
inline fun <T : Any> LiveData<T>.observeOnce(
    owner: LifecycleOwner,
    observer: Observer<T>
) {
    // Because the wrapper is bound to owner, LiveData also removes it when the owner is destroyed,
    // even if no value ever arrived.
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

@MainThread
inline fun <T : Any> LiveData<T>.observeWithEnd(
    observer: Observer<T>,
    crossinline func: (t: T) -> Boolean
) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // The predicate runs after delivery, so the value that ends observation is still
            // passed on; returning false keeps observing.
            if (func(value)) {
                removeObserver(this)
            }
        }
    })
}

@MainThread
inline fun <T : Any> LiveData<T>.observeWithEnd(
    owner: LifecycleOwner,
    observer: Observer<T>,
    crossinline func: (t: T) -> Boolean
) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            if (func(value)) {
                removeObserver(this)
            }
        }
    })
}

@MainThread
inline fun <T : Any> LiveData<T>.observeForeverWithEnd(
    observer: Observer<T>,
    crossinline func: (t: T) -> Boolean
) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            if (func(value)) {
                removeObserver(this)
            }
        }
    })
}

@MainThread
inline fun <T : Any> LiveData<T>.observeOnlyEnd(
    observer: Observer<T>,
    crossinline func: (t: T) -> Boolean
) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Unlike observeWithEnd, values rejected by func are dropped; the observer gets only
            // the single value that ends observation.
            if (func(value)) {
                removeObserver(this)
                observer.onChanged(value)
            }
        }
    })
}
