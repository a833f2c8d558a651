/*
 * A base for skinned buttons whose default and focused styles are adjusted by subclasses before
 * use. initStyle builds the default style from the attributes, passes it through
 * defButtonStyleTranslate and applies it. It then installs focus styling and only afterwards
 * recycles the TypedArray, so setFocusStyle must finish reading ar first. A focus listener swaps
 * between the two styles and runs focusAnimate.
 */
package com.pelraren.gimiskin.sdk

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

abstract class SkinSpecButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinButtonView(context, attrs, defStyleAttr) {

    override fun initStyle(ar: TypedArray) {
        defStyle = ButtonStyle.buildButtonStyle(ar)
        defButtonStyleTranslate(defStyle)
        setButtonStyle(defStyle)

        setFocusStyle(ar)
        ar.recycle()
    }

    abstract fun resetViewSkin()

    override fun setFocusStyle(ar: TypedArray) {
        // Focusable defaults to true. When it is false, no focus style or listener is installed.
        val focus = ar.getBoolean(R.styleable.BaseSkinButtonBuilder_android_focusable, true)
        if(focus) {
            this.isFocusable = focus
            val buttonType = ar.getString(R.styleable.BaseSkinButtonBuilder_button_type) ?: ""
            val focusAr = getFocusStyleAr(buttonType)
            val focusButtonStyle = ButtonStyle.buildButtonStyle(focusAr)

            focusButtonStyleTranslate(focusButtonStyle)

            focusAr.recycle()

            onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // The externally supplied focusListener is notified before the style swap and
                    // animation.
                    focusListener?.onFocusChange(v,hasFocus)
                    if (hasFocus) {
                        setButtonStyle(focusButtonStyle)
                    } else {
                        setButtonStyle(defStyle)
                    }
                    focusAnimate(hasFocus)
                }
            }

            // The listener fires only on later changes, so a view that is already focused gets the
            // focus style applied directly.
            if(isFocused) {
                setButtonStyle(focusButtonStyle)
            }
        }
    }

    abstract fun defButtonStyleTranslate(style: ButtonStyle)

    abstract fun focusButtonStyleTranslate(style: ButtonStyle)
}
