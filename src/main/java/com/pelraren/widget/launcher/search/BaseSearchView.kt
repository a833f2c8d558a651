/*
 * Holds an optional slider cell that can be shown, hidden or moved onto a target. Every slider
 * call is null-safe, so nothing happens until setSlider is called. Subclasses may override the
 * move methods, and offsetSlider is empty here.
 */
package com.pelraren.widget.launcher.search

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageShadowComponent

open class BaseSearchView {
    private var slider: Cell? = null

    fun setSlider(slide: Cell) {
        slider = slide
    }

    fun getSlider(): Cell? {
        return slider
    }

    fun showSlider(isShown: Boolean) {
        // Shows or hides by alpha alone, 255 or 0. The cell's visibility is left unchanged.
        slider?.effects?.alpha = if (isShown) 255 else 0
        slider?.reSync()
    }

    open fun offsetSlider(dx: Int, dy: Int) {
    }

    /**
     * Expects an ImageShadowComponent at index 0 and a ColorComponent at index 1, as
     * SearchKeyboardCell builds the slider. It resets both after following the target.
     */
    open fun moveSliderTo(target: Cell, enableAnim: Boolean = false) {
        Supports.follow(slider, target, enableAnim)
        slider?.setVisibility(0)
        slider?.findComponent<ImageShadowComponent>(0)?.setState(256)
        slider?.findComponent<ColorComponent>(1)?.setAlpha(255)
    }

    /**
     * Same as moveSliderTo, except that follow is called without an animation flag.
     */
    open fun moveSelectSliderTo(target: Cell) {
        Supports.follow(slider, target)
        slider?.setVisibility(0)
        slider?.findComponent<ImageShadowComponent>(0)?.setState(256)
        slider?.findComponent<ColorComponent>(1)?.setAlpha(255)
    }

    companion object {
        private const val TAG = "BaseSearchView"
    }
}
