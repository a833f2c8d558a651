/*
 * Moves a cell along a circle. On each onUpdate it derives an angle from firstAngle and
 * getProgress(), and it scales the radius from fromRadii to toRadii by the same progress.
 * getNewLocation turns that angle and radius into a point, which is passed to cell.offsetTo. With
 * circle set to false, the angle stays at firstAngle and only the radius changes.
 */
package com.pelraren.widget.action

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.Animator
import kotlin.math.cos
import kotlin.math.sin

/**
 * 圆形动画
 */
open class CircleAction(private val fromRadii: Int, private val toRadii: Int, private val circle: Boolean = true) : Animator() {

    private var firstAngle = 0f
    /**
     * The value -1 marks "no target", and onUpdate then sweeps a full 360 degrees from firstAngle.
     */
    private var targetAngle = -1.0f
    var angle = firstAngle
        private set

    fun setFirstAngle(firstAngle: Float): CircleAction {
        // Rejects values outside 0..360. onUpdate adds at most one turn, so a start in this range
        // keeps the angle within 0..720 before the wrap.
        if (firstAngle !in 0f..360f)
            throw IllegalArgumentException("firstAngle must 0..360")
        this.firstAngle = firstAngle
        return this
    }

    fun setTargetAngle(targetAngle: Float): CircleAction {
        this.targetAngle = targetAngle
        return this
    }

    override fun onUpdate(cell: Cell, dt: Float) {
        this.angle = this.firstAngle
        if (circle) {
            if (targetAngle == -1.0f)
                this.angle += 360f * getProgress()
            else {
                // A target at or below the start is pushed one turn ahead, so the sweep always
                // runs clockwise. For example, first 300 and target 60 give 420, so the angle runs
                // from 300 to 420.
                var realTanAngle = if (targetAngle > firstAngle)
                    targetAngle
                else
                    targetAngle + 360

                this.angle += (realTanAngle - this.firstAngle) * getProgress()
            }
        }
        // Folds one extra turn back into 0..360. In the example above, 420 becomes 60.
        if (this.angle > 360)
            this.angle -= 360

        val currentRadii = fromRadii + (toRadii - fromRadii) * getProgress()
        // The angle is truncated to Int here, so the position advances in whole-degree steps.
        val nl = getNewLocation(angle.toInt(), currentRadii)
        cell.offsetTo(nl[0], nl[1])
    }

    /**
     * Maps an angle, measured clockwise from the top with y growing downward, to an offset. For
     * example, r=100 at 90 gives (100, 0), and at 180 it gives (0, 100).
     */
    private fun getNewLocation(newAngle: Int, r: Float): FloatArray {
        var tx = 0f
        var ty = 0f
        if (newAngle in 0..90) {
            tx = (r * sin(newAngle * Math.PI / 180)).toFloat()
            ty = -(r * cos(newAngle * Math.PI / 180)).toFloat()
        } else if (newAngle in 90 until 181) {
            tx = (r * sin((180 - newAngle) * Math.PI / 180)).toFloat()
            ty = (r * cos((180 - newAngle) * Math.PI / 180)).toFloat()
        } else if (newAngle in 180 until 271) {
            tx = -(r * cos((270 - newAngle) * Math.PI / 180)).toFloat()
            ty = (r * sin((270 - newAngle) * Math.PI / 180)).toFloat()
        } else if (newAngle in 270 until 361) {
            tx = -(r * sin((360 - newAngle) * Math.PI / 180)).toFloat()
            ty = -(r * cos((360 - newAngle) * Math.PI / 180)).toFloat()
        }
        return floatArrayOf(tx, ty)
    }
}
