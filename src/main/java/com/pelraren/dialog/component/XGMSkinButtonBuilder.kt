/*
 * Builds one focusable button cell with a shadow, a rounded colour background and vertically
 * centred text, and recolours it whenever its focus changes. While the cell is attached, it also
 * observes the skin-change LiveData and reapplies the colours for its current focus state. The
 * observer is removed when the cell detaches. Callers chain the setters and then take the cell
 * from build().
 */
package com.pelraren.dialog.component

import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.lifecycle.Observer
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.gimiskin.sdk.SkinChangeReceiver
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.widget.R

/**
 * 标准按钮的创建类
 */
class XGMSkinButtonBuilder(
    /**
     * 按钮类型，默认中立、绿色。1为错误警告类型，红色
     */
    private val btnType:Int= TYPE_NORMAL
) {
    /**
     * On focus change, the cell is recoloured from view.isFocused first. Only then is the event
     * forwarded to the listener set through setOnButtonFocusChangeListener, which may be null. The
     * initial background and text style match the unfocused colours.
     */
    private val btnRoot = Cell()
        .addComponent(ImageShadowComponent().setRes(R.drawable.container_shadow_1,R.drawable.container_shadow_2))
        .addComponent(ColorComponent().setColorRes(R.color.color_bg_alpha_2).setCorner(Supports.getDimension(R.dimen.attr_radius_1)))
        .addComponent(TextComponent()
            .setStyle(R.style.font_crosshead_medium_3)
            .setGravity(Gravity.CENTER_VERTICAL))
        .setLayoutParams(Layout.WRAP())
        .setFocusable(true)
        .setEffects(true)
        .setData(GlobalEventData())
        .setOnFocusChangeListener { view, hasFocus, flags ->
            setFocus(view.isFocused)
            focusListener?.onFocusChanged(view, hasFocus, flags)
        }

    /**
     * 按焦点状态切换按钮背景与文字颜色
     */
    private fun setFocus(f: Boolean){
        // Only TYPE_WARN gets the red focused style. Every other type, TYPE_HORIZONTAL included,
        // gets the brand-coloured style.
        if (f) {
            if (btnType == TYPE_WARN) {
                //红色按钮样式
                setBackground(R.color.color_error_0)
                setTextColor(DEFAULT_COLOR_RES)
            } else {
                //绿色按钮样式
                setBackground(R.color.color_brand_1)
                setTextColor(R.color.font_crosshead_medium_white1)
            }
        } else {
            setBackground(R.color.color_bg_alpha_2)
            setTextColor(R.color.font_crosshead_medium_3)
        }
    }

    /**
     * A skin change can make the same colour ids resolve to different colours, so the current
     * focus state is applied again.
     */
    private val skinChangeObserver = Observer<String> {
        setFocus(btnRoot.isFocused)
    }

    init {
        // observeForever has no lifecycle owner, so the removeObserver call in onDetached is what
        // ends the callbacks for this button.
        btnRoot.setLifeCycleListener(object : CellEvent.LifeCycleListener {
            override fun onAttach(cell: Cell) {
                SkinChangeReceiver.skinChangeLiveData.observeForever(skinChangeObserver)
            }

            override fun onDetached(target: Cell, root: Cell?) {
                SkinChangeReceiver.skinChangeLiveData.removeObserver(skinChangeObserver)
            }
        })
    }

    private var focusListener: CellEvent.OnFocusChangeListener? = null


    fun setText(text: String): XGMSkinButtonBuilder {
        // The text is stored as the cell's description and also set on the TextComponent. If that
        // component is absent, only the description changes.
        this.btnRoot.setDesc(text)
        this.btnRoot.findComponent(TextComponent::class.java)?.setText(text)
        return this
    }



    /**
     * Does nothing when the cell has no TextComponent. setFocus overwrites this colour on the next
     * focus change or skin change.
     */
    fun setTextColor(@ColorRes color: Int): XGMSkinButtonBuilder {
        this.btnRoot.findComponent(TextComponent::class.java)?.setColorRes(color)
        return this
    }

    /**
     * Does nothing when the cell has no ColorComponent. setFocus overwrites this colour on the
     * next focus change or skin change.
     */
    fun setBackground(@ColorRes color: Int): XGMSkinButtonBuilder {
        this.btnRoot.findComponent(ColorComponent::class.java)?.setColorRes(color)
        return this
    }

    fun setOnButtonFocusChangeListener(listener: CellEvent.OnFocusChangeListener?): XGMSkinButtonBuilder {
        this.focusListener = listener
        return this
    }

    /**
     * Returns the same Cell instance on every call, so the setters keep affecting a button that
     * has already been built.
     */
    fun build():Cell{
        return btnRoot
    }

    companion object{
        //普通按钮
        const val TYPE_NORMAL = 0
        //警告按钮
        const val TYPE_WARN = 1
        const val TYPE_HORIZONTAL = 2
        private const val BLACK_COLOR_RES = android.R.color.black
        private const val DEFAULT_COLOR_RES = android.R.color.white
    }


}
