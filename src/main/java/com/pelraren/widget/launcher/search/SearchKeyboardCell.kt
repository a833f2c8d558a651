/*
 * Builds the search keyboard screen. A masked root with a background image receives a rounded
 * input background at index 0, the slider at 1 and the SearchKeyboard's root view at 2. The slider
 * starts at visibility 4 and is tagged "slider" for SearchAnimUtils, then it is handed to the
 * SearchKeyboard. Text changes flow from the SearchKeyboard to this cell and on to any listener
 * set with setTextChangeListener. SearchKeyboard.onPrepared runs from the root's onAttach
 * callback, not from init.
 */
package com.pelraren.widget.launcher.search

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.layout.AbsoluteLayout
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R
import com.pelraren.widget.launcher.Cells
import com.pelraren.widget.launcher.search.listener.ITextChangeListener

class SearchKeyboardCell : Cell() , ITextChangeListener {
    private var iTextChangeListener: ITextChangeListener? = null

    /**
     * Full-size root that holds the background image. Every other part is added into it, and only
     * it is added to this cell.
     */
    private val rootView: Cell by lazy {
        Cell(LinearLayout(1, true))
            .addComponent(
                ImageComponent()
                    .setRes(R.drawable.color_bg_img_1) as Component
            )
            .setMask(true)
            .setLayoutParams(Layout.Params(-1, -1))
    }
    private val inputBg: Cell by lazy {
        Cell(
            ColorComponent()
                .setCorner(Cells.Theme.CORNER)
                .setColorRes(R.color.color_grey_alpha_6) as Component?
        )
    }

    /**
     * Component order matters: shadow at index 0, color at index 1. BaseSearchView and
     * SearchAnimUtils look them up by those indexes.
     */
    private val slider: Cell by lazy {
        Cell(FrameLayout())
            .setEffects(true)
            .setAnimateLocation(true)
            .addComponent(
                ImageShadowComponent()
                    .setState(256)
                    .setRes(
                        -1, R.drawable.container_shadow_2
                    )
                    .offset(0, -5) as Component
            )
            .addComponent(createSliderColor())
    }

    private val searchKeyboard : SearchKeyboard by lazy {
        SearchKeyboard()
    }

    init {
        // The second value adds 96 to the root's top padding, so a padding of 20 gives 116.
        // Reading paddingTop here also forces the lazy root to be created first.
        inputBg.addTo(
            rootView,
            0,
            AbsoluteLayout.Params(
                125,
                rootView.paddingTop + 96,
                396,
                60
            )
        )
        slider.addTo(rootView, 1, AbsoluteLayout.Params())
        slider.setVisibility(4)
        // This tag must match the string SearchAnimUtils passes to findCellByTag.
        slider.tag = "slider"
        searchKeyboard.setSlider(slider)
        // Registers this cell, so keyboard text reaches onTextChange below.
        searchKeyboard.setTextChangeListener(this)
        searchKeyboard.getRoot(Supports.getContext()).addTo(rootView, 2)
        // onPrepared waits until the root is attached rather than running during construction.
        rootView.setLifeCycleListener(object : CellEvent.LifeCycleAdapter() {
            override fun onAttach(self: Cell) {
                super.onAttach(self)
                searchKeyboard.onPrepared()
            }
        })
        addCell(rootView)
    }

    fun setTextChangeListener(iTextChangeListener: ITextChangeListener) {
        this.iTextChangeListener = iTextChangeListener
    }

    private fun createSliderColor(): Component {
        return ColorComponent()
            .setCorner(Cells.Theme.CORNER)
            .setColorRes(R.color.color_brand_1)
    }

    /**
     * Forwards the text unchanged. Nothing happens if no listener was set.
     */
    override fun onTextChange(text: String) {
        iTextChangeListener?.onTextChange(text)
    }
}
