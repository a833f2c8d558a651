/*
 * A skinned button that shows one icon beside its text, on the left or right. The icon is loaded
 * from the current skin, with the app's own resource as fallback, and can be tinted with a skin
 * color. XML attributes choose the side at inflation. The drawable and tint ids are stored so
 * resetViewSkin can reload the icon and reapply the tint after a skin change.
 */
package com.pelraren.gimiskin.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import kotlin.math.min

@SuppressLint("AppCompatCustomView")
open class SkinIconButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinButtonView(context, attrs, defStyleAttr) {

    var drawableId: Int? = null
    var tintColorId: Int? = null

    /**
     * Assigned only by setDrawableLeft. Tint code checks isInitialized because it may never be
     * set.
     */
    lateinit var mDrawable:Drawable

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.SkinIconButtonView
            )

            val leftId = typedArray.getResourceId(R.styleable.SkinIconButtonView_left_drawable, 0)
            val rightImg = typedArray.getResourceId(R.styleable.SkinIconButtonView_right_drawable, 0)

            typedArray.recycle()

            // When both attributes are given, the left icon wins and the right one is ignored.
            if (leftId != 0) {
                setDrawableLeft(leftId)
            } else if (rightImg != 0) {
                setDrawableRight(rightImg)
            }
        }
    }

    /**
     * 设置左侧drawable
     * @param id 图片id
     */
    fun setDrawableLeft(id: Int): SkinIconButtonView {
        drawableId = id
        mDrawable = SkinEngine.getDrawable(id) ?: resources.getDrawable(id)
        // Each side is capped at the text size. With textSize 24px, a 48x48 icon gets 24x24
        // bounds, while a 16x16 icon keeps 16x16.
        mDrawable.setBounds(0, 0, min(textSize.toInt(), mDrawable.intrinsicWidth), min(textSize.toInt(), mDrawable.intrinsicHeight))
        // The gap between icon and text comes from the current defStyle, so it follows the button
        // style set by the superclass.
        compoundDrawablePadding = defStyle.iconPadding.toInt()
        setCompoundDrawables(mDrawable, null, null, null)
        return this
    }

    /**
     * 设置右侧drawable
     * @param id 图片id
     */
    fun setDrawableRight(id: Int): SkinIconButtonView {
        drawableId = id
        val drawable = SkinEngine.getDrawable(id) ?: resources.getDrawable(id)
        drawable.setBounds(0, 0, min(textSize.toInt(), drawable.intrinsicWidth), min(textSize.toInt(), drawable.intrinsicHeight))
        compoundDrawablePadding = defStyle.iconPadding.toInt()
        setCompoundDrawables(null, null, drawable, null)
        return this
    }

    fun setDrawableTintColor(id: Int): SkinIconButtonView {
        tintColorId = id
        if (this::mDrawable.isInitialized) {
            mDrawable.setTint(SkinEngine.getColor(id))
        }
        return this
    }

    protected fun resetViewSkin() {
        var drawable = drawableId

        if(drawable != null) {
            // Reloads from the current skin on the side where the icon is shown.
            if (compoundDrawables[2] != null) setDrawableRight(drawable!!) else setDrawableLeft(drawable!!)
        }

        var tint = tintColorId
        if(tint != null) {
            // The tint must be reapplied after the reload above, because setDrawableLeft replaces
            // mDrawable with a fresh, untinted drawable.
            if (this::mDrawable.isInitialized) {
                mDrawable.setTint(SkinEngine.getColor(tint!!))
            }
        }
    }
}
