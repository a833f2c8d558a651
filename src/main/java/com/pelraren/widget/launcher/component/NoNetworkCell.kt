/*
 * Builds a full-screen no-network cell on a frame layout that holds a message text, an icon and a
 * focusable button that opens the Wi-Fi settings. The three child cells are lazy, but init adds
 * all of them at construction, in the order text, icon, button. When the cell becomes visible, it
 * requests focus. The icon's 0.9 scale animation is started once, in init.
 */
package com.pelraren.widget.launcher.component

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.action.ScaleToAction
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.widget.R
import com.pelraren.common.utils.NetUtil

class NoNetworkCell : Cell(FrameLayout()) {

    /**
     * The message has a fixed size and color. It uses literal text, while the button takes its
     * label from a string resource.
     */
    private val errorInfoCell by lazy {
        Cell(
            TextComponent()
                .setTextSize(32f)
                .setColor("#99FFFFFF")
                .setText("网络不通，请检查网络连接情况") as Component?
        )
            .setLayoutParams(
                FrameLayout.Params(-2, -2, 18)
                    .setMarginTop(50)
            )
    }

    private val errorImgCell by lazy {
        Cell(
            ImageComponent()
                .setRes(R.drawable.icon_no_network)
                .setTintColor(-1) as Component?
        )
            .setEffects(true)
            .setLayoutParams(
                FrameLayout.Params(-1, -1, 16)
            )
    }

    /**
     * One cell holds two components, a rounded white color background and a black text label. It
     * is focusable, so key navigation can reach it.
     */
    private val confirmButton by lazy {
        Cell()
            .addComponent(ColorComponent()
                .setColor(0xFFFFFFFF.toInt())
                .setCorner(40f) as Component?
            )
            .addComponent(TextComponent()
                .setText(R.string.xbase_to_connect_network)
                .setColor(0xFF000000.toInt())
                .setTextSize(32f)
                .setGravity(16) as Component?
            )
            .setFocusable(true)
            .setLayoutParams(
                FrameLayout.Params(192, 70, 24)
                    .setMargin(0, 198, 0, 128)
            )
    }

    init {
        addCell(errorInfoCell)
        addCell(errorImgCell)
        addCell(confirmButton)

        setEffects(true)
        layoutParams = FrameLayout.FULL()

        // Uses the global context from Supports, not a context held by this cell.
        confirmButton.setOnClickListener {
            NetUtil.openWifiSettings(Supports.getContext())
        }

        // The listener gets the cell as a parameter and only acts when it becomes visible. Going
        // invisible does nothing.
        setOnVisibleChangeListener { cell, visible ->
            if (visible) {
                cell.requestFocus() // 当可见时，请求焦点
            }
        }
         // Runs once at construction, not each time the cell becomes visible.
         ScaleToAction()
             .to(0.9f)
             .start(errorImgCell)
    }
}
