/*
 * Builds a focusable poster cell that stacks a main image, any number of extra image layers placed
 * by absolute coordinates, a spotlight overlay, a corner subscript, an episode label and a
 * collapsible subtitle under the image. Callers size it with setPosterSize or reSize and then fill
 * it through the layer, subtitle, subscript and episode setters, most of which return the poster
 * for chaining. A focus change on the root drives the rest. It scales layers whose Layer data asks
 * for it, sweeps the spotlight, toggles a focus-only subscript, starts or stops the subtitle
 * marquee, and then calls the registered focus callback. Each layer cell keeps its IPoster.Layer
 * in holder, where the focus animations read scale targets back.
 */
package com.pelraren.widget.launcher

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.action.EaseCubicInterpolator2
import com.pelraren.view.cell.action.ScaleToAction
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.FocusComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.AbsoluteLayout
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.utils.Threads
import com.pelraren.widget.R
import com.pelraren.widget.launcher.Cells.Theme
import com.pelraren.widget.launcher.Cells.createEpisodes
import com.pelraren.widget.launcher.Cells.createSubTitleWithDynamicBackground
import com.pelraren.widget.launcher.Cells.createSubscript
import com.pelraren.widget.launcher.component.XImageShadowComponent
import com.pelraren.widget.launcher.config.DeviceBehaviorConfigs
import kotlin.math.min

class MultiPoster(supportTheme: Boolean = true) : IPoster {
    /**
     * Image area size written only by setPosterSize; while either is zero, playSpotlight does
     * nothing.
     */
    private var layerWidth = 0
    private var layerHeight = 0
    /**
     * Order-0 layer. Whenever its image changes, the listener derives the subtitle background
     * color from the image's primary color, so the subtitle strip follows the artwork.
     */
    private val imageLayer = Cell(ImageComponent()
        .setScaleType(8)
        .setLoadingHolder(true)
        .setAlphaAnimation(DeviceBehaviorConfigs.IMAGE_FADE_ANIMATION)
        .setCorner(Theme.CORNER)
        .setOnComponentChangedListener {
            val comp = (it as ImageComponent)
            val color = comp.primaryColor
            subTitleDynamicBg.color = Supports.rgbPlus(color, 0, -16, -16, -16)
        })
        .setMask(true, false, true, true)
    /**
     * Container for layers of order 1 and up; child i holds order i+1 and gets
     * AbsoluteLayout.Params from setImageLayer.
     */
    private val multiLayer = Cell()
        .setMask(true, false, true, true)
    private val subscript = createSubscript()
    private val episodes = createEpisodes()
    /**
     * Starts hidden and is shown only for the focus sweep in playSpotlight.
     */
    private val spotlight = Cell(ImageComponent()
        .setRes(R.mipmap.bg_spotlight)
        .setCorner(Theme.CORNER)
        .setScale(2f))
        .setVisibility(4)
    private val subTitleDynamicBg = ColorComponent()
    private val subTitleTextComponent = TextComponent().also {
        it.setStyle(R.style.font_body_medium_2)
    }
    private val subTitle = createSubTitleWithDynamicBackground(subTitleTextComponent, subTitleDynamicBg)
    /**
     * Both callbacks stay null until onClick or onFocusChanged registers them, so the listeners
     * invoke them with safe calls.
     */
    private var clickAction: ((IPoster)->Unit)? = null
    private var focusAction: ((IPoster, Int, Boolean)-> Unit)? = null

    override var holder: Any? = null

