/*
 * Receives skin-change broadcasts and republishes the "skinUrl" extra through LiveData that views
 * observe to reload skin resources. The MutableLiveData lives in the companion, so all receiver
 * instances share one value, and constructing any receiver resets it to an empty string.
 */
package com.pelraren.gimiskin.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class SkinChangeReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_SKIN_CHANGE = "com.pelraren.theme.skinChange"

        private val mutableSkinChangeLiveData = MutableLiveData<String>()

        val skinChangeLiveData: LiveData<String>
            get() = mutableSkinChangeLiveData

        internal val mutablekinChangeLiveData: MutableLiveData<String>
            get() = mutableSkinChangeLiveData
    }

    init {
        // setValue is synchronous and must run on the main thread; it also makes the value
        // non-null, which onReceive requires before it forwards anything.
        mutableSkinChangeLiveData.setValue("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("SkinChangeReceiver", "onReceive")
        intent ?: return
        val skinUrl: String = intent?.extras?.getString("skinUrl") ?: return
        Log.d("SkinChangeReceiver", "skinUrl:$skinUrl")
        // A repeated URL is logged and dropped, so observers are not woken for a skin that is
        // already active.
        if (mutableSkinChangeLiveData.value == skinUrl) {
            Log.w("SkinChangeReceiver", "Same Skin !!!! what happened")
        } else {
            if (mutableSkinChangeLiveData.value != null) {
                // postValue hands the URL to the main thread, so observers see it asynchronously.
                mutableSkinChangeLiveData.postValue(skinUrl)
            }
        }
    }
}
