package com.pelraren.widget.ext

import com.pelraren.utils.constant.InterpolatorConstant
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.action.AlphaToAction
import com.pelraren.view.cell.action.Animator
import com.pelraren.view.cell.action.AnimatorSet
import com.pelraren.view.cell.action.MoveToAction

/** cubic-bezier(0, 0, 0.58, 1) table for EaseCubicInterpolator2. */
val MODE_00F_00F_058F_10F: FloatArray = InterpolatorConstant.MODE_00F_00F_058F_10F

/** The cell takes no focus scale and no 3D tilt. */
fun Cell.removeFocus3DAndScale() {
    GlobalConfig.addBehavior(this, GlobalConfig.BEHAVIOR_NO_FOCUS_SCALE or GlobalConfig.BEHAVIOR_NO_FOCUS_3D)
}

/*
    Flip animations of XFlipper. The leaving cell slides by length and fades out, then is hidden
    (visibility 8); the coming cell is shown (0) and slides in from length away, after delay ms.
 */
fun Cell.animNextOut(length: Float): Animator = slideOut(-length)

fun Cell.animNextIn(length: Float, delay: Int): Animator = slideIn(length, delay)

fun Cell.animPreOut(length: Float): Animator = slideOut(length)

fun Cell.animPreIn(length: Float, delay: Int): Animator = slideIn(-length, delay)

private fun Cell.slideOut(toX: Float): Animator {
    val cell = this
    return AnimatorSet(MoveToAction().toX(toX), AlphaToAction().to(0)).duration(200).apply {
        setLifeCycleListener { cell.setVisibility(8) }
        start(cell)
    }
}

private fun Cell.slideIn(fromX: Float, delay: Int): Animator {
    setVisibility(0)
    effects.alpha = 0
    offsetTo(fromX, 0f)
    return AnimatorSet(MoveToAction().toX(0f), AlphaToAction().to(255)).duration(200).delay(delay).apply {
        start(this@slideIn)
    }
}