    /**
     * Tracks the requested state, not the height on screen: it flips as soon as an animation
     * starts, so a repeated call with the same value returns early even mid-animation.
     */
    private var subTitleExpand = false
    /**
     * Components are looked up by index elsewhere: the shadow is component 0 and the focus outline
     * is component 1, so their order here must stay. The listeners use delayMarquee and scaleAnim,
     * declared further down; this works because the lambdas run only after construction.
     */
    override val root = Cell(FrameLayout())
        .setEffects(true)
        .setFocusable(true)
        .addComponent(XImageShadowComponent())
        .addComponent(FocusComponent().setCorner(Theme.CORNER).setColor("#FFFFFF").setStrokeWidth(6f))
        .addCell(imageLayer, FrameLayout.Params(-1, 0, 18))
        .addCell(spotlight, FrameLayout.Params(-1, -1, 18))
        .addCell(subscript, FrameLayout.Params(-2, -2, 3).setMargin(16))
        .addCell(episodes, FrameLayout.Params(-2, -2, 6).setMargin(16))
        .addCell(multiLayer, FrameLayout.Params(-1, 0, 18))
        .addCell(subTitle, FrameLayout.Params(-1, 0, 8).setMargin(0, IPoster.TITLE_MARGIN_TOP, 0, 0))
        .setOnFocusChangeListener { _, hasFocus, adapterIndex ->
            (subscript.holder as? Int)?.takeIf { 1 == it }?.let {
                (subscript.findComponent(0) as ImageComponent).setEnable(hasFocus)
            }
            // Runs after the subscript stored with showType 1 has been enabled or disabled to
            // match focus.
            playLayerAnim(hasFocus)
            playSpotlight(hasFocus)
            if(hasFocus) {
                // The marquee starts one second after focus. Losing focus removes the pending
                // runnable and stops the marquee at once.
                Threads.postToMain(delayMarquee, 1000)
            } else {
                Threads.removeInMain(delayMarquee)
                subTitleTextComponent.setMarquee(false)
            }
            // The callback runs last, after every visual change for this focus state has been
            // applied.
            focusAction?.invoke(this, adapterIndex, hasFocus)
        }
        .setOnClickListener { this.clickAction?.invoke(this) }

    init {
        subTitleTextComponent.setGravity(17)
    }

    override val width: Int
        get() = layerWidth
    override val height: Int
        get() = layerHeight

    /**
     * Only edits params and doesn't request layout; reSize is the path that re-lays out. The
     * episode label sits 50 above the image bottom, e.g. height 300 gives marginTop 250.
     */
    override fun setPosterSize(w: Int, h: Int): IPoster {
        layerWidth = w
        layerHeight = h
        imageLayer.layoutParams.height = layerHeight
        multiLayer.layoutParams.height = layerHeight
        episodes.layoutParams.marginTop = layerHeight - 50
        return this
    }

    override fun reSize(w: Int, h: Int): IPoster {
        // Collapses the subtitle without animation, so the root height set below matches the bare
        // image.
        setSubTitleVisible(false, false)
        setPosterSize(w, h)
        root.layoutParams?.width = width
        root.layoutParams?.height = height
        root.parent?.layoutParams?.height = -2
        // Needed because setPosterSize only edits params.
        root.markLayoutChanged()
        return this
    }

    /**
     * Order 0 writes to the main image. A higher order reuses child order-1 when it exists and
     * restores the visibility and geometry that clearImageLayer zeroed. Otherwise a new cell is
     * created and appended. E.g. with 2 children, order 2 reuses child 1 and order 3 appends a
     * third.
     */
    override fun setImageLayer(order: Int, layer: IPoster.Layer, alwaysAlpha: Boolean): IPoster {
        val image: ImageComponent = if (order == 0) {
            imageLayer.findComponent(0) as ImageComponent
        } else {
            if (order > multiLayer.childrenSize) {
                (ImageComponent().setBorderInset(true).setCorner(Theme.CORNER))
                    .also {
                        val cell = Cell(it).setEffects(true)
                        cell.setLayoutParams(AbsoluteLayout.Params(layer.x, layer.y, layer.w, layer.h))
                            .addTo(multiLayer)
                    }
            } else {
                val cell = multiLayer.getCell(order - 1)
                cell.setVisibility(0)
                val params2 = cell.layoutParams as AbsoluteLayout.Params
                params2.x = layer.x
                params2.y = layer.y
                cell.layoutParams.width = layer.w
                cell.layoutParams.height = layer.h
                cell.findComponent(0)
            } as ImageComponent
        }
        image.setRes(layer.poster)
        // Stored on the image's cell so playLayerAnim can later read the scale targets and pivots.
        image.cell.holder = layer
        return this
    }

