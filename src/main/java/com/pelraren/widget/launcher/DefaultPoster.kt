/*
 * Presents one launcher poster as a focusable cell. It holds an image with shadow, focus frame and
 * spotlight overlay, plus a corner badge, an episode label and a subtitle strip 60 high below the
 * image. Callers size it with setPosterSize or reSize and fill it through the IPoster setters.
 * These setters reach the parts by fixed component indices, so the order in which components are
 * added must stay as it is. One focus listener drives badge visibility, themed subtitle colour,
 * image zoom, the spotlight sweep and a delayed subtitle marquee, then forwards the event to the
 * onFocusChanged callback.
 */
package com.pelraren.widget.launcher

import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.utils.common.ext.tryCatch
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.component.FocusComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.AbsoluteLayout
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.view.cell.utils.Threads
import com.pelraren.widget.R
import com.pelraren.widget.launcher.component.XImageShadowComponent
import com.pelraren.widget.launcher.config.DeviceBehaviorConfigs
import kotlin.math.min

/**
 * 海报样式
 */
open class DefaultPoster(supportTheme:Boolean = true) : IPoster {

    private var focusAction: ((IPoster, Int, Boolean) -> Unit)? = null
    private var clickAction: ((IPoster) -> Unit)? = null

    private var layerWidth = 0
    private var layerHeight = 0

    override val styleType: Int
        get() = 0

    override val root = Cell(LinearLayout(2,true)).setEffects(true).setFocusable(true)

    //角标
    private val subscript = Cells.createSubscript()

    //第几集
    private val episodes = Cells.createEpisodes()

    //标题
    private val subTitle = Cells.createSubTitle(false,supportTheme)

    //海报
    val poster = Cell().apply {
        // Component order is fixed: 0 shadow, 1 focus frame, 2 poster image, 3 spotlight, which
        // starts disabled. The setters and focus handlers address the components by these indices.
        addComponent(XImageShadowComponent()
            .watch(root))

        addComponent(FocusComponent()
            .watch(root)
            .setCorner(Cells.Theme.CORNER)
            .setColor(Cells.Theme.COLOR_FOCUS_FRAME).setStrokeWidth(Cells.Theme.WIDTH)
        )

        addComponent(ImageComponent()
            .setScaleType(8)
            .setLoadingHolder(true)
            .setCorner(Cells.Theme.CORNER)
            .setAlphaAnimation(DeviceBehaviorConfigs.IMAGE_FADE_ANIMATION)
        )

        addComponent(ImageComponent()
            .setScale(2f)
            .setRes(R.mipmap.bg_spotlight)
            .setCorner(Cells.Theme.CORNER)
            .setEnable(false))
    }

    override val width: Int
        get() = layerWidth

    /**
     * Adds the 60-high subtitle strip that init places below the image.
     */
    override val height: Int
        get() = layerHeight + 60

    override var holder: Any? = null

    init {
        subTitle.setPadding(0)
        (subTitle.findComponent(0) as TextComponent).setGravity(Gravity.CENTER_VERTICAL)

        root.addCell(poster, Layout.Params(0, 0))
            .addCell(subscript, AbsoluteLayout.Params(16, 16, -2, -2))
            .addCell(episodes, FrameLayout.Params(-2, -2, 6).setMargin(16))
            .addCell(subTitle, Layout.Params(-1, 60))
            .setOnFocusChangeListener { _, isFocus, order ->
                val subScriptType = subscript.holder
                // Show type 1 means the badge is enabled only while the poster is focused;
                // setSubScript stores the type in the badge's holder.
                if (subScriptType is Int && 1 == subScriptType){
                    (subscript.findComponent(0) as ImageComponent).setEnable(isFocus)
                }
                if (supportTheme){
                    val subTitleText = subTitle.findComponent(TextComponent::class.java)
                    subTitleText?.setColor(if (isFocus)SkinEngine.getColor(R.color.font_body_medium_4)
                    else SkinEngine.getColor(R.color.font_body_medium_1))
                }

                playLayerAnim(isFocus)
                playSpotlight(isFocus)

                // The marquee starts only after a second of focus. Losing focus cancels the
                // pending start and stops any running marquee.
                if (isFocus) {
                    Threads.postToMain(delayMarquee, 1000)
                } else {
                    Threads.removeInMain(delayMarquee)
                    (subTitle.findComponent(0) as TextComponent).setMarquee(false)
                }

                focusAction?.invoke(this, order, isFocus)
            }.setOnClickListener {
                clickAction?.invoke(this)
            }

        tryCatch(this) { GlobalConfig.addBehavior(subTitle.id, 2) }
    }

    /**
     * Declared after init, so it is set only once construction finishes, and the listener that
     * posts it runs later. It checks focus again because focus may have left during the delay.
     */
    private val delayMarquee = Runnable { if (root.isFocused) (subTitle.findComponent(0) as TextComponent).setMarquee(root.isFocused) }





    /**
     * Sizes only the image and the episode label, whose top margin becomes h - 54 (for example 246
     * for h = 300). Layout is not marked as changed here; reSize does that.
     */
    override fun setPosterSize(w: Int, h: Int): IPoster {
        layerWidth = w
        layerHeight = h

        poster.layoutParams.also {
            it.width = layerWidth
            it.height = layerHeight
        }

        episodes.layoutParams.marginTop = layerHeight - 54

        return this
    }


