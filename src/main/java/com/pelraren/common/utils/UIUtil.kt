/*
 * Blurs a bitmap with RenderScript's intrinsic blur after shrinking it to a fifth of its size. It
 * returns the smaller blurred copy, or null when the scaled size is too small or any step throws.
 */
package com.pelraren.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import kotlin.math.roundToInt

object UIUtil {

    private const val TAG: String = "UIUtil"

    /**
     * Applied to both sides before blurring, so 1920×1080 becomes 384×216, and the returned bitmap
     * stays at that size.
     */
    private const val BITMAP_SCALE: Float = 0.2f

    fun getTAG() : String {
        return TAG
    }

    /**
     * 对图片做高斯模糊，RenderScript不可用时返回null
     *
     * @param context 上下文
     * @param _bitmap bitmap
     * @param blurRadius 模糊半径， 0-25
     */
    fun blurBitmap(context: Context?, _bitmap: Bitmap, blurRadius: Float): Bitmap? {
        var b = blurRadius
        // The radius is clamped to 0–25; a radius of 0 skips the blur, which needs more than 0.
        if (b < 0) {
            b = 0F
        }
        if (b > 25) {
            b = 25F
        }
        var bitmap: Bitmap? = null
        try {
            var bitmap1: Bitmap = _bitmap
            // Hardware bitmaps keep their pixels in GPU memory, so an ARGB_8888 copy is made for
            // RenderScript to read.
            if (_bitmap.config == Bitmap.Config.HARDWARE) {
                bitmap1 = _bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
            // Throws ClassNotFoundException where the blur intrinsic is missing; the catch below
            // then leaves the result null.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");
            val width = (bitmap1.width * BITMAP_SCALE).roundToInt()
            val height = (bitmap1.height * BITMAP_SCALE).roundToInt()
            // Sides are rounded: 10 px × 0.2 gives 2, which passes, while 7 px × 0.2 gives 1.4,
            // which rounds to 1 and returns null.
            if (width < 2 || height < 2) {
                return bitmap
            }
            val inputBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap1, width, height, false)
            val outputBitmap: Bitmap = Bitmap.createBitmap(inputBitmap)
            val rs: RenderScript = RenderScript.create(context)
            val intrinsicBlur: ScriptIntrinsicBlur =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn: Allocation = Allocation.createFromBitmap(rs, inputBitmap)
            val tmpOut: Allocation = Allocation.createFromBitmap(rs, outputBitmap)

            if (b > 0) {
                //模糊程度
                intrinsicBlur.setRadius(b)
                //设置intrinsicBlur的输入端
                intrinsicBlur.setInput(tmpIn)
                //将输出数据保存到输出内存中
                intrinsicBlur.forEach(tmpOut)
                //将数据填充到Bitmap中
                tmpOut.copyTo(outputBitmap)
            }
            tmpIn.destroy()
            tmpOut.destroy()
            intrinsicBlur.destroy()
            rs.destroy()
            bitmap = outputBitmap
        } catch (e: Exception) {
            Log.e(TAG, "blurBitmap failed", e)
        }
        return bitmap
    }

}