    /**
     * Valid orders run from 0 to childrenSize, e.g. with 2 extra layers, 0 to 2 succeed and 3
     * throws.
     */
    override fun getImageLayer(order: Int): ImageComponent {
        return if(order == 0) {
            imageLayer.findComponent(0) as ImageComponent
        } else if(order <= multiLayer.childrenSize) {
            multiLayer.getCell(order - 1).findComponent(0) as ImageComponent
        } else {
            throw IndexOutOfBoundsException("image layer size out of bounds, $order in ${multiLayer.childrenSize + 1}")
        }
    }

    override fun clearImageLayer(): IPoster {
        (imageLayer.findComponent(0) as ImageComponent).setRes(null)
        imageLayer.holder = null
        // Extra cells are hidden and shrunk to zero rather than removed, so setImageLayer can
        // reuse them by index; clearing holders makes playLayerAnim skip them.
        multiLayer.foreach(true) { cell, index ->
            cell.setVisibility(4)
            cell.layoutParams.width = 0
            cell.layoutParams.height = 0
            cell.holder = null
            (cell.findComponent(0) as ImageComponent).setRes(null)
            true
        }
        return this
    }

    override fun setSubTitle(text: String?): IPoster {
        // Stops any running marquee before the text changes; scrolling resumes only after the next
        // focus delay.
        subTitleTextComponent.setMarquee(false).setText(text)
        return this
    }

    override fun setSubTitleColor(color: Int): IPoster {
        subTitleTextComponent.setColor(color)
        return this
    }

    override fun getSubTitle(): TextComponent {
        return subTitleTextComponent
    }

    /**
     * Style 1 sets both the spotlight and the focus outline corner to 40; any other value restores
     * the theme corner for both.
     */
    override fun setFocusStyle(style: Int) {
        val focusComp = root.findComponent(1) as FocusComponent
        val spotlightComp = spotlight.findComponent(0) as ImageComponent
        when (style) {
            1 -> {
                spotlightComp.setCorner(40f)
                focusComp.setCorner(40f)
            }
            else -> {
                spotlightComp.setCorner(Theme.CORNER)
                focusComp.setCorner(Theme.CORNER)
            }
        }
    }

    /**
     * Expanding with empty text does nothing and leaves the flag false, so a later call after text
     * is set still expands.
     */
    override fun setSubTitleVisible(visible: Boolean, withAnim: Boolean): IPoster {
        if (visible) {
            if (subTitleExpand) {
                return this // already expanded
            }
            // The flag is set only when there is text, so a later visible call after text arrives
            // still expands.
            if (Supports.isEmpty(subTitleTextComponent.text)) {
                return this // is empty chars
            }
            subTitleExpand = true

            // Cancels an animation still running in either direction, so two actions never write
            // the heights at once.
            subTitleAnim?.cancel(false)
            // Animates only when attached; otherwise the subtitle jumps to 60 and root grows by 60
            // plus TITLE_MARGIN_TOP.
            if (withAnim && subTitle.isAttached) {
                subTitleAnim = SubTitleVisibleChangeAction(this, true).duration(100).start(subTitle) as Animator
            } else {
                subTitle.layoutParams.height = 60
                root.layoutParams.height = layerHeight + 60 + IPoster.TITLE_MARGIN_TOP
                subTitle.markLayoutChanged()
            }
        } else {
            if (!subTitleExpand) {
                return this // already collapsed
            }
            subTitleExpand = false

            subTitleAnim?.cancel(false)
            if (withAnim && subTitle.isAttached) {
                subTitleAnim = SubTitleVisibleChangeAction(this, false).duration(100).start(subTitle) as Animator
                // Returns here because the action's onStop writes the final collapsed heights.
                return this
            }
            subTitle.layoutParams.height = 0
            root.layoutParams.height = layerHeight
            subTitle.markLayoutChanged()
        }
        return this
    }

