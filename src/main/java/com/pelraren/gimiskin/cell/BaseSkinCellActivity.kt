/*
 * Keeps the activity's window background in step with the current skin. Both setters record the
 * last resource they applied. An observer on the shared skin-change live data reapplies that
 * resource whenever a non-empty package name arrives. The observer is attached in onCreate and
 * removed in onDestroy, since observeForever would otherwise keep it and this activity attached.
 */
package com.pelraren.gimiskin.cell

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelraren.gimiskin.sdk.SkinChangeReceiver
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.gimiskin.sdk.SkinExt

abstract class BaseSkinCellActivity : AppCompatActivity() {

    /**
     * A first value of 0 means the second is a color resource, and any other value means a
     * drawable resource. It stays null until a setter runs, so skin changes before then leave the
     * window alone.
     */
    private var bgResourceId: Pair<Int, Int>? = null //0 代表Color ,1代表drawable
    open var enableSelfAdaption=false

    //是否开掉自适应背景

    private val skinObserver: Observer<String> =
        object : Observer<String> {
            override fun onChanged(packageName: String?) {
                if (!packageName.isNullOrEmpty()) {
                    bgResourceId?.let {
                        // A drawable is reapplied through the full setter, so a drawable missing
                        // from the new skin still falls back to the pure color.
                        if (it.first != 0) {
                            setWindowSkinBackgroundDrawable(it.second)
                        } else {
                            setWindowSkinBackgroundColor(it.second)
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        SkinChangeReceiver.skinChangeLiveData.observeForever(skinObserver)
        super.onCreate(savedInstanceState)

    }

    fun setWindowSkinBackgroundColor(colorRes: Int) {
        bgResourceId = Pair(0, colorRes)
        window?.setBackgroundDrawable(ColorDrawable(SkinEngine.getColor(colorRes)))
    }


    fun setWindowSkinBackgroundDrawable(backgroundRes: Int) {
        // Self-adaption applies only when both this activity's flag and the global switch are on.
        // The requested resource is still recorded, so the next skin change re-runs these checks.
        if (enableSelfAdaption && SkinExt.isEnableSelfAdaptionBackground()){
            bgResourceId = Pair(1, backgroundRes)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(com.pelraren.gimiskin.sdk.R.drawable.color_bg_self_adaption))
            return
        }
        if (SkinEngine.checkDrawableExist(backgroundRes)) {
            bgResourceId = Pair(1, backgroundRes)
            window?.setBackgroundDrawable(SkinEngine.getDrawable(backgroundRes))
        } else {
            //如果拿不到drawable，则使用纯色兜底
            setWindowSkinBackgroundColor(R.color.color_bg_pure_0)
        }
    }

    override fun onDestroy() {
        SkinChangeReceiver.skinChangeLiveData.removeObserver(skinObserver)
        super.onDestroy()
    }

}
