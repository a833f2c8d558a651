/*
 * Builds the cell trees for dialogs: bare roots, a standard card with title, description and
 * button slots, a loading card, a side-by-side variant, buttons, and image, text and code pieces.
 * The standard and loading cards stack a shadow component and a colour component under one inner
 * LinearLayout. Their optional slots carry DialogConstants tags and start at visibility 8, and
 * nothing here changes that. Sizes, margins and tags come from DialogConstants except in the
 * horizontal variant, which uses literal numbers. Each function builds a new Cell on every call.
 */
package com.pelraren.dialog

import com.pelraren.dialog.component.XGMSkinButtonBuilder
import com.pelraren.dialog.ext.animScale
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R

/**
 * createRoot and createFullRoot return empty FrameLayout cells with effects on and no background.
 * They differ only in layout params, (-2, -2, 16) against (-1, -1), so the caller must add all
 * content.
 */
object DialogCellFactory {

    /**
     * 创建根节点
     */
    fun createRoot(): Cell = Cell(FrameLayout()).setEffects(true).setLayoutParams(FrameLayout.Params(-2, -2, 16))

    /**
     * 构建全屏根节点，放置全屏布局
     */
    fun createFullRoot(): Cell = Cell(FrameLayout()).setEffects(true).setLayoutParams(FrameLayout.Params(-1, -1))

    // 正常标题按钮布局
    // ======================================================================================================

