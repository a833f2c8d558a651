/*
 * Assembles a skinnable button as a Cell whose root always carries a two-drawable shadow
 * component, with separate text and background-color components that subclasses attach in build().
 * When the style callback registered in init runs, it reads a styled TypedArray into a default
 * ButtonStyle, applies it, and may install a focus listener. That listener swaps between a focused
 * ButtonStyle and the default one. Every style change goes through setButtonStyle, which writes
 * text color, size and typeface, background color and corner, and root padding. Subclasses read
 * defStyle in build(), so the callback must have assigned it first, or the lateinit access throws.
 */
package com.pelraren.gimiskin.cell.widget

import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface

import com.pelraren.gimiskin.sdk.R
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.gimiskin.sdk.SkinTypefaceCache
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent

/**
 *
 * 皮肤按钮的基类
 *
 */
abstract class BaseSkinButtonBuilder(styleId: Int) {
    companion object{
        const val TAG_TEXT_BUTTON = "tag_text_button"
    }

    /**
     * The root uses the same -2,-2 sizing that the subclasses use for their default text children,
     * and its shadow is drawn with padding turned off.
     */
    protected val rootCell : Cell = Cell().setLayoutParams(Layout.Params(-2,-2))
        .addComponent(
            ImageShadowComponent().apply {
                setRes(R.drawable.container_shadow_1,R.drawable.container_shadow_2)
                setWithPadding(false)
            }
        )
    protected val textComponent : TextComponent = TextComponent()
    protected val colorComponent : ColorComponent = ColorComponent().apply { setWithPadding(false) }
    /**
     * Assigned only inside the style callback; the blur branch of the focus listener and subclass
     * build() methods read it later.
     */
    protected lateinit var defStyle : ButtonStyle
    /**
     * Holds a single external listener; each call to setOnButtonFocusChangeListener replaces the
     * previous one.
     */
    protected var focusListener : CellEvent.OnFocusChangeListener? = null

    init {
        // Rebuild the default and focus styles whenever the skin resources change
        textComponent.setStyleRes(styleId) {
            val ar = SkinEngine.getStyleTypedArray(styleId,R.styleable.BaseSkinButtonBuilder)
            defStyle = ButtonStyle.buildButtonStyle(ar)
            setButtonStyle(defStyle)
            // This reads from ar, so it must run before ar.recycle() on the next line.
            setFocusStyle(ar)
            ar.recycle()
        }
    }

    private fun setFocusStyle(ar: TypedArray) {
        // An absent attribute counts as focusable; when it is false nothing here runs, so no
        // listener is installed and the button keeps its default style.
        val effectAble = ar.getBoolean(R.styleable.BaseSkinButtonBuilder_android_focusable, true)
        if (effectAble){
            rootCell.setFocusable(effectAble)
            rootCell.setEffects(effectAble)
            // A missing button_type becomes an empty string, which falls to the else branch; an
            // unknown type such as "huge" does the same, and both get the medium focused style.
            val focusStyleAr = getFocusStyleAr(ar.getString(R.styleable.BaseSkinButtonBuilder_button_type)?:"")
            // The focused style is built once per callback and captured by the listener, so its
            // TypedArray can be recycled right away.
            val focusButtonStyle = ButtonStyle.buildButtonStyle(focusStyleAr)
            focusStyleAr.recycle()
            rootCell.setOnFocusChangeListener(object : CellEvent.OnFocusChangeListener{
                override fun onFocusChanged(self: Cell, isFocused: Boolean, direction: Int) {
                    // The order is: selected state mirrors focus, then the external listener, then
                    // the subclass hook, then the style swap; hooks therefore see the style from
                    // before the change.
                    rootCell.setSelected(rootCell.isFocused)
                    focusListener?.onFocusChanged(self,isFocused,direction)
                    // The hook receives self.isFocused, not the isFocused argument passed to the
                    // listener.
                    this@BaseSkinButtonBuilder.onFocusChanged(self,self.isFocused)
                    if (self.isFocused){
                        setButtonStyle(focusButtonStyle)
                    }else{
                        // defStyle is read when blur happens, so after a later style callback the
                        // newest default is restored.
                        setButtonStyle(defStyle)
                    }
                }
            })
        }
    }

    private fun getFocusStyleAr(buttonType : String) : TypedArray {
        return when(buttonType){
            "medium" -> SkinEngine.getStyleTypedArray(R.style.btn_commonly_medium_focused,R.styleable.BaseSkinButtonBuilder)
            "small" -> SkinEngine.getStyleTypedArray(R.style.btn_commonly_small_focused,R.styleable.BaseSkinButtonBuilder)
            "large" -> SkinEngine.getStyleTypedArray(R.style.btn_commonly_large_focused,R.styleable.BaseSkinButtonBuilder)
            else -> SkinEngine.getStyleTypedArray(R.style.btn_commonly_medium_focused,R.styleable.BaseSkinButtonBuilder)
        }
    }

    fun setOnButtonFocusChangeListener(listener: CellEvent.OnFocusChangeListener) : BaseSkinButtonBuilder{
        focusListener = listener
        return this
    }

    fun setText(text: String) : BaseSkinButtonBuilder{
        textComponent.setText(text)
        return this
    }

    fun setText(id : Int) : BaseSkinButtonBuilder{
        textComponent.setText(id)
        return this
    }

    /**
     * 焦点获取回调
     * @param self Cell
     * @param isFocused 是否获取到焦点
     */
    protected open fun onFocusChanged(self: Cell,isFocused: Boolean){}

    /**
     * Horizontal padding goes on the left and right, vertical padding on the top and bottom,
     * truncated toward zero; for example, paddingH 32.7 becomes 32. iconPadding is not applied
     * here; subclasses use it as a child margin.
     */
    protected open fun setButtonStyle(style : ButtonStyle){
        textComponent.setColor(style.textColor)
        textComponent.setTextSize(style.textSize)
        textComponent.setTypeface(style.typeFace)
        colorComponent.setColor(style.bgColor)
        colorComponent.setCorner(style.corner)
        rootCell.setPadding(style.paddingH.toInt(),style.paddingV.toInt(),style.paddingH.toInt(),style.paddingV.toInt())
    }

    /**
     * Tags the root and returns it without attaching the text or background components, so those
     * appear only when a subclass adds them.
     */
    open fun build() : Cell{
        rootCell.tag = TAG_TEXT_BUTTON
        return rootCell
    }

    protected data class ButtonStyle(
        val bgColor : Int,
        val corner : Float,
        val textColor : Int,
        val textSize : Float,
        val typeFace : Typeface?,
        val paddingH : Float,
        val paddingV : Float,
        val iconPadding : Float
    ){
        companion object {
            /**
             * Absent attributes fall back to white background, radius 8, black text, size 28,
             * padding 32 and 18, and icon padding 8, used as given. The typeface comes from the
             * cache keyed by the font weight string.
             */
            fun buildButtonStyle(ar: TypedArray) : ButtonStyle{
                return ButtonStyle(
                    ar.getColor(R.styleable.BaseSkinButtonBuilder_android_background,Color.WHITE),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_radius,8f),
                    ar.getColor(R.styleable.BaseSkinButtonBuilder_android_textColor,Color.BLACK),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_android_textSize,28f),
                    SkinTypefaceCache.getCacheTypeface(ar.getString(R.styleable.BaseSkinButtonBuilder_gimi_font_weight)),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_padding_h,32f),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_padding_v,18f),
                    ar.getDimension(R.styleable.BaseSkinButtonBuilder_skin_btn_icon_padding,8f)
                )
            }
        }
    }



}
