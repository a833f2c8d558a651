/*
 * An image view whose drawable tint follows the skin. setTintColorRes subscribes to the shared
 * skin-change LiveData and re-reads the color on each emission, and detaching from the window
 * unsubscribes. observeForever delivers an existing value at once, so the tint is applied
 * immediately once the receiver has set the data.
 */
package com.pelraren.gimiskin.sdk

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

class SkinIconImageView : AppCompatImageView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr)

    private var mTintObserver: Observer<String>? = null

    /**
     * 设置资源颜色
     * @param colorId Int  资源颜色id
     * value为color开头的颜色资源id
     */
    fun setTintColorRes(colorId: Int) {
        // Each call removes the previous observer and replaces the stored observer reference.
        mTintObserver?.let {
            SkinChangeReceiver.skinChangeLiveData.removeObserver(it)
        }
        mTintObserver = object : Observer<String> {
            // colorId is captured, so each emission re-resolves it against whatever skin is now
            // active.
            override fun onChanged(t: String?) {
                setTintColor(SkinEngine.getColor(colorId))
            }
        }
        SkinChangeReceiver.skinChangeLiveData.observeForever(mTintObserver!!)
    }

    override fun onDetachedFromWindow() {
        mTintObserver?.let {
            SkinChangeReceiver.skinChangeLiveData.removeObserver(it)
        }
        super.onDetachedFromWindow()
    }

    /**
     * 设置颜色 -1为默认颜色
     * @param color 颜色
     * value为Int 类型值
     */
    fun setTintColor(color: Int) {
        // -1 means "keep the current tint", and a null drawable is skipped.
        if (color != -1) {
            drawable?.setTint(color)
        }
    }
}
