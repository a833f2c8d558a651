/*
 * Reuses the error page to show an empty-data state: it swaps in the empty image and a tip
 * message, which falls back to the xbase_no_data string when tipInfo is null. When showTitle is
 * true, it also adds an icon-and-title row, moves the first child down and switches the whole cell
 * to different frame params. This class never sets a button listener, so the button keeps the
 * visibility 4 it gets from the parent.
 */
package com.pelraren.xbase.page

import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R

/**
 * 默认的无数据提示页面，可选图片、标题与按钮
 */
class NoDataPageCell(
    showTitle: Boolean = false,
    resId: Int = -1,
    title: String? = null,
    tipInfo: String? = null,
    forceWhiteTheme: Boolean
) : DefaultErrorPageCell(forceWhiteTheme) {

    /**
     * Created only when showTitle is true, so resId and title matter only in that case.
     */
    private val titleLayout by lazy {
        createIconTitle(resId, title)
    }

    init {
        // If the drawable lookup returns null, the parent's default image stays.
        SkinEngine.getDrawable(R.drawable.img_default_empty)?.let { updateImage(it) }
        updateErrorInfo(tipInfo ?: Supports.getString(R.string.xbase_no_data))

        if (showTitle) {
            addCell(titleLayout, FrameLayout.Params(
                    -2,
                    -2,
                    3
                ).setMargin(96, 96, 0, 0))
            // Given the parent's add order, index 0 is the image cell; its top margin becomes 332
            // so it sits below the added row.
            getCellSafety(0)?.layoutParams?.setMargin(0,332,0,0)
            setLayoutParams(FrameLayout.Params(-1, -1, 2))
        }
    }

    /**
     * The icon is added only when resId is positive, so the default -1 skips it. The text is
     * skipped when it is null or empty. If both are missing, the row is empty.
     */
    private fun createIconTitle(resId: Int, text: String?): Cell {
        return Cell(LinearLayout(1))
            .also { cell ->
                if (resId > 0) {
                    cell.addCell(Cell(ImageComponent().setTintColorRes(R.color.color_grey_alpha_3).setRes(SkinEngine.getDrawable(resId)))
                        .setLayoutParams(LinearLayout.Params(72, 72, 16)))
                }
                if (!text.isNullOrEmpty()) {
                    cell.addCell(Cell(TextComponent().setStyle(R.style.font_headline_bold_2).setText(text))
                        .setLayoutParams(LinearLayout.Params(
                            -2,
                            -2,
                            16
                        ).setMargin(14, 0, 0, 0)))
                }
            }
    }

    /**
     * Forwards to updateErrorInfo and drops the returned cell.
     */
    fun updateTipInfo(text: String) {
        updateErrorInfo(text)
    }

    fun updateTipInfo(textResId: Int) {
        updateErrorInfo(textResId)
    }
}
