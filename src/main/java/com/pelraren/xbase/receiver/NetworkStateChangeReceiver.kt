/*
 * Shares one connectivity broadcast receiver among any number of observers and turns each
 * connectivity change into a Boolean on a LiveData. register adds the observer and registers the
 * receiver on the application context the first time. unRegister removes the observer and
 * unregisters the receiver only once no observers remain. onReceive posts whether an available
 * active network exists, and distinctUntilChanged stops repeated equal values from reaching
 * observers.
 */
package com.pelraren.xbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

class NetworkStateChangeReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NetworkStateReceiver"
        /**
         * Single shared instance. Null means no receiver is currently registered.
         */
        private var stateChangeReceiver: NetworkStateChangeReceiver? = null

        private val intentAction = arrayOf(
            ConnectivityManager.CONNECTIVITY_ACTION
        )
        private val networkState = MutableLiveData<Boolean>()
        /**
         * Observers subscribe here rather than to networkState, so two broadcasts in a row that
         * both report true reach them only once.
         */
        private val networkLiveData: LiveData<Boolean> =
            Transformations.distinctUntilChanged(networkState)

        private fun getIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentAction.forEach { action ->
                intentFilter.addAction(action)
            }
            return intentFilter
        }

        fun register(context: Context, observer: Observer<Boolean>) {
            // observeForever is not tied to any lifecycle, so each observer must be passed back to
            // unRegister to stop receiving values.
            networkLiveData.observeForever(observer)
            if (stateChangeReceiver == null) {
                stateChangeReceiver = NetworkStateChangeReceiver()
                // Registered on the application context, and unRegister unregisters from the
                // application context too, so the two calls match.
                context.applicationContext.let {
                    it.registerReceiver(stateChangeReceiver, getIntentFilter())
                }
            }
        }

        fun unRegister(context: Context, observer: Observer<Boolean>) {
            networkLiveData.removeObserver(observer)
            // Other observers are still listening, so the shared receiver stays registered.
            if (networkLiveData.hasObservers()) return
            context.applicationContext.let {
                stateChangeReceiver?.let { receiver -> it.unregisterReceiver(receiver) }
            }
            stateChangeReceiver = null
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // A null active network and one that is not available both count as offline.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    Log.d(TAG, "onReceive: true")
                    networkState.postValue(true)
                } else {
                    Log.d(TAG, "onReceive: false")
                    networkState.postValue(false)
                }
            }
        }

    }
}
