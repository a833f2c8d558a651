/*
 * Base activity that installs a SkinFactory as the layout inflater's factory and, while skinning
 * is enabled, observes the shared skin-change LiveData. On each non-empty change it reapplies the
 * last window background set through the two background setters, then asks the factory to reskin
 * its views.
 */
package com.pelraren.gimiskin.sdk

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

open class BaseSkinActivity : AppCompatActivity() {
    private var mSkinFactory: SkinFactory? = null
    var disEnableSkin: Boolean = false
    var enableSelfAdaption: Boolean = false
    private var isObserve = false
    /**
     * Last requested window background: first is 0 for a color resource and 1 for a drawable
     * resource, and second is the resource id. It is null until a setter runs, and in that case a
     * skin change leaves the window background alone.
     */
    private var bgResourceId : Pair<Int,Int> ?= null
    private val skinObserver = Observer<String> {
        if (it.isNullOrEmpty())
            return@Observer
        if (this.bgResourceId != null) {
            bgResourceId!!.let {
                if (it.first != 0) {
                    setWindowSkinBackgroundDrawable(it.second)
                } else {
                    setWindowSkinBackgroundColor(it.second)
                }
            }
        }
        mSkinFactory?.changeSkin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mSkinFactory = SkinFactory()
        mSkinFactory?.setDelegate(delegate)
        // Set before super.onCreate because a LayoutInflater takes a single factory, so the skin
        // factory has to claim it before AppCompat installs its own.
        LayoutInflater.from(this).factory2 = mSkinFactory
        /**
         * 一般情况下不用主动注册
         * 当app 最开始的activity如果不需要换肤能力 需要主动设置diabledSkin = true
         */
        if (!disEnableSkin && !isObserve) {
            registerReceiver()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // disEnableSkin has to be true before onCreate runs for neither registration to happen.
        if (!disEnableSkin && !isObserve) {
            isObserve = true
            registerReceiver()
        }
        super.onStart()
    }

    private fun registerReceiver() {
        SkinChangeReceiver.skinChangeLiveData.observeForever(skinObserver)

    }

    private fun unRegisterReceiver() {
        SkinChangeReceiver.skinChangeLiveData.removeObserver(skinObserver)
    }

    fun setWindowSkinBackgroundColor(@ColorRes id: Int) {
        bgResourceId = Pair(0,id)
        window?.setBackgroundDrawable(ColorDrawable(SkinEngine.getColor(id)))
    }

    fun setWindowSkinBackgroundDrawable(@DrawableRes id: Int) {
        if (enableSelfAdaption && SkinExt.isEnableSelfAdaptionBackground()) {
            // The requested id is still recorded, so a later skin change reruns this check with
            // it.
            bgResourceId = Pair(1,id)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(R.drawable.color_bg_self_adaption))
            return
        }
        if (SkinEngine.checkDrawableExist(id)) {
            bgResourceId = Pair(1,id)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(id))
        } else {
            // Falls back to a plain color, which replaces the record with a color entry.
            setWindowSkinBackgroundColor(R.color.color_bg_pure_0)
        }
    }


    override fun onDestroy() {
        SkinChangeReceiver.skinChangeLiveData.removeObserver(skinObserver)
        super.onDestroy()
    }

    fun enableSkin(enable: Boolean) {
        if (enable)
            registerReceiver()
        else
            unRegisterReceiver()
    }


}
