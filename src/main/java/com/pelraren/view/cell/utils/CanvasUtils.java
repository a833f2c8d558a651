package com.pelraren.view.cell.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.pelraren.view.cell.Supports;

public final class CanvasUtils {
    /**
     * Traces a closed loop top, right, bottom, left and back to top with four cubics. Each control
     * point is offset by a quarter of the horizontal or vertical span. With left (0,50), right
     * (100,50), top (50,0) and bottom (50,100), the first curve's controls are (75,0) and
     * (100,25).
     */
    public static void cubicToCycle(Path path, PointF left, PointF top, PointF right, PointF bottom) {
        float xOffset = 0.25f * (right.x - left.x);
        float yOffset = 0.25f * (bottom.y - top.y);
        path.moveTo(top.x, top.y);
        path.cubicTo(
            top.x + xOffset, top.y,
            right.x, right.y - yOffset,
            right.x, right.y);
        path.cubicTo(
            right.x, right.y + yOffset,
            bottom.x + xOffset, bottom.y,
            bottom.x, bottom.y);
        path.cubicTo(
            bottom.x - xOffset, bottom.y,
            left.x, left.y + yOffset,
            left.x, left.y);
        path.cubicTo(
            left.x, left.y - yOffset,
            top.x - xOffset, top.y,
            top.x, top.y);
    }

    // 从 base 向 sum 前进的步长：至少为 min，接近 sum 时取剩余距离
    public static float delta(float sum, float base, float rate, float min) {
        // Example: sum 10, base 0, rate 0.1 and min 2 give max(1,2) = 2. With sum 1 the step 2
        // would overshoot, so it becomes 1.
        if (sum > base) {
            float delta = sum - base;
            delta = Math.max(delta * rate, min);
            if (sum < base + delta) {
                delta = sum - base;
            }
            return delta;
        } else if (sum < base) {
            float delta = sum - base;
            // For a negative distance the smaller value wins, so the step is at least min in
            // magnitude toward sum.
            delta = Math.min(delta * rate, -min);
            if (sum > base + delta) {
                delta = sum - base;
            }
            return delta;
        } else {
            return 0;
        }
    }

    /**
     * Same rule as the float version, except the distance is divided by rate with truncation. A
     * rate of 0 throws ArithmeticException when sum differs from base. Sum 100, base 0, rate 4 and
     * min 1 give 25.
     */
    public static int delta(int sum, int base, int rate, int min) {
        if (sum > base) {
            int delta = sum - base;
            delta = Math.max(delta / rate, min);
            if (sum < base + delta) {
                delta = sum - base;
            }
            return delta;
        } else if (sum < base) {
            int delta = sum - base;
            delta = Math.min(delta / rate, -min);
            if (sum > base + delta) {
                delta = sum - base;
            }
            return delta;
        } else {
            return 0;
        }
    }

    public static float random(float end) {
        // Math.random is in [0,1), so for a positive end the result lies in (-end, end].
        return (1 - 2 * (float) Math.random()) * end;
    }

    /**
     * 缩放显示
     */
    public static void scaleType(Matrix matrix, float[] xy, float viewWidth, float viewHeight, float drawableWidth, float drawableHeight, int scaleType, float alpha) {
        // Scales the matrix and writes the translation that centres the drawable into xy. The
        // matrix itself gets no translation, and alpha acts as an extra scale factor. Type 1
        // stretches each axis on its own.
        if (1 == scaleType) {
            matrix.preScale(viewWidth / drawableWidth * alpha, viewHeight / drawableHeight * alpha);
            xy[0] = viewWidth  * (1f - alpha) * .5F;
            xy[1] = viewHeight * (1f - alpha) * .5f;
        } else if (4 == scaleType) {
            float scaleX = viewWidth / drawableWidth * alpha;
            float scaleY = viewHeight / drawableHeight * alpha;
            if (scaleX < scaleY) {
                matrix.preScale(scaleX, scaleX);
                xy[0] = viewWidth * (1f - alpha) * .5f;
                xy[1] = (viewHeight - drawableHeight * scaleX) * .5f;
            } else {
                matrix.preScale(scaleY, scaleY);
                xy[0] = (viewWidth - drawableWidth * scaleY) * .5f;
                xy[1] = viewHeight * (1f - alpha) * .5f;
            }
        } else if (8 == scaleType) {
            float scale;
            // Type 8 compares viewWidth/drawableWidth with viewHeight/drawableHeight through
            // cross-multiplication and takes the larger scale, so the drawable covers the view.
            if (viewWidth * drawableHeight < viewHeight * drawableWidth) {
                scale = viewHeight / drawableHeight * alpha;
                xy[0] = (viewWidth - drawableWidth * scale) * .5f;
                xy[1] = viewHeight * (1f - alpha) * .5f;
            } else {
                scale = viewWidth / drawableWidth * alpha;
                xy[0] = viewWidth * (1f - alpha) * .5f;
                xy[1] = (viewHeight - drawableHeight * scale) * .5f;
            }
            // setScale replaces whatever the matrix held, whereas the other branches preScale onto
            // it.
            matrix.setScale(scale, scale);
        } else {
            // The fallback keeps the drawable at its own size times Supports.PX_RATE and alpha,
            // centred.
            alpha = alpha * Supports.PX_RATE;
            matrix.preScale(alpha, alpha);
            xy[0] = (viewWidth - drawableWidth * alpha) * .5F;
            xy[1] = (viewHeight - drawableHeight * alpha) * .5f;
        }
    }
}
