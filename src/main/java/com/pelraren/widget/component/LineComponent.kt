/*
 * Draws one straight line across a component's bounds: horizontal through the vertical middle when
 * dir is 1, otherwise vertical through the horizontal middle, with the stroke as thick as the
 * bounds across the line. Chainable setters set color and a solid or dashed stroke on one shared
 * Paint, and onDraw reuses one Path, reset on each draw.
 */
package com.pelraren.widget.component

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.pelraren.view.cell.CanvasProxy
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.Supports

open class LineComponent(private val dir: Int = 1) : Component("") {
    enum class LineType {
        DOTTED_LINE,
        SOLID_LINE
    }

    protected val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * Dash 2 design units on, 2 off; built on first dotted use and open so subclasses can supply
     * another pattern.
     */
    protected open val pathEffect by lazy {
        val interval = floatArrayOf(Supports.designX2px(2f), Supports.designX2px(2f))
        DashPathEffect(interval, 0f)
    }
    private val path = Path()


    fun setColor(color: Int): LineComponent {
        paint.color = color
        return this
    }

    fun setLineType(type: LineType): LineComponent {
        if (type == LineType.DOTTED_LINE) {
            paint.pathEffect = pathEffect
        } else {
            paint.pathEffect = null
        }
        return this
    }

    override fun onDraw(
        time: Long,
        canvasProxy: CanvasProxy,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): Boolean {
        val w = right - left
        val h = bottom - top
        val strokeWidth = if (dir != 1) w else h
        val xTo = if (dir != 1) left + w / 2 else right
        val yTo = if (dir == 1) top + h / 2 else bottom
        val xFrom = if (dir != 1) left + w / 2 else left
        val yFrom = if (dir == 1) top + h / 2 else top
        paint.strokeWidth = strokeWidth
        path.reset()
        path.moveTo(xFrom, yFrom)
        path.lineTo(xTo, yTo)
        canvasProxy.drawPath(path, paint)
        return false
    }
}
