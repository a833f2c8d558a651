/*
 * Samples a cubic Bezier easing curve from (0,0) to (1,1). getPointComponent flattens the curve
 * with Path.approximate into (fraction, x, y) triples. calculationByPath checks those triples,
 * splits them into x and y arrays, then calls outputArray at inputs 0.01 apart and logs the
 * samples as a Java float array literal in the step-0.01 layout that GaiEaseCubicInterpolator
 * indexes. Nothing is returned; the log line is the output.
 */
package com.pelraren.bezier.util;

import android.graphics.Path;
import android.util.Log;

public class PointComponentUtils {
    private static final String TAG = "PointComponentUtils";
    /** Amount of error we reluctantly tolerate in the accuracy of Path interpolation. */
    private static final float PRECISION = 0.002f;

    /**
     * Only the two inner control points are passed in; the start point comes from moveTo and the
     * end is fixed at (1,1) in cubicTo.
     */
    public static float[] getPointComponent(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0, 0);// 传入的点不包含首尾
        path.cubicTo(x1, y1, x2, y2, 1, 1);
        return path.approximate(PRECISION);
    }

    /***
     * 根据计算器得到贝塞尔曲线点的分量数据——PathInterpolator—initPath
     */
    public static void calculationByPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        float[] result = getPointComponent(controlX1, controlY1, controlX2, controlY2);
        if (result == null) {
            Log.e(TAG, "calculationByPath: ");
            return;
        }
        // approximate returns a flat array of triples, so length / 3 is the number of sampled
        // points.
        final int INFLEXION = result.length / 3;// 3个一组
        // Entries 1 and 2 are the first point's x and y, and the last two entries are the final
        // point's x and y.
        if (result[1] != 0 || result[2] != 0
                || result[result.length - 2] != 1 || result[result.length - 1] != 1) {
            throw new IllegalArgumentException("The Path must start at (0,0) and end at (1,1)");
        }

        float[] x = new float[INFLEXION];
        float[] y = new float[INFLEXION];

        float prevX = 0;
        float prevFraction = 0;
        int componentIndex = 0;

        for (int i = 0; i < INFLEXION; i++) {
            float fraction = result[componentIndex++];
            float xValue = result[componentIndex++];
            float yValue = result[componentIndex++];

            // Two points at the same path fraction with different x values mean a vertical jump.
            if (fraction == prevFraction && xValue != prevX) {
                throw new IllegalArgumentException(
                        "The Path cannot have discontinuity in the X axis.");
            }
            // x must never decrease, so that outputArray's binary search works on a sorted array.
            if (xValue < prevX) {
                throw new IllegalArgumentException("The Path cannot loop back on itself.");
            }
            x[i] = xValue;
            prevX = xValue;
            y[i] = yValue;
            prevFraction = fraction;
        }
        StringBuilder z = new StringBuilder("0");
        for (float j = 0.01f; j < 1f; ) {
            String aFloat = outputArray(j, x, y) + "f";
            z.append(",").append(aFloat);
            j += 0.01f;
            Log.d(TAG, "" + j);
        }
        Log.d(TAG, "float result[] = {" + z.append(",1f,1f};"));
    }

    /**
     * Finds y on the polyline at horizontal position x. A binary search narrows to neighbours with
     * mX[start] <= x < mX[end], then interpolates linearly between them; for example, mX
     * {0,0.5,1}, mY {0,0.8,1} and x 0.75 give start 1, end 2, fraction 0.5 and y 0.9.
     */
    private static float outputArray(float x, float[] mX, float[] mY) {
        // 边界返回
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }

        // 二分查找，确定区块
        int startIndex = 0;
        int endIndex = mX.length - 1;
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (x < mX[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        // 两端，线性插值即可
        float xRange = mX[endIndex] - mX[startIndex];
        // A zero-width segment is vertical, so its starting y is returned, which also avoids
        // dividing by zero.
        if (xRange == 0) {
            return mY[startIndex];
        }

        // 计算区间点
        float tInRange = x - mX[startIndex];
        float fraction = tInRange / xRange;
        float startY = mY[startIndex];
        float endY = mY[endIndex];
        return startY + (fraction * (endY - startY));
    }
}
