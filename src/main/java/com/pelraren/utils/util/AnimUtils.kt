/*
 * Builds and starts alpha and movement animations on Cell objects, and cancels them. Most builders
 * first set the cell's starting state, such as transparent alpha or an offset. They then configure
 * an AlphaToAction, a MoveToAction or an AnimatorSet of both with a duration, a delay and an
 * interpolator. They attach a lifecycle listener, start the animation on the cell and return the
 * Animator so callers can later pass it to animCancel. The builders that accept a nullable cell
 * run the callback at once and return null when there is no cell.
 */
package com.pelraren.utils.util

import android.view.animation.Interpolator

import com.pelraren.utils.constant.InterpolatorConstant
import com.pelraren.view.cell.Action
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.AlphaToAction
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.action.AnimatorSet
import com.pelraren.view.cell.action.EaseCubicInterpolator
import com.pelraren.view.cell.action.EaseCubicInterpolator2
import com.pelraren.view.cell.action.MoveToAction

object AnimUtils {

    /**
     * The integer alpha on cell effects runs from ALPHA_MIN (fully transparent) to ALPHA_MAX
     * (opaque).
     */
    private const val ALPHA_MIN = 0
    private const val ALPHA_MAX = 255

    /**
     * Null-tolerant; when resetListener is true the lifecycle listener is also detached after
     * cancel, dropping callbacks the builders below registered.
     */
    fun animCancel(anim: Animator?, resetListener: Boolean = true) {
        anim?.cancel(false)
        if (resetListener) {
            anim?.setLifeCycleListener(null)
        }
    }

    /**
     * Applies the single-animator overload to each element in list order; an empty list does
     * nothing.
     */
    fun animCancel(list: List<Animator>, resetListener: Boolean = true) {
        list.forEach {
            animCancel(it, resetListener)
        }
    }

    /**
     * 按钮入场
     */
    fun animButtonIn(cell: Cell): Animator {
        // The cell starts invisible with location animation switched off; the lifecycle listener
        // switches it back on.
        cell.effects.alpha = ALPHA_MIN
        cell.setAnimateLocation(false)
        return AlphaToAction().to(ALPHA_MAX)
            .duration(600)
            .delay(400)
            .interpolator(EaseCubicInterpolator.easeIn())
            .apply {
                setLifeCycleListener {
                    cell.setAnimateLocation(true)
                }
                start(cell)
            }
    }

    /**
     * 海报入场
     */
    fun animPosterIn(cell: Cell): Animator {
        cell.effects.alpha = ALPHA_MIN
        // The cell starts 50 units left of its place, so toX(0f) slides it 50 units right while it
        // fades from 0 to 255 over 800 ms after a 300 ms delay.
        cell.offsetTo(-50f, 0f)
        return AnimatorSet(MoveToAction().toX(0f), AlphaToAction().to(ALPHA_MAX))
            .duration(800)
            .delay(300)
            .interpolator(EaseCubicInterpolator.easeInOut())
            .apply {
                // The listener writes the final alpha and zero offset directly, so the cell ends
                // in its resting state.
                setLifeCycleListener {
                    cell.effects.alpha = ALPHA_MAX
                    cell.offsetTo(0f, 0f)
                }
                start(cell)
            }
    }

    /**
     * Plain 400 ms fade-in after 200 ms with no listener, so callers get no completion callback.
     */
    fun animIndicatorIn(cell: Cell): Animator {
        cell.effects.alpha = ALPHA_MIN
        return AlphaToAction().to(ALPHA_MAX)
            .duration(400)
            .delay(200)
            .interpolator(EaseCubicInterpolator.easeIn())
            .apply {
                start(cell)
            }
    }


    /*
    * 仅垂直方向移动当前cell
    * Cell? cell
    * Float moveTo
    * Int duration
    * Interpolator interpolator
    * Int delay
    * func (() -> Unit)?
    * return Animator?
    * */
    fun animMove(cell: Cell?, moveTo: Float, duration: Int, interpolator:Interpolator, delay: Int = 0, func: (() -> Unit)? = null): Animator? {
        // Without a cell the callback still runs, synchronously, so caller follow-up logic is not
        // skipped; the result is null.
        if (cell==null) {
            func?.invoke()
            return null
        }
        // Only the Y target is set, so horizontal position is left as it is.
        return MoveToAction().toY(moveTo).duration(duration).delay(delay).interpolator(interpolator).apply {
            setLifeCycleListener {
                func?.invoke()
            }
            start(cell)
        }
    }

    /**
     * 通用alpha动画
     */
    fun animAlpha(
        cell: Cell?,
        alphaTo: Int,
        duration: Int,
        interpolator: Interpolator? = null,
        delay: Int = 0,
        func: (() -> Unit)? = null
    ): Animator? {
        if (cell == null) {
            func?.invoke()
            return null
        }
        return AlphaToAction().to(alphaTo)
            .duration(duration)
            .delay(delay)
            .apply {
                // The interpolator is applied only when one is passed; otherwise AlphaToAction
                // keeps whatever it has by default.
                interpolator?.also {
                    interpolator(it)
                }
                setLifeCycleListener {
                    func?.invoke()
                }
                start(cell)
            }
    }

    /**
     * Unlike animAlpha, the start alpha is set explicitly via from(), the cell is required and the
     * callback receives the Action handed to the listener.
     */
    fun animAlphaOut(
        cell: Cell,
        from: Int,
        to: Int,
        duration: Int,
        delay: Int = 0,
        func: ((Action) -> Unit)? = null
    ): Animator {
        return AlphaToAction()
            .from(from)
            .to(to)
            .duration(duration)
            .delay(delay)
            .interpolator(EaseCubicInterpolator.easeOut())
            .apply {
                setLifeCycleListener {
                    func?.invoke(it)
                }
                start(cell)
            }
    }

    /**
     * 上下位移+alpha动画
     */
    fun animMoveYAlphaOut(
        cell: Cell?,
        alphaTo: Int,
        moveTo: Float,
        duration: Int,
        delay: Int = 0,
        func: (() -> Unit)? = null
    ): Animator? {
        if (cell == null) {
            func?.invoke()
            return null
        }
        // Duration, delay and ease-in-out are set on the AnimatorSet, so both the move and the
        // fade are configured with the same timing.
        return AnimatorSet(MoveToAction().toY(moveTo), AlphaToAction().to(alphaTo))
            .duration(duration)
            .delay(delay)
            .interpolator(EaseCubicInterpolator.easeInOut())
            .apply {
                setLifeCycleListener {
                    func?.invoke()
                }
                start(cell)
            }
    }

    /**
     * menu组件隐藏.显示动画
     * alphaTo 目标值，0/255
     * moveTo 偏移量，menuTop/0
     */
    fun animMenu(
        cell: Cell?,
        alphaTo: Int,
        moveTo: Float,
        duration: Int,
        delay: Int = 0,
        func: (() -> Unit)? = null
    ): Animator? {
        if (cell == null) {
            func?.invoke()
            return null
        }
        // The move child carries its own EaseCubicInterpolator2 while the set itself sets no
        // interpolator, so the alpha child gets none from this method.
        return AnimatorSet(
            MoveToAction()
                .toY(moveTo)
                .interpolator(EaseCubicInterpolator2(InterpolatorConstant.MODE_00F_00F_058F_10F)),
            AlphaToAction().to(alphaTo)
        )
            .duration(duration)
            .delay(delay)
            .apply {
                setLifeCycleListener {
                    func?.invoke()
                }
                start(cell)
            }
    }

}
