/*
 * Shows a loading indicator made of an image cell and a tip text cell, both found by tag under the
 * root's first child. A running rotation is stored in the root cell's holder, and that holder also
 * decides whether the spin keeps going. release cancels the rotation and clears the holder, so the
 * next rotation is never chained. Animation starts are posted to the main thread through Threads,
 * and any start that is still pending is removed before a new one is queued.
 */
package com.pelraren.dialog

import android.view.animation.LinearInterpolator

import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.action.AlphaToAction
import com.pelraren.view.cell.action.RotateToAction
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.utils.Threads
import com.pelraren.widget.R

internal class LoadingCellHelper {

    /**
     * Lazy, so the root is only built when a member first touches it.
     */
    private val loadingRoot: Cell by lazy {
        DialogCellFactory.createLoadingRoot()
    }

    private val imgLayout by lazy {
        loadingRoot.getCell(0).findCellByTag("LOADING_IMG")
    }
    private val tipLayout by lazy {
        loadingRoot.getCell(0).findCellByTag("LOADING_TIP")
    }
    /**
     * Holds the last posted start so it can be removed from the main queue before it is replaced.
     */
    private var loadAnimRunnable: Runnable? = null

    val root: Cell get() = loadingRoot

    fun setLoadingImg(img: Any?, showAnim: Boolean) {
        if (showAnim) {
            release()
            imgLayout.findComponent(ImageComponent::class.java)?.apply {
                setRes(img)
                setTintColorRes(R.color.color_grey_alpha_1)
            }

            loadAnimRunnable?.let { Threads.removeInMain(it) }
            // Storing the action in holder is what allows the listener in repeatRotateAnim to keep
            // chaining.
            loadAnimRunnable = Runnable { loadingRoot.holder = repeatRotateAnim(imgLayout) }
            Threads.postToMain(loadAnimRunnable)
        } else {
            // Without animation, the image fades from 255 to 0 over 200 ms. Only then does the
            // listener stop any spin, swap the image, clear the tint and post a 200 ms fade back
            // to 255.
            AlphaToAction().from(255).to(0).duration(200).setLifeCycleListener {
                release()
                imgLayout.findComponent(ImageComponent::class.java)?.apply {
                    setRes(img)
                    setTintColor(0)
                }
                loadAnimRunnable?.let { Threads.removeInMain(it) }
                loadAnimRunnable = Runnable {
                    AlphaToAction().to(255).duration(200).start(imgLayout)
                }
                Threads.postToMain(loadAnimRunnable)
            }.start(imgLayout)
        }
    }

    // Restarts the rotation after each run as long as the root still holds this animation
    private fun repeatRotateAnim(cell: Cell): RotateToAction =
        RotateToAction().apply {
            fromZ(0f).toZ(359f).duration(800).interpolator(LinearInterpolator())
                .setLifeCycleListener {
                    // The identity check ends the loop once release or a newer setLoadingImg has
                    // changed holder.
                    if (loadingRoot.holder === this@apply) {
                        loadingRoot.holder = repeatRotateAnim(cell)
                    }
                }.start(cell)
        }


    fun setLoadingTip(tip: String) {
        tipLayout.findComponent(TextComponent::class.java)?.setText(tip)
    }

    fun showLoading(img: Any?, text: String?, showAnim: Boolean, func: ((Cell) -> Unit)? = null) {
        loadingRoot.setVisibility(0)
        // A null image or tip leaves the current one unchanged.
        img?.let { setLoadingImg(it, showAnim) }
        text?.let { setLoadingTip(it) }
        // The hook receives the image cell, not the root.
        func?.invoke(imgLayout)
    }

    fun release() {
        (loadingRoot.holder as? RotateToAction)?.cancel(true)
        loadingRoot.holder = null
    }

}
