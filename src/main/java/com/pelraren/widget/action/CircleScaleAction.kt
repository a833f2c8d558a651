/*
 * Moves a cell clockwise from firstAngle to targetAngle by getProgress(). Unlike CircleAction, the
 * radius changes on its own clock: it goes from fromRadii to toRadii over the first changeTime of
 * cost, then stays at toRadii. With onlyChange set, the action cancels itself once that radius
 * phase ends. The point from getNewLocation is applied through cell.offsetTo.
 */
package com.pelraren.widget.action

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.Animator
import kotlin.math.cos
import kotlin.math.sin

class CircleScaleAction(private val fromRadii: Int, private val toRadii: Int, private val onlyChange: Boolean = false) : Animator() {


    private var firstAngle = 0f
    private var targetAngle = 0f
    /**
     * This is the span of cost over which the radius moves. It is compared directly against cost
     * in onUpdate.
     */
    private var changeTime = 0L
    var angle = firstAngle
        private set

    fun setChangeTime(time: Long): CircleScaleAction {
        this.changeTime = time
        return this
    }

    fun setFirstAngle(firstAngle: Float): CircleScaleAction {
        if (firstAngle !in 0f..360f)
            throw IllegalArgumentException("firstAngle must 0f..360f")
        this.firstAngle = firstAngle
        // Also sets angle, so reading angle before the first update already gives the start.
        this.angle = firstAngle
        return this
    }

    fun setTargetAngle(targetAngle: Float): CircleScaleAction {
        if (targetAngle !in 0f..360f)
            throw IllegalArgumentException("targetAngle must 0f..360f")
        this.targetAngle = targetAngle
        return this
    }

    override fun onUpdate(cell: Cell, dt: Float) {
        // With onlyChange, the action stops as soon as the radius phase is over, and the cell
        // stays where the last update put it.
        if (onlyChange && cost >= changeTime) {
            cancel(false)
            return
        }
        // A target at or below the start is pushed one turn ahead, so the motion is always
        // clockwise. For example, 270 to 90 runs from 270 to 450.
        var realTanAngle = if (targetAngle > firstAngle)
            targetAngle
        else
            targetAngle + 360

        this.angle = this.firstAngle + (realTanAngle - this.firstAngle) * getProgress()

        // Wraps the single extra turn back, so in the example above 450 becomes 90.
        if (this.angle > 360)
            this.angle -= 360

        // Radius progress is computed separately from getProgress(). For example, with changeTime
        // 500, cost 250 and no interpolator, it is 0.5; with from 0 and to 200, the radius is 100.
        val realProgress = if (cost < changeTime) {
            var tempChangeProgress = cost / changeTime.toFloat()
            interpolator?.getInterpolation(tempChangeProgress) ?: tempChangeProgress
        } else {
            1f
        }
        val currentRadii = fromRadii + (toRadii - fromRadii) * realProgress

        val nl = getNewLocation(angle, currentRadii)
        cell.offsetTo(nl[0], nl[1])
    }

    /**
     * The Float version of CircleAction's mapping, so the angle is not cut to whole degrees. The
     * ranges share their edges, and the first matching branch wins.
     */
    private fun getNewLocation(newAngle: Float, r: Float): FloatArray {
        var tx = 0f
        var ty = 0f
        if (0f <= newAngle && newAngle <= 90f) {
            tx = (r * sin(newAngle * Math.PI / 180)).toFloat()
            ty = -(r * cos(newAngle * Math.PI / 180)).toFloat()
        } else if (90f <= newAngle && newAngle <= 180f) {
            tx = (r * sin((180f - newAngle) * Math.PI / 180)).toFloat()
            ty = (r * cos((180f - newAngle) * Math.PI / 180)).toFloat()
        } else if (180f <= newAngle && newAngle <= 270f) {
            tx = -(r * cos((270f - newAngle) * Math.PI / 180)).toFloat()
            ty = (r * sin((270f - newAngle) * Math.PI / 180)).toFloat()
        } else if (270f <= newAngle && newAngle <= 360f) {
            tx = -(r * sin((360 - newAngle) * Math.PI / 180)).toFloat()
            ty = -(r * cos((360 - newAngle) * Math.PI / 180)).toFloat()
        }
        return floatArrayOf(tx, ty)
    }

}
