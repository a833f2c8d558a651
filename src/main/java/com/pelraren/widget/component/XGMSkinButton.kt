/*
 * Builds a focusable button cell with a shadow, a rounded color background and centered text. It
 * recolors the background and text on every focus change and on every skin change. setFocus picks
 * theme colors when isFollowTheme is true and fixed button colors otherwise. The skin observer is
 * registered on attach and removed on detach, so it reacts only while the cell is attached. build
 * returns the same root cell each time, so the chained setters still work on it afterwards.
 */
package com.pelraren.widget.component

import android.view.Gravity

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
 *  XGMSkinButton 符合设计规范的通用Button
 */
class XGMSkinButton(var isFollowTheme: Boolean = true) {

    private var focusListener: CellEvent.OnFocusChangeListener? = null

    /**
     * Reapplies the colors for the current focus state, so a skin change updates them without any
     * focus change.
     */
    private val skinChangeObserver = Observer<String> {
        setFocus(btnRoot.isFocused)
    }

    /**
     * The observer above reads this only when it fires, which happens after attach and so after
     * init has assigned it.
     */
    private val btnRoot: Cell

    init {
        btnRoot = Cell().addComponent(ImageShadowComponent().setRes(R.drawable.container_shadow_1, R.drawable.container_shadow_2))
            .addComponent(
                ColorComponent()
                    .setColorRes(R.color.color_bg_pure_1)
                    .setCorner(Supports.getDimension(R.dimen.attr_radius_1))
            )
            .addComponent(
                TextComponent().setStyle(R.style.font_crosshead_medium_3)
                    .setGravity(Gravity.CENTER_VERTICAL)
            )
            .setLayoutParams(Layout.WRAP())
            .setFocusable(true)
            .setEffects(true)
            .setData(GlobalEventData())
            .setOnFocusChangeListener { cell, focus, reason ->
                setFocus(cell.isFocused)
                // Colors follow cell.isFocused rather than the focus argument. The optional
                // listener is called after the recoloring.
                focusListener?.onFocusChanged(cell, focus, reason)
            }

        // observeForever is not tied to a lifecycle owner, so the detach callback must remove the
        // observer, or the LiveData would keep this button referenced.
        btnRoot.setLifeCycleListener(object: CellEvent.LifeCycleListener {
            override fun onAttach(cell: Cell) {
                SkinChangeReceiver.skinChangeLiveData.observeForever(skinChangeObserver)
            }

            override fun onDetached(cell: Cell, parent: Cell?) {
                SkinChangeReceiver.skinChangeLiveData.removeObserver(skinChangeObserver)
            }
        })
    }

    fun setText(text: String): XGMSkinButton {
        // The text is used both as the cell's description and as the visible label.
        btnRoot.setDesc(text)

        btnRoot.findComponent(TextComponent::class.java)
            ?.setText(text)

        return this
    }

    /**
     * A color set here lasts only until the next focus or skin change, when setFocus applies its
     * own colors again.
     */
    fun setTextColor(colorRes: Int): XGMSkinButton {
        btnRoot.findComponent(TextComponent::class.java)
            ?.setColorRes(colorRes)

        return this
    }

    fun setBackground(colorRes: Int): XGMSkinButton {
        btnRoot.findComponent(ColorComponent::class.java)?.apply { setColorRes(colorRes) }
        return this
    }

    fun setOnButtonFocusChangeListener(listener: CellEvent.OnFocusChangeListener?): XGMSkinButton {
        this.focusListener = listener
        return this
    }

    /**
     * Returns the same root cell each time; the builder keeps its reference for later setText or
     * color calls.
     */
    fun build(): Cell {
        return btnRoot
    }

    private fun setFocus(focus: Boolean) {
        if (focus) {
            // For example, a focused button with isFollowTheme true gets the brand background and
            // white text. With false it gets the fixed btn focus colors.
            setBackground(if (isFollowTheme) R.color.color_brand_1 else R.color.btn_bg_focus)
            setTextColor(if (isFollowTheme) R.color.font_crosshead_medium_white1 else R.color.btn_text_focus)
        } else {
            setBackground(if (isFollowTheme) R.color.color_bg_pure_1 else R.color.btn_bg_normal)
            setTextColor(if (isFollowTheme) R.color.font_crosshead_medium_3 else R.color.btn_text_normal)
        }
    }

}
