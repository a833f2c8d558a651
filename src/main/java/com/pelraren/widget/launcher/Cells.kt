/*
 * Builds the cells that launcher posters are made from: the corner badge, the episode label, the
 * subtitle strip and the poster itself. Each factory returns a newly configured cell or component.
 * Theme holds the shared corner radius, focus-frame colour and stroke width. The supportTheme flag
 * chooses between styles and colours that follow the skin engine and fixed ones with white text.
 */
package com.pelraren.widget.launcher

import android.graphics.Color
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.gimiskin.sdk.SkinTypefaceCache
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.widget.R

object Cells {

    //角标
    fun createSubscript(): Cell {
        return Cell(ImageComponent())
    }

    //第几集
    fun createEpisodes(): Cell {
        // Starts at visibility 4, the value DefaultPoster.setEpisodes uses for empty text. Its
        // background is component 0 and its text is component 1.
        return Cell()
            .setMask(true)
            .setVisibility(4)
            .setPadding(12, 6, 12, 6)
            .addComponent(ColorComponent()
                .setColor(Color.BLACK)
                .setCorner(Theme.CORNER)
                .setAlpha(165)
                .setWithPadding(false)
            ).addComponent(TextComponent()
                .setColor(Color.WHITE)
                .setTextSize(20f)
            )
    }


    /**
     * When supportTheme is false, the callback reads text size and font weight from the
     * SkinTextView attributes of noThemeId and fixes the colour to white. It recycles the typed
     * array afterwards, and a missing size gives 0.
     */
    fun createHasNoThemeTextComponent(themeId: Int,noThemeId: Int,supportTheme: Boolean):TextComponent{
        return TextComponent().apply {
            if (supportTheme){
                setStyle(themeId)
            }else{
                setStyleRes(noThemeId){
                    val typedArray = SkinEngine.getStyleTypedArray(noThemeId, R.styleable.SkinTextView)
                    val fontWeight = typedArray.getString(R.styleable.SkinTextView_gimi_font_weight)
                    setTextSize(typedArray.getDimension(R.styleable.SkinTextView_android_textSize, 0f))
                    setColor(Color.WHITE)
                    setTypeface(SkinTypefaceCache.getCacheTypeface(fontWeight))
                    typedArray.recycle()
                }
            }
        }
    }



    //标题
    fun createSubTitle(withBg: Boolean,supportTheme:Boolean = true): Cell {
        val defaultStyleRes = R.style.font_body_medium_1
        val defaultNoThemeStyleRes = R.style.font_body_medium_white1
        return Cell(createHasNoThemeTextComponent(defaultStyleRes,defaultNoThemeStyleRes,supportTheme))
            .setPadding(12, 6, 12, 6)
            .setMask(true)
            .apply {
                // The background is inserted at index 0, ahead of the text, so with withBg the
                // text becomes component 1. DefaultPoster passes false and reads the text at index
                // 0.
                if (withBg) {
                    addComponent(ColorComponent()
                            .setCorner(0f,0f,Theme.CORNER,Theme.CORNER).apply {
                                if (supportTheme){
                                    setColorRes(R.color.color_bg_pure_3)
                                }else{
                                    // Without theme support, the colour is resolved once here
                                    // instead of being kept as a resource.
                                    setColor(DynamicResource.getColor(R.color.color_bg_pure_3))
                                }
                                setWithPadding(false)
                            }, 0)
                }
            }
    }


    fun createSubTitleWithDynamicBackground(textComponent: TextComponent,subtitleDynamicBg: ColorComponent):Cell{
        return Cell().setPadding(12, 6, 12, 6).setMask(true).apply {
            // Drawing order is the caller's background, then a grey overlay, then the text. The
            // caller's colour resource is replaced with color_bg_pure_3.
            addComponent(subtitleDynamicBg
                .setCorner(0f,0f,Theme.CORNER,Theme.CORNER)
                .setColorRes(R.color.color_bg_pure_3)
                .setWithPadding(false))
            addComponent(ColorComponent()
                .setColorRes(R.color.color_grey_alpha_12)
                .setCorner(0f,0f,Theme.CORNER,Theme.CORNER)
                .setWithPadding(false)
            )
            addComponent(textComponent)
        }
    }

    //海报
    fun createPoster(type: Int = 1,supportTheme:Boolean = true): IPoster {
        // Type 1, the default, gives MultiPoster; any other value gives DefaultPoster.
        return when (type) {
            1 -> MultiPoster(supportTheme)
            else -> DefaultPoster(supportTheme)
        }
    }








    class Theme {

        companion object {
            const val COLOR_FOCUS_FRAME = "#FFFFFF"

            const val WIDTH = 6f
            /**
             * Read from the skin engine once, when the companion is first used.
             */
            val CORNER = SkinEngine.getDimension(R.dimen.attr_radius_1)
        }
    }
}
