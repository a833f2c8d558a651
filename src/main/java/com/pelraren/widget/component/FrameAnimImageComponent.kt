/*
 * Plays a frame animation by swapping drawable resource ids on a background loop. The frame list
 * comes from an explicit id list, from numbered drawable names, or from a typed-array resource,
 * and all three paths end in setAnimResList. startAnim posts a loop that picks the next id, sets
 * it with setRes and sleeps animSpeed milliseconds. The lock on animArray keeps list changes and
 * the loop's index step from interleaving.
 */
package com.pelraren.widget.component

import android.content.res.TypedArray
import android.os.Build
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.theme.DynamicResource
import com.pelraren.view.cell.utils.Threads

class FrameAnimImageComponent : ImageComponent() {

    private val animArray = mutableListOf<Int>()
    private var currentIndex = 0
    /**
     * The delay between frames, in milliseconds. The default of 1000/30 is 33 ms, about 30 frames
     * per second.
     */
    private var animSpeed = 1000L / 30
    /**
     * Volatile so that a change from stopAnim on one thread is seen by the loop running on the
     * background thread.
     */
    @Volatile
    private var animRunning = false

    fun setAnimResList(animResIdList: MutableList<Int>) {
        synchronized(animArray) {
            // The index is reset under the same lock the loop uses, so a new list always starts
            // from its first frame.
            currentIndex = 0
            animArray.clear()
            animArray.addAll(animResIdList)
        }
    }

    /**
     * @param preStr drawable资源名称前缀
     * @param count 对应资源个数(数值需要与资源名称保持一致)
     */
    fun setAnimResList(preStr: String, count: Int) {
        val animResIdList = mutableListOf<Int>()
        var temp = StringBuilder()
        for (i in 0 until count) {
            temp.append(preStr)
            // Zero-pads the index to the width of count. With count 150, index 5 becomes "005" and
            // index 50 becomes "050"; with count 20, index 5 becomes "05".
            if (count > 100 && i < 100) {
                temp.append("0")
            }
            if (count > 10 && i < 10) {
                temp.append("0")
            }
            temp.append(i)

            // getIdentifier returns 0 for a name that does not exist, and that 0 is added to the
            // list like any other id.
            var id = Supports.getResources().getIdentifier(temp.toString(), "drawable", Supports.getContext().packageName)
            animResIdList.add(id)
            temp.clear()
        }
        setAnimResList(animResIdList)
    }

    /**
     * 通过数组id
     */
    fun setAnimResListId(animResId: Int) {
        val typedArray: TypedArray = Supports.getResources().obtainTypedArray(animResId)
        val animResIdList = mutableListOf<Int>()
        val length = typedArray.length()
        for (i in 0 until length) {
            // Entries that are not resource references read as 0.
            val resId = typedArray.getResourceId(i, 0)
            animResIdList.add(resId)
        }
        setAnimResList(animResIdList)

        // Recycled only after all ids have been copied out, since the TypedArray must not be read
        // after recycle.
        typedArray.recycle()
    }

    fun setMaxFPS(fps: Int) {
        // Integer division: 60 gives 16 ms, an fps above 1000 gives 0, and an fps of 0 throws
        // ArithmeticException.
        animSpeed = 1000L / fps
    }

    private val animRunnable = Runnable {
        while (animRunning) {
            val frame = synchronized(animArray) {
                // On an empty list, getOrNull yields null and the index wraps straight back to 0.
                val res = animArray.getOrNull(currentIndex)
                currentIndex++
                if (currentIndex >= animArray.size) {
                    currentIndex = 0
                }
                res
            }
            frame?.let {
                DynamicResource.getDrawable(it)
            }
            // setRes runs outside the lock, so list updates are not blocked while a frame is
            // applied.
            setRes(frame)
            Thread.sleep(animSpeed)
        }
    }

    fun startAnim() {
        // The flag must be set before posting; otherwise the loop would see false and exit at
        // once.
        animRunning = true
        Threads.postToBackground(animRunnable)
    }

    fun stopAnim() {
        // Clearing the flag ends a running loop after its current sleep, and removeInBackground is
        // also called for the posted runnable.
        animRunning = false
        Threads.removeInBackground(animRunnable)
    }
}
