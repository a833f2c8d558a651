/*
 * Animates a view's focus state: on focus it scales up to a factor (default 1.09) in a short time,
 * and on losing focus it returns to 1x in a longer time. The interpolator comes from
 * BezierCurveHelper with 1001 for gaining focus and 1002 for losing it. The three overloads differ
 * only in which of scale and durations the caller sets.
 */
package com.pelraren.animationlib

import android.view.View
import com.pelraren.bezier.BezierCurveHelper

/**
 * 放大缩小动画 曲线贝塞尔
 */
object SelectedUtils {

    //默认的焦点缩放比例
    private const val SCALE_X = 1.09f
    /**
     * Equal X and Y factors keep the view's aspect ratio while it grows.
     */
    private const val SCALE_Y = 1.09f

    /**
     * 使用默认参数放大缩小
     */
    fun selected(v:View,isFocus:Boolean){
        v.animate()
            .scaleX(if (isFocus) SCALE_X else 1f)
            .scaleY(if (isFocus) SCALE_Y else 1f)
            .setDuration(if (isFocus) 200 else 400)
            .let {
                // The interpolator is assigned inside let after setDuration, so the same chain
                // sets scale, duration and curve before the animation runs.
                it.interpolator = if (isFocus) BezierCurveHelper.getInterpolator(1001)
                else BezierCurveHelper.getInterpolator(1002)
            }
    }

    /**
     * 使用默认时间放大缩小
     * @param scale 放大比例
     */
    fun selected(v:View,isFocus:Boolean,scale:Float){
        v.animate()
            .scaleX(if (isFocus) scale else 1f)
            .scaleY(if (isFocus) scale else 1f)
            .setDuration(if (isFocus) 200 else 400)
            .let {
                it.interpolator = if (isFocus) BezierCurveHelper.getInterpolator(1001)
                else BezierCurveHelper.getInterpolator(1002)
            }
    }

    /**
     * 使用指定参数放大缩小
     * @param scale 放大的比例
     * @param reduceDuration 获得焦点时的动画时间 默认200ms
     * @param enlargeDuration 失去焦点时的动画时间 默认400ms
     */
    fun selected(v:View,isFocus:Boolean,scale:Float=SCALE_X,reduceDuration:Long=200,enlargeDuration:Long=400){
        // reduceDuration is used when isFocus is true, as the view grows, and enlargeDuration when
        // it is false, as it shrinks back; e.g. with defaults, focus takes 200 ms and blur 400 ms.
        v.animate()
            .scaleX(if (isFocus) scale else 1f)
            .scaleY(if (isFocus) scale else 1f)
            .setDuration(if (isFocus) reduceDuration else enlargeDuration)
            .let {
                it.interpolator = if (isFocus) BezierCurveHelper.getInterpolator(1001)
                else BezierCurveHelper.getInterpolator(1002)
            }
    }
}
