/*
 * Maps animation progress onto a cubic Bézier easing curve that runs from (0,0) to (1,1) with
 * control points (x1,y1) and (x2,y2). The first getInterpolation call builds a table of 104 curve
 * samples, or reuses the table in the companion map when another instance has the same control
 * points. Each call then interpolates linearly between neighbouring samples.
 */
package com.pelraren.widget.ease

import android.view.animation.Interpolator

class EaseCubicInterpolator(x1:Float,y1:Float,x2:Float,y2:Float): Interpolator {


    companion object {
        private const val DEFAULT_LENGTH = 104
        private const val ACCURACY = 4096
        /**
         * Shared by all instances and keyed by getKey; the shown code never removes entries.
         */
        internal val arrayMap= mutableMapOf<String, List<Float>>()

        fun getKey(x1:Float,y1:Float,x2:Float,y2:Float):String{
            return "$x1-$y1-$x2-$y2"
        }
    }

    //缓存已经计算出来的数值，下次就不再重新计算了。
    private val result by lazy {
        ArrayList<Float>().also { outPut->
            val key= getKey(x1, y1, x2, y2)
            when{
                arrayMap.containsKey(key)->{
                    arrayMap[key]?.let { outPut.addAll(it) }
                }
                else->{
                    // Samples are taken at x = i/104 in rising order, which the resumed scan in
                    // getCubicCurvesNum relies on.
                    for (i in 0 until DEFAULT_LENGTH){
                        outPut.add(getCubicCurvesNum( i*(1f/DEFAULT_LENGTH), x1, y1, x2, y2))
                    }
                    arrayMap[key]= outPut
                }
            }
        }
    }


    private var mLastI = 0

    /**
     * Finds the first t with x(t) ≥ input by stepping t in 1/4096 steps from mLastI, then returns
     * y(t). A result above 0.999 becomes 1 and makes the next scan start again at zero.
     */
    internal fun getCubicCurvesNum(input:Float,x1:Float,y1:Float,x2:Float,y2:Float): Float {
        var t = input
        for (i in mLastI until ACCURACY){
            t = i * 1.0f / ACCURACY
            val x = cubicCurves(t.toDouble(), 0.0, x1.toDouble(), x2.toDouble(), 1.0)
            if (x>=input){
                mLastI = i
                break
            }
        }
        var output=cubicCurves(t.toDouble(), 0.0, y1.toDouble(), y2.toDouble(), 1.0)
        if (output>0.999){
            output=1.0
            mLastI=0
        }
        return output.toFloat()
    }

    override fun getInterpolation(input: Float): Float {
        val part = input * DEFAULT_LENGTH
        val index = part.toInt().coerceAtMost(DEFAULT_LENGTH - 1)
        val next = if (index + 1 < DEFAULT_LENGTH) result[index + 1] else 1f
        // For example, input 0.255 gives index 26 and lands just past halfway between result[26]
        // and result[27]; past the last sample the curve runs on to its end value 1.0.
        return result[index] + (next - result[index]) * (part - index)
    }


    /**
     * Bernstein form of one Bézier coordinate at t.
     */
    private fun cubicCurves(t: Double, value0: Double, value1: Double, value2: Double, value3: Double) :Double{
        return (1 - t) * (1 - t) * (1 - t) * value0 + 3 * (1 - t) * (1 - t) * t * value1 + 3 * (1 - t) * t * t * value2 + t * t * t * value3
    }

}