    /**
     * 构建默认正常弹窗Cell根部
     */
    fun createNormalRoot(): Cell {
        // The outer frame draws shadowBg and then a grey fill with RADIUS 20 corners, both without
        // padding. The inner LinearLayout holds six tagged slots in this order: head, title, desc,
        // content, TAG_LAYOUT_H (DIVIDER_NORMAL spacing) and TAG_LAYOUT_V (DIVIDER_SMALL spacing).
        // Every slot starts at visibility 8 and the card itself at visibility 4. The frame and the
        // inner layout are both ROOT_WIDTH (840) wide. Inner padding is 72 left and right, 0 at
        // the top and 48 at the bottom. Each slot has a top margin of 72, except the description,
        // which has 24.
        return Cell(FrameLayout())
            .addComponent(ImageShadowComponent().setRes(shadowBg, shadowBg).setWithPadding(false))
            .addComponent(ColorComponent().setColorRes(R.color.color_grey_pure_8).setCorner(DialogConstants.RADIUS).setWithPadding(false))
            .addCell(
                Cell(LinearLayout(2))
                    .addCell(Cell(FrameLayout()).setTag(DialogConstants.TAG_LAYOUT_HEAD).setVisibility(8).setLayoutParams(LinearLayout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_LARGE)))
                    .addCell(Cell(TextComponent().setStyle(R.style.font_subhead_medium_4).setGravity(24).setMaxLine(DialogConstants.MAX_LINE)).setTag(DialogConstants.TAG_TITLE).setVisibility(8).setLayoutParams(Layout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_LARGE)))
                    .addCell(Cell(TextComponent().setStyle(R.style.font_crosshead_medium_2).setGravity(24).setMaxLine(DialogConstants.MAX_LINE)).setTag(DialogConstants.TAG_DESC).setVisibility(8).setLayoutParams(Layout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_SMALL)))
                    .addCell(Cell(FrameLayout()).setTag(DialogConstants.TAG_LAYOUT_CONTENT).setVisibility(8).setLayoutParams(LinearLayout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_LARGE)))
                    .addCell(Cell(LinearLayout(1, DialogConstants.DIVIDER_NORMAL)).setTag(DialogConstants.TAG_LAYOUT_H).setVisibility(8).setLayoutParams(Layout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_LARGE)))
                    .addCell(Cell(LinearLayout(2, DialogConstants.DIVIDER_SMALL)).setTag(DialogConstants.TAG_LAYOUT_V).setVisibility(8).setLayoutParams(Layout.Params(-1, -2).setMarginTop(DialogConstants.MARGIN_LARGE)))
                    .setEffects(true)
                    .setPadding(DialogConstants.PADDING_LARGE, 0, DialogConstants.PADDING_LARGE, DialogConstants.PADDING_NORMAL)
                    .setLayoutParams(FrameLayout.Params(DialogConstants.ROOT_WIDTH, -2))
            )
            .setVisibility(4)
            .setLayoutParams(FrameLayout.Params(DialogConstants.ROOT_WIDTH, -2))
    }

    // Loading 布局
    // ======================================================================================================

    /**
     * 加载Loading dialog
     */
    fun createLoadingRoot(): Cell {
        // Uses the same shadow and rounded grey background as the standard card, but at
        // ROOT_LOADING_WIDTH (544). Its two tagged children have no visibility set: the 78-square
        // loading image, tinted and auto-started, and the tip text, which gets no text here. Only
        // the outer frame starts at visibility 4, and the inner padding is 48 at the bottom only.
        return Cell(FrameLayout())
            .addComponent(ImageShadowComponent().setRes(shadowBg, shadowBg).setWithPadding(false))
            .addComponent(ColorComponent().setColorRes(R.color.color_grey_pure_8).setCorner(DialogConstants.RADIUS).setWithPadding(false))
            .addCell(Cell(LinearLayout(2))
                .addCell(Cell(ImageComponent().setRes(R.drawable.ic_icon_loading).setTintColorRes(R.color.color_grey_alpha_1).setAutoStart(true)).setTag(DialogConstants.TAG_LOADING_IMG).setEffects(true).setLayoutParams(LinearLayout.Params(DialogConstants.IMG_WH, DialogConstants.IMG_WH, 16).setMarginTop(DialogConstants.MARGIN_LARGE)))
                .addCell(Cell(TextComponent().setStyle(R.style.font_body_medium_2)).setTag(DialogConstants.TAG_LOADING_TIP).setLayoutParams(LinearLayout.Params(-2, -2, 16).setMarginTop(DialogConstants.MARGIN_SMALL)))
                .setEffects(true)
                .setPaddingBottom(DialogConstants.PADDING_NORMAL)
                .setLayoutParams(FrameLayout.Params(DialogConstants.ROOT_LOADING_WIDTH, -2))
            )
            .setVisibility(4)
            .setLayoutParams(FrameLayout.Params(DialogConstants.ROOT_LOADING_WIDTH, -2))
    }

    // 按钮布局
    // ======================================================================================================

    /**
     * 创建尺寸按钮
     */
    fun createVButton(text: String, btnType: Int = 0, focusFunc: ((Cell) -> Unit)? = null): Cell = XGMSkinButtonBuilder(btnType)
        .setText(text)
        .setOnButtonFocusChangeListener { cell, isFocus, _ ->
            cell.animScale()
            // Runs after animScale on every focus-change callback, whether focus is gained or
            // lost, because the focus flag is ignored; createHButton's listener behaves the same
            // way.
            focusFunc?.invoke(cell)
        }.let { builder ->
            builder.build().setHolder(builder)
        }
        .also {
            // The builder is kept as the cell's holder. btnType 2 gets a fixed 640 by 122 size;
            // any other type, including the default 0, gets -1 width and HEIGHT_BUTTON (88)
            // height.
            it.setLayoutParams(if (btnType == 2) LinearLayout.Params(640, 122) else LinearLayout.Params(-1, DialogConstants.HEIGHT_BUTTON))
        }

    /**
     * 创建尺寸按钮
     */
    fun createHButton(text: String, btnType: Int = 0, focusFunc: ((Cell) -> Unit)? = null): Cell = XGMSkinButtonBuilder(btnType)
        .setText(text)
        .setOnButtonFocusChangeListener { cell, isFocus, _ ->
            cell.animScale()
            // Unlike createVButton, the size here does not depend on btnType: every button uses
            // LinearLayout.WRAP().
            focusFunc?.invoke(cell)
        }.let { builder ->
            builder.build().setHolder(builder)
        }
        .setLayoutParams(LinearLayout.WRAP())

    // 图片布局
    // ======================================================================================================

    /**
     * 创建头像图片
     */
    fun createHeadImg(img: Any): Cell = Cell(ImageComponent().setRes(img))
        .setLayoutParams(FrameLayout.Params(DialogConstants.IMG_HEAD_WH, DialogConstants.IMG_HEAD_WH, 16))

    /**
     * 创建图文
     */
    fun createImageTextCell(img: Any, logo: Any, text: String): Cell = Cell(LinearLayout(2))
        .addCell(
            Cell(FrameLayout()).addCell(
                Cell(ImageComponent().setRes(img).setCorner(DialogConstants.IMG_HEAD_WH.toFloat()))
                    .setEffects(true).setLayoutParams(LinearLayout.Params(DialogConstants.IMG_HEAD_WH, DialogConstants.IMG_HEAD_WH, 16))
            )
                .addCell(
                    Cell(ImageComponent().setRes(logo).setCorner(DialogConstants.IMG_LOGO_WH.toFloat()))
                        .addComponent(ColorComponent().setColorRes(R.color.color_grey_alpha_3).setStrokeWidth(2f).setCorner(DialogConstants.IMG_LOGO_WH.toFloat()))
                        .setEffects(true).setLayoutParams(FrameLayout.Params(DialogConstants.IMG_LOGO_WH, DialogConstants.IMG_LOGO_WH, 12))
                ).setLayoutParams(LinearLayout.Params(DialogConstants.IMG_HEAD_WH, DialogConstants.IMG_HEAD_WH, 16))
        )
        .addCell(Cell(TextComponent().setText(text).setGravity(16).setEllipsis(true).setStyle(R.style.font_body_medium_3)).setMask(true).setLayoutParams(LinearLayout.Params(-1, -2, 16).setMarginTop(DialogConstants.MARGIN_SMALL)))
        .setDesc(text)
        .setLayoutParams(LinearLayout.Params(DialogConstants.IMG_HEAD_ROOT_WIDTH, -2))

    // 文本内容
    // ======================================================================================================

    /**
     * 创建文本行
     */
    fun createContentTextLine(leftText: String, rightText: String): Cell = Cell(FrameLayout())
        .addCell(Cell(TextComponent().setStyle(R.style.font_crosshead_medium_2).setText(leftText).setGravity(17)).setLayoutParams(FrameLayout.Params(-2, -2, 17)))
        .addCell(Cell(TextComponent().setStyle(R.style.font_crosshead_medium_2).setText(rightText).setGravity(20)).setLayoutParams(FrameLayout.Params(-2, -2, 20).setMarginTop(12)))
        .setDesc(leftText)
        .setLayoutParams(LinearLayout.Params(-1, -2))

    /**
     *  创建验证码
     */
    fun createCode(text: String): Cell = Cell(LinearLayout(1, DialogConstants.DIVIDER_SMALL)).also { cell ->
        text.toCharArray().forEach { c ->
            cell.addCell(Cell(TextComponent().setText(c.toString()).setStyle(R.style.font_headline_bold_4)).setLayoutParams(LinearLayout.Params(-2, -2, 16)))
        }
    }.setDesc("验证码:$text").setLayoutParams(FrameLayout.Params(-2, -2, 16))

    // 水平右侧标题按钮布局
    // ======================================================================================================

    /**
     * 构建默认正常弹窗Cell根部 - 水平版本：标题左侧，按钮右侧
     */
    fun createHorizontalRoot(): Cell {
        // This differs from createNormalRoot in several ways. Both background components take
        // padding into account, and the fill uses dialog_bg with no corner. The frame and the
        // inner layout take (-1, -1), and the frame is never set to visibility 4. The text group
        // is 744 wide with margins (0, 302, 196, 0); the title is capped at width 744, and the
        // description at 704 with a top margin of 40. Only TAG_TITLE, TAG_DESC and TAG_LAYOUT_V
        // exist in this tree, so no cell carries the head, content or TAG_LAYOUT_H tags.
        return Cell(FrameLayout())
            .addComponent(ImageShadowComponent().setRes(shadowBg, shadowBg).setWithPadding(true))
            .addComponent(ColorComponent().setColorRes(R.color.dialog_bg).setWithPadding(true))
            .addCell(
                Cell(LinearLayout(1, DialogConstants.DIVIDER_SMALL))
                    .addCell(
                        Cell(LinearLayout(2).setAlign(1))
                            .setLayoutParams(LinearLayout.Params(-2, -2, 1))
                            .addCell(Cell(TextComponent().setStyle(R.style.font_title_theme_dialog_horizontal).setMaxWidth(744).setMaxLine(DialogConstants.MAX_LINE).setGravity(1)).setTag(DialogConstants.TAG_TITLE).setVisibility(8).setLayoutParams(LinearLayout.Params(-2, -2, 1)))
                            .addCell(Cell(TextComponent().setStyle(R.style.font_desc_theme_dialog_horizontal).setMaxWidth(704).setMaxLine(DialogConstants.MAX_LINE).setGravity(1)).setTag(DialogConstants.TAG_DESC).setVisibility(8).setLayoutParams(LinearLayout.Params(-2, -2, 1).setMarginTop(40)))
                            .setLayoutParams(LinearLayout.Params(744, -1).appendMargin(0, 302, 196, 0))
                    )
                    .addCell(
                        Cell(LinearLayout(2, 32).setAlign(2))
                            .setTag(DialogConstants.TAG_LAYOUT_V)
                            .setVisibility(8)
                            .setLayoutParams(LinearLayout.Params(-2, -1, 4).setMarginTop(320))
                    )
                    .setEffects(true)
                    .setPadding(192, 0, 0, 0)
                    .setLayoutParams(FrameLayout.Params(-1, -1))
            )
    }

    /**
     * Computed again on every read, so each new card asks SkinEngine afresh.
     */
    private val shadowBg: Int
        get() {
            return runCatching {
                // Prefers container_shadow_8 when the skin engine reports that it exists, and
                // otherwise uses container_shadow_5.
                if (SkinEngine.checkDrawableExist(R.drawable.container_shadow_8)) {
                    R.drawable.container_shadow_8
                } else {
                    R.drawable.container_shadow_5
                }
            }.getOrElse {
                // If the check throws, the card still gets container_shadow_5 instead of failing
                // to build.
                R.drawable.container_shadow_5
            }
        }
}
