/*
 * Adds an image beside the text. The setters record the drawable, its size, a tint and the
 * orientation, and build() turns them into two tagged child cells in a LinearLayout(1), ordered by
 * orientation. iconPadding from defStyle is the margin between the two children. The focus hook
 * retints the image on each focus change, restoring the default tint or none on blur.
 */
package com.pelraren.gimiskin.cell.widget

import com.pelraren.gimiskin.sdk.R
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.layout.LinearLayout

/**
 *
 * 皮肤带图标按钮
 *
 */
class SkinIconButtonBuilder(styleId : Int) : BaseSkinButtonBuilder(styleId) {
    companion object{
        const val TAG_ICON_BUTTON = "tag_icon_skin_button"

        const val ICON_LEFT = 0
        const val ICON_RIGHT = 1

    }
    /**
     * Width and height for the image cell's LinearLayout.Params; both stay -2 unless setDrawable
     * is given other values.
     */
    private var drawableWH : Pair<Int , Int> = Pair(-2,-2)

    private val imageComponent = ImageComponent()
    private var orientation = 0
    private var defDrawableId = 0
    /**
     * Zero means no default tint, and onFocusChanged then clears the focused tint on blur.
     */
    private var defTintColorId = 0

    /**
     * The image resource is applied to the component at once; width and height are used only
     * later, in build().
     */
    fun setDrawable(id : Int, width : Int = -2, height : Int = -2) : SkinIconButtonBuilder{
        defDrawableId = id
        drawableWH = Pair(width,height)
        imageComponent.setRes(id)
        return this
    }

    fun setDrawableTintColor(id : Int) : SkinIconButtonBuilder{
        defTintColorId = id
        imageComponent.setTintColorRes(id)
        return this
    }

    /**
     * 设置图片和文字相对方向
     * @param orientation Int
     */
    fun setIconOrientation(orientation : Int) : SkinIconButtonBuilder{
        this.orientation = orientation
        return this
    }

    override fun onFocusChanged(self: Cell, isFocused: Boolean) {
        if (isFocused){
            // Focus always uses the grey tint and overrides any default tint. On blur the default
            // is restored, or the tint is cleared when none was set.
            imageComponent.setTintColorRes(R.color.color_grey_alpha_30)
        }else{
            if (defTintColorId != 0){
                imageComponent.setTintColorRes(defTintColorId)
            }else{
                imageComponent.setTintColor(0)
            }
        }
    }

    /**
     * Each call adds the color component and children to the same rootCell again, so build() is
     * meant to be called once, after the setters.
     */
    override fun build(): Cell {
        rootCell.addComponent(colorComponent)
        rootCell.setLayout(LinearLayout(1))
        when {
            // Any orientation other than ICON_RIGHT, including unknown values, puts the icon
            // first. Whichever child comes first carries the right-hand margin; for example,
            // iconPadding 8.9 gives a margin of 8.
            orientation != ICON_RIGHT -> {
                // Tagging the children with TAG_ICON_BUTTON and TAG_TEXT_BUTTON lets them be found
                // within the built root.
                rootCell.addCell(
                    Cell(imageComponent).setTag(TAG_ICON_BUTTON),
                    LinearLayout.Params(drawableWH.first,drawableWH.second)
                        .setMargin(0,0,defStyle.iconPadding.toInt(),0)
                )
                rootCell.addCell(
                    Cell(textComponent).setTag(TAG_TEXT_BUTTON),
                    LinearLayout.Params(-2,-2)
                )
            }
            else -> {
                rootCell.addCell(
                    Cell(textComponent).setTag(TAG_TEXT_BUTTON),
                    LinearLayout.Params(-2,-2)
                        .setMargin(0,0,defStyle.iconPadding.toInt(),0)
                )
                rootCell.addCell(
                    Cell(imageComponent).setTag(TAG_ICON_BUTTON),
                    LinearLayout.Params(drawableWH.first,drawableWH.second)
                )
            }
        }
        return rootCell
    }


}