    /**
     * showType is kept on subscript.holder so the focus listener can toggle it. With showType 1
     * the image is enabled only if root already has focus, any other type always.
     */
    override fun setSubScript(res: Any?, showType: Int): IPoster {
        ((subscript.findComponent(0) as ImageComponent)
            .setEnable(if (1 == showType) root.isFocused else true) as ImageComponent) //1 is focus display
            .setRes(res)
        subscript.holder = showType
        return this
    }

    override fun setEpisodes(text: String?): IPoster {
        // Hidden for null or empty text; the text goes to component 1 of the episodes cell.
        episodes.setVisibility(if (Supports.isEmpty(text)) 4 else 0)
        (episodes.findComponent(1) as TextComponent).setText(text)
        return this
    }

    override fun setShadowType(type: Int): IPoster {
        (root.findComponent(0) as ImageShadowComponent).setState(type)
        return this
    }

    override fun onFocusChanged(focusAction: (IPoster, Int, Boolean) -> Unit): IPoster {
        this.focusAction = focusAction
        return this
    }

    override fun onClick(clickAction: (IPoster) -> Unit): IPoster {
        this.clickAction = clickAction
        return this
    }

    /**
     * Holds the running subtitle action so the next setSubTitleVisible call can cancel it.
     */
    private var subTitleAnim: Animator? = null

    /**
     * Moves the subtitle height between 0 and 60 and the background alpha between 0 and 255, both
     * linear in progress. E.g. expanding at progress 0.5 gives height 30, root height layerHeight
     * + 30 + TITLE_MARGIN_TOP and alpha 127.
     */
    private class SubTitleVisibleChangeAction(val poster: MultiPoster, val visible: Boolean): Animator(){
        private var fromH = 0
        private var fromAlpha = 0
        private var toH = 0
        private var deltaHeight = 0
        private var deltaAlpha = 255
        private var colorComponent: ColorComponent? = null

        /**
         * Resets the heights to the start value so each run begins from a known state, whatever
         * was on screen before.
         */
        override fun onStart(self: Cell) {
            if(visible){
                fromH = 0
                toH = 60
                fromAlpha = 0
                deltaAlpha = 255
            }else{
                fromH = 60
                toH = 0
                fromAlpha = 255
                deltaAlpha = -255
            }
            deltaHeight = toH - fromH
            poster.subTitle.layoutParams.height = fromH
            poster.root.layoutParams.height = poster.layerHeight + fromH + IPoster.TITLE_MARGIN_TOP
            poster.subTitleDynamicBg.alpha
        }

        override fun onUpdate(self: Cell, dt: Float) {
            val v = fromH + (progress * deltaHeight).toInt()
            poster.subTitle.layoutParams.height = v
            poster.root.layoutParams.height = poster.layerHeight + v + IPoster.TITLE_MARGIN_TOP
            poster.root.markLayoutChanged()

            val a = fromAlpha + (progress * deltaAlpha).toInt()
            poster.subTitleDynamicBg.alpha = a
        }

        /**
         * Writes the exact end height, however far the last update's progress got.
         */
        override fun onStop(self: Cell?) {
            poster.subTitle.layoutParams.height = toH
            poster.root.layoutParams.height = poster.layerHeight + toH + IPoster.TITLE_MARGIN_TOP
            poster.root.markLayoutChanged()
        }
    }

    /**
     * subTitle's parent is root, so the marquee starts only if the poster is still focused when
     * the delay ends.
     */
    private val delayMarquee = Runnable {
        if (subTitle.parent.isFocused) {
            subTitleTextComponent.setMarquee(true)
        }
    }

