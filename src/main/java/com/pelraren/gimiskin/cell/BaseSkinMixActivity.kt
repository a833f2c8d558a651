/*
 * Tracks and reapplies the window background on skin change in the same way as the cell variant.
 * When useNativeView is true, it also installs a SkinFactory as the inflater's factory2, and
 * changeSkin is called on it after each change so that it can restyle inflated views. enableSkin
 * lets a subclass detach or reattach the observer at runtime, and onDestroy always detaches it.
 */
package com.pelraren.gimiskin.cell

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelraren.gimiskin.sdk.SkinChangeReceiver
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.gimiskin.sdk.SkinExt
import com.pelraren.gimiskin.sdk.SkinFactory

open class BaseSkinMixActivity constructor(open val useNativeView: Boolean = false) :
    AppCompatActivity() {

    private var mSkinFactory: SkinFactory? = null
    /**
     * A first value of 0 means a color resource and any other value a drawable resource; it stays
     * null until a setter runs.
     */
    private var bgResourceId: Pair<Int, Int>? = null //0 代表Color ,1代表drawable
    open var enableSelfAdaption=false
    //是否开掉自适应背景

    public open fun enableSkin(enable: Boolean) {
        if (enable) {
            registerReceiver()
        } else {
            unRegisterReceiver()
        }
    }

    private val skinObserver: Observer<String> =
        object : Observer<String> {
            override fun onChanged(packageName: String?) {
                if (!packageName.isNullOrEmpty()) {
                    bgResourceId?.let {
                        if (it.first != 0) {
                            setWindowSkinBackgroundDrawable(it.second)
                        } else {
                            setWindowSkinBackgroundColor(it.second)
                        }
                    }
                    // The factory is told about every non-empty skin change, even when no window
                    // background has been recorded.
                    mSkinFactory?.changeSkin()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is set before super.onCreate, because AppCompat installs its own factory
        // during onCreate and LayoutInflater accepts a factory only once.
        if (useNativeView) {
            mSkinFactory = SkinFactory().apply {
                setDelegate(this@BaseSkinMixActivity.delegate)
            }
            val layoutInflater = LayoutInflater.from(this)
            layoutInflater.factory2 = mSkinFactory
        }
        registerReceiver()
        super.onCreate(savedInstanceState)
    }

    fun setWindowSkinBackgroundColor(colorRes: Int) {
        bgResourceId = Pair(0, colorRes)
        window?.setBackgroundDrawable(ColorDrawable(SkinEngine.getColor(colorRes)))
    }


    fun setWindowSkinBackgroundDrawable(backgroundRes: Int) {
        // Self-adaption needs both this activity's flag and the global switch. The requested
        // resource is still recorded, so a later skin change retries it.
        if (enableSelfAdaption && SkinExt.isEnableSelfAdaptionBackground()){
            bgResourceId = Pair(1, backgroundRes)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(com.pelraren.gimiskin.sdk.R.drawable.color_bg_self_adaption))
            return
        }
        // If the drawable is missing, the pure color from the skin SDK's resources is used
        // instead, and the recorded kind becomes color.
        if (SkinEngine.checkDrawableExist(backgroundRes)) {
            bgResourceId = Pair(1, backgroundRes)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(backgroundRes))
        } else {
            //如果拿不到drawable，则使用纯色兜底
            setWindowSkinBackgroundColor(com.pelraren.gimiskin.sdk.R.color.color_bg_pure_0)
        }

    }

    private fun registerReceiver() {
        SkinChangeReceiver.skinChangeLiveData.observeForever(skinObserver)
    }

    private fun unRegisterReceiver() {
        SkinChangeReceiver.skinChangeLiveData.removeObserver(skinObserver)
    }

    override fun onDestroy() {
        unRegisterReceiver()
        super.onDestroy()
    }

}
