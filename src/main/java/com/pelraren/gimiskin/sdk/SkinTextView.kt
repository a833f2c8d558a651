/*
 * A text view that takes its text size, color and font weight from style resources and adapts its
 * layout when it is first attached. The constructor resolves a style from the layout attributes,
 * then applies defStyleAttr on top of it. Both steps go through setStyle(TypedArray), which scales
 * the size with AutoAdaptation.getDisplayHeightValue and looks the typeface up in
 * SkinTypefaceCache. Views built with neither attributes nor a default style get the medium
 * typeface instead.
 */
package com.pelraren.gimiskin.sdk

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.pelraren.common.ui.AutoUtils as AutoAdaptation

class SkinTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Makes the adaptation in onAttachedToWindow run only on the first attach of this instance.
     */
    private var afterAuto = false

    init {
        attrs?.apply {
            if (styleAttribute == 0) {
                // the last "style" attribute wins; 0 when none is present
                var styleId = 0
                for (i in 0 until attributeCount) {
                    val attrName = getAttributeName(i)
                    if ("style" == attrName) {
                        val attrValue = getAttributeValue(i)
                        // The value is read as one leading character followed by a decimal id,
                        // e.g. "@123" gives 123; a value in any other form throws out of the
                        // constructor.
                        styleId = attrValue.substring(1).toInt()
                    }
                }
                setStyle(
                        SkinEngine.getStyleTypedArray(
                                styleId,
                                R.styleable.SkinButtonView
                        )
                )
            } else {
                setStyle(SkinEngine.getStyleTypedArray(styleAttribute, R.styleable.SkinTextView))
            }
        }
        // Runs after the layout style. Since setStyle always sets size and color, this style's
        // values, or their zero defaults, replace the earlier ones.
        if (defStyleAttr != 0) {
            setStyle(SkinEngine.getStyleTypedArray(defStyleAttr, R.styleable.SkinTextView))
        }

        if (attrs == null && defStyleAttr == 0) {
            val mediumTypeFace = resources.getString(R.string.medium)
            typeface = SkinTypefaceCache.getCacheTypeface(mediumTypeFace)
        }
        setTag(R.id.autoed, true)
        includeFontPadding = false
    }

    override fun onAttachedToWindow() {
        if (!afterAuto) {
            afterAuto = true
            // Only a fixed pixel width gets autoSize: MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0
            // skip it, while margin and padding are adapted anyway.
            if (layoutParams.width > 0)
                AutoAdaptation.autoSize(this)
            AutoAdaptation.autoMargin(this)
            AutoAdaptation.autoPadding(this)
        }
        super.onAttachedToWindow()
    }

    fun setTextWeight(fontUrl: String) {
        typeface = SkinTypefaceCache.getCacheTypeface(fontUrl)
    }

    fun setStyle(styleId: Int) {
        var array = context.obtainStyledAttributes(styleId, R.styleable.SkinTextView)
        var textWeightStr = array.getString(R.styleable.SkinTextView_gimi_font_weight)
        val textColorStr = array.getColor(R.styleable.SkinTextView_android_textColor, 0)
        val textSize = array.getDimension(R.styleable.SkinTextView_android_textSize, 0f)
        val textSizeNew = AutoAdaptation.getDisplayHeightValue(textSize.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNew.toFloat())
        setTextColor(textColorStr)
        if (textWeightStr != null) typeface = SkinTypefaceCache.getCacheTypeface(textWeightStr)
        array.recycle()
    }

    fun setStyle(ar: TypedArray?) {
        ar ?: return
        var textWeightStr = ar.getString(R.styleable.SkinTextView_gimi_font_weight)
        val textColorStr = ar.getColor(R.styleable.SkinTextView_android_textColor, 0)
        // A missing size or color falls back to 0, and a color of 0 is fully transparent. The size
        // is cut to whole pixels before scaling, e.g. 24.7 becomes 24.
        val textSize = ar.getDimension(R.styleable.SkinTextView_android_textSize, 0f)
        val textSizeNew = AutoAdaptation.getDisplayHeightValue(textSize.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNew.toFloat())
        setTextColor(textColorStr)
        if (textWeightStr != null) typeface = SkinTypefaceCache.getCacheTypeface(textWeightStr)
        // The array is recycled here, so callers must not use it afterwards.
        ar.recycle()
    }
}
