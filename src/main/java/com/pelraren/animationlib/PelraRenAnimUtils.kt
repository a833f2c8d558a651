/*
 * Plays a tap feedback animation on a view: it grows the view from normal size to a given scale
 * while fading it out, then fades it back in and puts its scale back to 1. The two shorter
 * overloads only fill in the defaults (3x, 600 ms) and forward to the full version. Each call
 * builds its own AnimatorSet, so nothing is shared between calls.
 */
package com.pelraren.animationlib

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object PelraRenAnimUtils {
    private const val DEFAULT_SCALE_DURATION = 600L
    private const val DEFAULT_SCALE_SCALE = 3.0f

    /**
     * 使用默认比例和时长的缩放动画
     */
    fun onClickScale(v: View?) {
        onClickScale(v, DEFAULT_SCALE_SCALE, DEFAULT_SCALE_DURATION)
    }

    /**
     * 使用默认时长的缩放动画
     */
    fun onClickScale(v: View?, scale: Float = DEFAULT_SCALE_SCALE) {
        onClickScale(v, scale, DEFAULT_SCALE_DURATION)
    }

    /**
     * 点击或者按下时视图的缩放动画，执行缩放后按原比例还原
     *
     * @param v        产生动画的视图
     * @param scale    缩放的比例
     * @param duration 缩放的动画时长
     */
    fun onClickScale(v: View?, scale: Float = DEFAULT_SCALE_SCALE, duration: Long= DEFAULT_SCALE_DURATION) {
        // X scale, Y scale and alpha run together over one duration on a decelerating curve; with
        // the defaults the view goes from 1x to 3x and from alpha 1 to 0 in 600 ms.
        val mAnimatorSet = AnimatorSet()
        val mOaX: ObjectAnimator = ObjectAnimator.ofFloat(v, View.SCALE_X, 1.0f, scale)
        val mOaY: ObjectAnimator = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1.0f, scale)
        val mOaAlpha: ObjectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 1.0f, 0.0f)
        mAnimatorSet.duration = duration
        mAnimatorSet.interpolator = DecelerateInterpolator()
        mAnimatorSet.playTogether(mOaX, mOaY, mOaAlpha)
        mAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The fade-in reuses the same duration, so a default tap takes about 1200 ms in
                // all; scale is set straight back to 1 rather than animated, which happens while
                // alpha is still 0.
                val mOAReset: ObjectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(duration)
                mOAReset.interpolator = DecelerateInterpolator()
                mOAReset.start()
                // v is nullable, so scale is reset only when a view was passed in.
                if (null != v) {
                    v.scaleX = 1.0f
                }
                if (null != v) {
                    v.scaleY = 1.0f
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        mAnimatorSet.start()
    }
}
