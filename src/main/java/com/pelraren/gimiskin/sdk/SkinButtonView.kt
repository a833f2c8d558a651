/*
 * Button that applies a style resolved through SkinEngine as text color, size and font, a rounded
 * background color and padding. Construction reads the style named in XML and then defStyleAttr.
 * Each pass builds a default ButtonStyle plus a focused ButtonStyle picked by button_type, and a
 * focus listener swaps between them and scales the button. Sizes go through AutoUtils, once at
 * attach time and on every style application, and a shadow drawable is painted behind the button
 * on each draw.
 */
package com.pelraren.gimiskin.sdk

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import com.pelraren.common.ui.AutoUtils as AutoAdaptation

/*
* 换肤按钮
* 支持自动适应
* */
open class SkinButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Snapshot of the values the button applies, built from a TypedArray so the array can be
     * recycled straight away. Each dimension is in pixels as returned by getDimension and is
     * truncated to Int before AutoUtils scales it.
     */
    data class ButtonStyle(
        var bgColor: Int,
        var corner: Float,
        var textColor: Int,
        var textSize: Float,
        var typeFace: Typeface?,
        var paddingH: Float,
        var paddingV: Float,
        var iconPadding: Float
    ) {
        companion object {
            /**
             * Unset attributes fall back to a white background, black text, radius 8, text size
             * 28, horizontal padding 32, vertical padding 18 and icon padding 0.
             */
            fun buildButtonStyle(ar: TypedArray): ButtonStyle {
                return ButtonStyle(
                    ar.getColor(
                        R.styleable.BaseSkinButtonBuilder_android_background,
                        Color.WHITE
                    ),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_radius, 8f),
                    ar.getColor(
                        R.styleable.BaseSkinButtonBuilder_android_textColor,
                        Color.BLACK
                    ),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_android_textSize, 28f),
                    SkinTypefaceCache.getCacheTypeface(ar.getString(R.styleable.BaseSkinButtonBuilder_gimi_font_weight)),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_padding_h, 32f),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_padding_v, 18f),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_icon_padding, 0f)
                )
            }
        }
    }

    init {
        attrs?.let {
            // When no style attribute is reported, the raw attributes are scanned for one named
            // style whose value looks like "@123", and dropping the first character gives 123. If
            // none is found the id stays 0.
            if (it.styleAttribute == 0) {
                var attributeResourceId = 0;
                for (index in 0 until it.attributeCount) {
                    val name = it.getAttributeName(index)
                    if (name.equals("style")) {
                        attributeResourceId = it.getAttributeValue(index).substring(1).toInt()
                    }
                }
                initStyle(
                    SkinEngine.getStyleTypedArray(
                        attributeResourceId,
                        R.styleable.SkinButtonView
                    )
                )
            } else {
                initStyle(
                    SkinEngine.getStyleTypedArray(
                        it.styleAttribute,
                        R.styleable.SkinButtonView
                    )
                )
            }
        }
        // Applied after the XML style, so its values override those from the style.
        if (defStyleAttr != 0) {
            initStyle(
                SkinEngine.getStyleTypedArray(
                    defStyleAttr,
                    R.styleable.SkinButtonView
                )
            )
        }
        setTag(R.id.autoed, true)
    }


    /**
     * Unfocused style, replaced by every initStyle call and restored by the focus listener when
     * focus leaves.
     */
    protected lateinit var defStyle: ButtonStyle

    protected var focusListener: View.OnFocusChangeListener? = null

    /**
     * Guards the AutoUtils adjustment so a view that is detached and attached again is not scaled
     * twice.
     */
    private var afterAuto = false;
    override fun onAttachedToWindow() {
        if (!afterAuto) {
            afterAuto = true
            // Only a fixed positive width is resized, while MATCH_PARENT (-1), WRAP_CONTENT (-2)
            // and 0 skip autoSize.
            if (layoutParams.width > 0) {
                AutoAdaptation.autoSize(this)
            }
            AutoAdaptation.autoMargin(this)
        }
        super.onAttachedToWindow()
    }

    /**
     * Recycles the array it is given, so callers must not use it afterwards.
     */
    protected open fun initStyle(ar: TypedArray) {
        defStyle = ButtonStyle.buildButtonStyle(ar)
        setButtonStyle(defStyle)
        setFocusStyle(ar)
        ar.recycle()
    }

    fun setStyle(styleId: Int) {
        initStyle(SkinEngine.getStyleTypedArray(styleId, R.styleable.SkinButtonView))
    }

    fun setButtonFocusChangeListener(listener: View.OnFocusChangeListener) {
        focusListener = listener;
    }

    protected open fun setFocusStyle(ar: TypedArray) {
        val focusable = ar.getBoolean(R.styleable.BaseSkinButtonBuilder_android_focusable, true)
        // A non-focusable style gets no focus listener or focus style, and the view is made
        // non-focusable.
        if (!focusable) {
            this.setFocusable(false)
            this.setOnFocusChangeListener(null)
            return
        }
        this.setFocusable(focusable)
        val focusStyle = getFocusStyleAr(
            ar.getString(R.styleable.BaseSkinButtonBuilder_button_type) ?: ""
        )
        // Values are copied out before the array is recycled, so the listener holds only the
        // ButtonStyle.
        val focusButtonStyle = ButtonStyle.buildButtonStyle(focusStyle)
        focusStyle.recycle()
        // Each call replaces any listener set earlier. Outside code uses
        // setButtonFocusChangeListener instead, whose listener is called before the style swap and
        // the scaling.
        this.setOnFocusChangeListener { v, hasFocused ->
            focusListener?.onFocusChange(v, hasFocused)
            if (hasFocused) {
                setButtonStyle(focusButtonStyle)
            } else {
                setButtonStyle(defStyle)
            }
            focusAnimate(hasFocused)
        }
        // The listener does not fire for focus that is already held, so the focused look is
        // applied here directly.
        if (this.isFocused) {
            setButtonStyle(focusButtonStyle)
        }
    }

    protected open fun setButtonStyle(buttonStyle: ButtonStyle) {
        setTextColor(buttonStyle.textColor)
        // For example a style text size of 28.7 becomes 28 before getDisplayHeightValue converts
        // it, and the result is set in raw pixels.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AutoAdaptation.getDisplayHeightValue(buttonStyle.textSize.toInt()).toFloat()
        )
        setTypeface(buttonStyle.typeFace)
        gravity = Gravity.CENTER
        if (background is GradientDrawable) {
            // mutate keeps the color and radius change from reaching other views that share this
            // drawable's state.
            val round = background.mutate() as GradientDrawable
            round.setColor(buttonStyle.bgColor)
            round.cornerRadius =
                AutoAdaptation.getDisplayHeightValue(buttonStyle.corner.toInt()).toFloat()
        } else {
            val round = GradientDrawable().apply {
                setColor(buttonStyle.bgColor)
                cornerRadius =
                    AutoAdaptation.getDisplayHeightValue(buttonStyle.corner.toInt()).toFloat()
            }
            background = round
        }
        setPadding(
            AutoAdaptation.getDisplayHeightValue(buttonStyle.paddingH.toInt()),
            AutoAdaptation.getDisplayHeightValue(buttonStyle.paddingV.toInt()),
            AutoAdaptation.getDisplayHeightValue(buttonStyle.paddingH.toInt()),
            AutoAdaptation.getDisplayHeightValue(buttonStyle.paddingV.toInt())
        )
        includeFontPadding = false
    }

    protected open fun getFocusStyleAr(buttonType: String): TypedArray {
        // "medium", an empty button_type and any unknown value all resolve to the medium focused
        // style, while "error" uses the large error style.
        when (buttonType) {
            "large" -> {
                return SkinEngine.getStyleTypedArray(
                    R.style.btn_commonly_large_focused,
                    R.styleable.BaseSkinButtonBuilder
                )
            }

            "medium" -> {
                return SkinEngine.getStyleTypedArray(
                    R.style.btn_commonly_medium_focused,
                    R.styleable.BaseSkinButtonBuilder
                )
            }

            "small" -> {
                return SkinEngine.getStyleTypedArray(
                    R.style.btn_commonly_small_focused,
                    R.styleable.BaseSkinButtonBuilder
                )
            }

            "error" -> {
                return SkinEngine.getStyleTypedArray(
                    R.style.btn_commonly_large_error,
                    R.styleable.BaseSkinButtonBuilder
                )
            }

            else -> {
                return SkinEngine.getStyleTypedArray(
                    R.style.btn_commonly_medium_focused,
                    R.styleable.BaseSkinButtonBuilder
                )
            }
        }
    }

    /**
     * The shadow is drawn before super.draw so it sits underneath the background and text, and it
     * is fetched from resources on every draw.
     */
    override fun draw(canvas: Canvas) {
        if (isFocused) {
            drawDrawable(canvas, resources.getDrawable(R.drawable.container_shadow_2))
        } else {
            drawDrawable(canvas, resources.getDrawable(R.drawable.container_shadow_1))
        }
        super.draw(canvas)
    }

    protected open fun focusAnimate(hasFocused: Boolean) {
        if (hasFocused) {
            // Scales about the view's pivot, by default its center: a 200 px wide button grows to
            // 216 px visually while its layout size stays the same.
            this@SkinButtonView.animate().scaleX(1.08f)
                .scaleY(1.08f).setDuration(250).setInterpolator(DecelerateInterpolator()).start()
        } else {
            this@SkinButtonView.animate().scaleX(1f).scaleY(1f).setDuration(250)
                .setInterpolator(DecelerateInterpolator()).start()
        }
    }

    protected open fun drawDrawable(canvas: Canvas, drawable: Drawable?) {
        if (drawable == null) {
            return
        }
        val padding = Rect()
        drawable.getPadding(padding)
        // Bounds are widened by the drawable's own padding so the shadow extends past the view:
        // with 10 px padding on each side, a 200 by 80 view gets bounds from (-10,-10) to
        // (210,90).
        drawable.setBounds(
            -padding.left,
            -padding.top,
            width + padding.right,
            height + padding.bottom
        )
        drawable.draw(canvas)
    }
}
