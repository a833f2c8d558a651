/*
 * Draws a horizontal progress bar as a cell component: a full-width rounded track in a background
 * colour, with a left-aligned fill whose width is current/max of the track. The colour resource
 * ids are kept next to their paints, so onResourcesChanged can resolve them again through
 * DynamicResource. setProgress calls markComponentChanged to flag the component for redraw.
 */
package com.pelraren.dialog.component

import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import com.pelraren.view.cell.CanvasProxy
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.widget.R

class ProgressBarComponent: Component("") {
    private var currentProgress:Int = 0
    private val bgPaint : Paint = Paint()
    private val progressPaint : Paint = Paint()
    /**
     * Smallest fill width in pixels, converted from 2 design units; onDraw compares the computed
     * fill width against it.
     */
    private val minProgress :Int = Supports.design2px(2)
    private var maxProgress = 100
    private var bgColorResId = 0
    private var progressResId = 0
    init {
        bgColorResId = R.color.color_grey_alpha_6
        bgPaint.color = DynamicResource.getColor(bgColorResId)
        progressResId= R.color.color_brand_1
        progressPaint.color= DynamicResource.getColor(progressResId)
    }
    /**
     * Both rectangles use the bar height as the corner radius, giving pill-shaped ends. Example:
     * 200 px wide, progress 30, max 100 gives a fill of 200*30/100 = 60 px.
     */
    override fun onDraw(frame: Long, cp: CanvasProxy, left: Float, top: Float, right: Float, bottom: Float): Boolean {
        val height = bottom-top
        cp.drawRoundRect(RectF(left,top,right,bottom),height,height,bgPaint)
        var drawW = (right-left)*currentProgress/ maxProgress
        // Fills narrower than minProgress pixels are given a width of 0, so no fill is drawn for them.
        if(drawW<minProgress){
            drawW=0f
        }
        cp.drawRoundRect(RectF(left,top,left+drawW,bottom),height,height,progressPaint)
        return true
    }

    /**
     * The paint is re-resolved only when the id changes. The id is stored so a later resource
     * change can resolve it again.
     */
    fun setBgColorRes(@ColorRes colorRes: Int): ProgressBarComponent {
        if (bgColorResId != colorRes) {
            bgColorResId = colorRes
            bgPaint.color = DynamicResource.getColor(colorRes)
        }
        return this
    }

    fun setProgressColorRes(@ColorRes colorRes: Int): ProgressBarComponent {
        if (progressResId != colorRes) {
            progressResId = colorRes
            progressPaint.color = DynamicResource.getColor(colorRes)
        }
        return this
    }

    @Throws(Throwable::class)
    fun setMaxProgress(maxProgress:Int): ProgressBarComponent {
        // Zero is accepted and negative values throw. The current progress is then lowered to the
        // new max if it exceeds it.
        if(maxProgress<0){
            throw Throwable("maxProgress can not be less than 0")
        }
        this.maxProgress = maxProgress
        if(currentProgress>maxProgress){
            currentProgress = maxProgress
        }
        return this
    }
    @Throws(Throwable::class)
    fun setProgress(progress:Int): ProgressBarComponent {
        if(progress<0){
            throw Throwable("progress can not be less than 0")
        }
        // Progress is clamped to the max in force at call time. A later setMaxProgress
        // clamps it again.
        this.currentProgress = if(progress>maxProgress) maxProgress else progress
        markComponentChanged()
        return this
    }

    /**
     * Resolves both stored ids again, so the paints pick up the colours of the current resources.
     */
    override fun onResourcesChanged() {
        super.onResourcesChanged()
        bgPaint.color = DynamicResource.getColor(bgColorResId)
        progressPaint.color= DynamicResource.getColor(progressResId)
    }

}
