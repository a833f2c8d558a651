package com.pelraren.widget.launcher

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent

/**
 * A poster cell made by Cells.createPoster: DefaultPoster (style 0) or MultiPoster (style 1). The
 * setters return the poster so calls can be chained.
 */
interface IPoster {
    companion object {
        /** Gap between the image and the subtitle strip below it. */
        const val TITLE_MARGIN_TOP = 0
    }

    val styleType: Int
    val root: Cell
    val width: Int
    val height: Int
    var holder: Any?

    fun setPosterSize(w: Int, h: Int): IPoster
    fun reSize(w: Int, h: Int): IPoster
    fun setImageLayer(order: Int, layer: Layer, alwaysAlpha: Boolean): IPoster
    fun getImageLayer(order: Int): ImageComponent
    fun clearImageLayer(): IPoster
    fun setSubTitle(text: String?): IPoster
    fun setSubTitleColor(color: Int): IPoster
    fun getSubTitle(): TextComponent?
    fun setFocusStyle(style: Int)
    fun setSubTitleVisible(visible: Boolean, withAnim: Boolean): IPoster
    fun setSubScript(res: Any?, showType: Int): IPoster
    fun setEpisodes(text: String?): IPoster
    fun setShadowType(type: Int): IPoster
    fun onFocusChanged(focusAction: (IPoster, Int, Boolean) -> Unit): IPoster
    fun onClick(clickAction: (IPoster) -> Unit): IPoster

    /**
     * One image of a poster: poster is anything ImageComponent.setRes takes; x, y, w and h place an
     * extra layer; the scales are the focus zoom targets, about the pivot.
     */
    class Layer(
        var poster: Any? = null,
        var x: Int = 0,
        var y: Int = 0,
        var w: Int = 0,
        var h: Int = 0,
        var scaleX: Float = 1f,
        var scaleY: Float = 1f,
        var scalePivotX: Float = 0.5f,
        var scalePivotY: Float = 0.5f
    )
}
