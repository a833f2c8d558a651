/*
 * Builds a page cell holding an image, a message text and a button in one LinearLayout. Fluent
 * updaters change those three children in place and return the same cell for chaining. The three
 * child cells are lazy, but init adds all of them, so later updates act on the instances that are
 * already attached. The button starts at visibility 4 and switches to 0 only when
 * setOnButtonClickListener is called. forceWhiteTheme picks the image tint, and its negation is
 * passed to setStyleWithoutTheme for the message style.
 */
package com.pelraren.xbase.page

import com.pelraren.gimiskin.cell.widget.SkinButtonBuilder
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.widget.R
import com.pelraren.xbase.impl.IBaseErrorPageCell
import com.pelraren.xbase.util.setStyleWithoutTheme

/**
 * 默认的提示页面，可选图片、文字、按钮
 */
open class DefaultErrorPageCell(forceWhiteTheme:Boolean):Cell(),
    IBaseErrorPageCell {

    //图片Cell
    private val errorImgCell by lazy {
        // The tint is chosen once, from forceWhiteTheme, when the cell is built; updateImage later
        // swaps only the resource.
        Cell(ImageComponent().setRes(SkinEngine.getDrawable(R.drawable.img_default_wrong))
            .setTintColorRes(if (forceWhiteTheme) R.color.font_body_medium_4 else R.color.color_grey_alpha_3))
            .setLayoutParams(LinearLayout.Params(560, 320, 16))
    }

    //提示信息Cell
    private val errorInfoCell by lazy {
        // updateErrorInfo reaches the text through findComponent(0), so this TextComponent must
        // stay the cell's first component.
        Cell(TextComponent().setStyleWithoutTheme(R.style.font_body_medium_2, R.style.font_body_medium_white1, !forceWhiteTheme)).setTag("TAG_ERROR_INFO").setLayoutParams(
            LinearLayout.Params(-2,
            -2, 16).apply { marginTop = 48 })
    }
    //按钮Cell
    private val confirmButton by lazy {
        // Both updateButtonText overloads change the description and the shown text together, so
        // they stay in step.
        SkinButtonBuilder(R.style.btn_commonly_medium_default)
            .setText(R.string.xbase_to_connect_network)
            .build()
            .setVisibility(4)
            .setData(GlobalEventData()) // 设置UserBehavior数据
            .setLayoutParams(LinearLayout.Params(-2, -2, 16).apply {
                marginTop = 140
                marginBottom = 48
            })
    }

    /**
     * Adding the cells here forces all three lazy values, and the add order (image, info, button)
     * is their order in the layout.
     */
    init {
        setLayout(LinearLayout(2).setAlign(16))
            .addCell(errorImgCell)
            .addCell(errorInfoCell)
            .addCell(confirmButton)
        setLayoutParams(FrameLayout.Params(-2, -2, 16))
    }

    /**
     * any goes straight to ImageComponent.setRes, in the same way a drawable is passed at
     * construction.
     */
    override fun updateImage(any: Any): IBaseErrorPageCell {
        (errorImgCell.findComponent(0) as ImageComponent).setRes(any)
        return this
    }

    override fun updateErrorInfo(txt: String): IBaseErrorPageCell {
        (errorInfoCell.findComponent(0) as TextComponent).setText(txt)
        return this
    }

    override fun updateErrorInfo(txt: Int): IBaseErrorPageCell {
        (errorInfoCell.findComponent(0) as TextComponent).setText(txt)
        return this
    }

    override fun updateButtonText(txt: String): IBaseErrorPageCell {
        // The description and the visible text are set separately; changing only one would leave
        // them out of step.
        confirmButton.setDesc(txt)
        confirmButton.findComponent(TextComponent::class.java).setText(txt)
        return this
    }

    override fun updateButtonText(txt: Int): IBaseErrorPageCell {
        // The description needs a resolved string, while the text component takes the resource id
        // itself.
        confirmButton.setDesc(DynamicResource.getString(txt, arrayListOf(0)))
        confirmButton.findComponent(TextComponent::class.java).setText(txt)
        return this
    }

    override fun setOnButtonClickListener(func: (Cell) -> Unit): IBaseErrorPageCell {
        // Setting a listener is what switches the button from its initial visibility 4 to 0.
        confirmButton.setVisibility(0)
        confirmButton.setOnClickListener { func(it) }
        return this
    }

    override fun getButton(): Cell = confirmButton

    override fun getRootCell(): Cell {
        return this
    }
}