    /**
     * Also resizes the root to width × (h + 60), sets the parent's height parameter to -2 and
     * marks the layout as changed.
     */
    override fun reSize(w: Int, h: Int): IPoster {
        setPosterSize(w, h)
        root.layoutParams?.also {
            it.width = width
            it.height = height
        }
        root.parent?.layoutParams?.let { (it as Layout.Params).height = -2 }
        root.markLayoutChanged()
        return this
    }

    /**
     * order and alwaysAlpha are not used. The layer stored in poster.holder is what playLayerAnim
     * reads for its zoom.
     */
    override fun setImageLayer(order: Int, layer: IPoster.Layer, alwaysAlpha: Boolean): IPoster {
        (poster.findComponent(2) as ImageComponent).setRes(layer.poster)
        poster.holder = layer
        return this
    }

    override fun getImageLayer(order: Int): ImageComponent {
        return poster.findComponent(2) as ImageComponent
    }

    /**
     * Clearing the holder also stops focus from zooming the image.
     */
    override fun clearImageLayer(): IPoster {
        (poster.findComponent(2) as ImageComponent).setRes(null)
        poster.holder = null
        return this
    }

    override fun setSubTitle(text: String?): IPoster {
        (subTitle.findComponent(0) as TextComponent).setMarquee(false).setText(text)
        return this
    }

    override fun setSubTitleColor(color: Int): IPoster {
        (subTitle.findComponent(0) as TextComponent).setColor(color)
        return this
    }

    override fun getSubTitle(): TextComponent? {
        return subTitle.findComponent(0) as TextComponent
    }

    /**
     * Style 1 gives the focus frame and the spotlight a corner of 40; any other style gives both
     * the theme corner. The poster image keeps its own corner.
     */
    override fun setFocusStyle(style: Int) {
        poster.findComponent<FocusComponent>(1).also {
            val fComponent = it as FocusComponent
            val icComponent = poster.findComponent(3) as ImageComponent
            if (1 == style) {
                icComponent.setCorner(40f)
                fComponent.setCorner(40f)
            } else {
                icComponent.setCorner(Cells.Theme.CORNER)
                fComponent.setCorner(Cells.Theme.CORNER)
            }
        }
    }

    override fun setSubTitleVisible(visible: Boolean, withAnim: Boolean): IPoster {
        return this
    }

    override fun setSubScript(res: Any?, showType: Int): IPoster {
        val sub = subscript.findComponent(0) as ImageComponent
        // With show type 1 the badge follows the current focus state, and the focus listener keeps
        // it in step after that.
        sub.setEnable(if (1 == showType) root.isFocused else true)
        sub.setRes(res)

        subscript.holder = showType
        return this
    }

    override fun setEpisodes(text: String?): IPoster {
        // The text is at index 1 because the episode cell's background is component 0. Empty text
        // sets visibility 4; any other text sets 0.
        episodes.setVisibility(if (Supports.isEmpty(text)) 4 else 0)
        (episodes.findComponent(1) as TextComponent).setText(text)
        return this
    }

    override fun setShadowType(type: Int): IPoster {
        (poster.findComponent(0) as ImageShadowComponent).setState(type)
        return this
    }

    /**
     * Only one callback is kept, so a later call replaces it; onClick works the same way.
     */
    override fun onFocusChanged(focusAction: (IPoster, Int, Boolean) -> Unit): IPoster {
        this.focusAction = focusAction
        return this
    }

    override fun onClick(clickAction: (IPoster) -> Unit): IPoster {
        this.clickAction = clickAction
        return this
    }

    private var scaleAnim: Animator? = null

    private fun playLayerAnim(isStart: Boolean) {
        if (!DeviceBehaviorConfigs.UI_POSTER_ANIMATION) return

        poster.holder?.let {
            val layer = it as IPoster.Layer
            // Any running zoom is cancelled before a new one starts.
            scaleAnim?.cancel(false)
            if (isStart) {
                // Zooms to the smaller of the two layer scales, and only when that value exceeds
                // 1. For example, scaleX 1.1 and scaleY 1.05 give 1.05 over 250 ms.
                val scale = min(layer.scaleX, layer.scaleY)
                if (1f < scale)
                    scaleAnim = (poster.findComponent(2) as ImageComponent).setScale(scale, DecelerateInterpolator(), 250)
            } else (poster.findComponent(2) as ImageComponent).let {
                if (1f != it.getScale()) scaleAnim = it.setScale(1f, AccelerateInterpolator(), 250)
            }
        }
    }

    private fun playSpotlight(isStart: Boolean) {
        if (!DeviceBehaviorConfigs.UI_POSTER_SPOTLIGHT) return

        // Skipped until a positive size has been set, since the positions are derived from it.
        if (0 < layerWidth && 0 < layerHeight) {
            (poster.findComponent(3) as ImageComponent).run {
                if (isStart) {
                    setEnable(true)
                    // For a 400 × 300 image, the spotlight is placed at (200, 150), then offset by
                    // (-360, -270) with an overshoot over 500 ms. On blur it moves by (400, 300)
                    // in 100 ms and is disabled when that animation's listener fires.
                    offsetTo((layerWidth shr 1).toFloat(), (layerHeight shr 1).toFloat())
                    offset(-layerWidth * 0.9f, -layerHeight * 0.9f, OvershootInterpolator(3f), 500)
                } else offset(layerWidth.toFloat(), layerHeight.toFloat(), AccelerateInterpolator(), 100)?.setLifeCycleListener { setEnable(false) }
            }
        }
    }
}
