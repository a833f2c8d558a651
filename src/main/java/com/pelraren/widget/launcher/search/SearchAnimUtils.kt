/*
 * Shared interpolators and animation helpers for the search screen. They act on cells passed in
 * and find the slider by its "slider" tag. Horizontal scrolls and moves share one Bezier
 * interpolator, and the two ease interpolators use the same curve. handleSlider hides the slider
 * on the home page when a move in direction -2 starts inside the key cell. If an action on the
 * slider is playing, the hide waits until that action ends.
 */
package com.pelraren.widget.launcher.search

import android.view.animation.Interpolator
import com.pelraren.bezier.BezierCurveHelper
import com.pelraren.view.cell.action.EaseCubicInterpolator
import com.pelraren.view.cell.Action
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.MoveToAction
import com.pelraren.view.cell.action.ScrollToAction
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageShadowComponent

object SearchAnimUtils {

    fun getSearchMoveXInterpolator(): Interpolator {
        return BezierCurveHelper.getInterpolator(1005)
    }

    fun getBtnUnfoldInterpolator(): Interpolator {
        return EaseCubicInterpolator(0.0f, 0.0f, 0.3f, 1.0f)
    }

    fun getAlphaInterpolator(): Interpolator {
        return EaseCubicInterpolator(0.0f, 0.0f, 0.3f, 1.0f)
    }

    /**
     * Resets the slider's shadow state and color alpha. If move is true, it then scrolls root from
     * x -626 to 0.
     */
    fun moveToRight(root: Cell, move: Boolean) {
        val slider = root.findCellByTag("slider")
        slider.findComponent<ImageShadowComponent>(0).setState(256)
        slider.findComponent<ColorComponent>(1).setAlpha(255)
        if (move) scrollAction(root, -626, 0)
    }

    /**
     * noLimit(true) lets the scroll reach values such as -626, with a duration of 300.
     */
    fun scrollAction(root: Cell, fromX: Int, toX: Int) {
        root.startAction(
            ScrollToAction().fromX(fromX.toFloat()).toX(toX.toFloat()).noLimit(true).duration(300).interpolator(getSearchMoveXInterpolator())
        )
    }

    /**
     * Uses a duration of 1, where scrollAction uses 300, with the same interpolator.
     */
    fun moveAction(root: Cell, fromX: Int, toX: Int) {
        root.startAction(
            MoveToAction().fromX(fromX.toFloat()).toX(toX.toFloat()).duration(1).interpolator(getSearchMoveXInterpolator())
        )
    }

    fun handleSlider(
        isHomePage: Boolean,
        root: Cell,
        from: Cell?,
        key: Cell,
        dir: Int
    ) {
        // Only home-page moves with dir -2 are handled. In that case from must be non-null, or the
        // !! throws.
        if (!isHomePage) return
        val slider: Cell?
        if (dir == -2) {
            if (from!!.isChildOf(key)) {
                slider = root.findCellByTag("slider")
                if (slider != null) {
                    if (slider.holder != null) {
                        // A non-null holder is cast to Action, so it must hold an Action or the
                        // cast throws.
                        val action = slider.holder as Action
                        if (action.isPlaying) {
                            // hide the slider once the running action has finished
                            action.setLifeCycleListener { slider.setVisibility(4) }
                        } else {
                            // With no playing action, or no holder at all, the slider is set to 4
                            // at once.
                            slider.setVisibility(4)
                        }
                    } else {
                        slider.setVisibility(4)
                    }
                }
            }
        }
    }
}