    /**
     * Slot 0 is the main image and slot i+1 the i-th extra layer. The array grows to
     * childrenSize+1 slots when layers outnumber it, e.g. 5 extra layers need 6 slots.
     */
    private var scaleAnim = arrayOfNulls<Animator>(4)
    private fun playLayerAnim(isStart: Boolean) {
        if(!DeviceBehaviorConfigs.UI_POSTER_ANIMATION) {
            return
        }
        // The main image zooms uniformly to the smaller of scaleX and scaleY, e.g. 1.2 and 1.1
        // give 1.1, and only when that exceeds 1. On blur it returns to 1 unless it is already
        // there.
        imageLayer.holder?.let {
            val layer = it as IPoster.Layer
            scaleAnim[0]?.cancel(false)
            if(isStart) {
                val scale = min(layer.scaleX, layer.scaleY)
                if (1f < scale) {
                    scaleAnim[0] = (imageLayer.findComponent(0) as ImageComponent).setScale(scale, DecelerateInterpolator(), 250)
                }
            } else {
                val component = imageLayer.findComponent(0) as ImageComponent
                if(1f != component.scale) {
                    scaleAnim[0] = component.setScale(1f, AccelerateInterpolator(), 250)
                }
            }
        }
        // Grows the array before the loop so every index below is in range.
        if (scaleAnim.size <= multiLayer.childrenSize) {
            scaleAnim = scaleAnim.copyOf(multiLayer.childrenSize + 1)
        }
        // Extra layers scale per axis about their own pivots and zoom if either axis exceeds 1. On
        // blur the check reads the cell's current effect scale, not the Layer.
        multiLayer.foreach(true) { it, i ->
            val index = i + 1
            // Cells cleared by clearImageLayer have no holder and are skipped.
            if(null != it.holder) {
                val layer = it.holder as IPoster.Layer
                scaleAnim[index]?.cancel(false)
                if(isStart) {
                    if(1f < layer.scaleX || 1f < layer.scaleY) {
                        scaleAnim[index] = ScaleToAction()
                            .to(layer.scaleX, layer.scaleY)
                            .pivot(layer.scalePivotX, layer.scalePivotY)
                            .interpolator(DecelerateInterpolator())
                            .duration(400)
                        scaleAnim[index]?.start(it)
                    }
                } else {
                    if(1f != it.effects.scaleX || 1f != it.effects.scaleY) {
                        scaleAnim[index] = ScaleToAction()
                            .to(1f, 1f)
                            .pivot(layer.scalePivotX, layer.scalePivotY)
                            .interpolator(EaseCubicInterpolator2.EASE)
                            .duration(300)
                        scaleAnim[index]?.start(it)
                    }
                }
            }
            true
        }
    }

    /**
     * On focus the image is centered and then offset by -0.9 of the size with overshoot, e.g.
     * 400x300 centers at (200,150) and offsets by (-360,-270). On blur it is offset by (+w,+h) and
     * hidden when that animation ends.
     */
    private fun playSpotlight(isStart: Boolean) {
        if(!DeviceBehaviorConfigs.UI_POSTER_SPOTLIGHT) {
            return
        }
        // The offsets are derived from the size, so nothing runs before setPosterSize.
        if(layerWidth <= 0 || layerHeight <= 0) {
            return
        }
        val component = spotlight.findComponent(0) as ImageComponent
        if(isStart) {
            spotlight.setVisibility(0)
            component.offsetTo((layerWidth shr 1).toFloat(), (layerHeight shr 1).toFloat())
            component.offset(-layerWidth * 0.9f, -layerHeight * 0.9f, OvershootInterpolator(3f), 500)
        } else {
            component.offset(layerWidth.toFloat(), layerHeight.toFloat(), AccelerateInterpolator(), 100)?.
                setLifeCycleListener {
                    spotlight.setVisibility(4)
                }
        }
    }

    override val styleType: Int
        get() = 1
}
