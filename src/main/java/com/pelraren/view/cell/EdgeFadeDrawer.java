/*
 * Fades out the edges of content already drawn: a black-to-transparent gradient painted with
 * DST_OUT erases destination pixels in proportion to its alpha, fully at the outer edge and not at
 * all at the given width inward. One unit-long vertical gradient serves every edge; before each
 * rect is filled, the static matrix shared by all instances is rebuilt and set as the shader's
 * local matrix, stretching the gradient to that edge's width, rotating it to point inward and
 * moving it to the edge. An edge whose width is zero or less is skipped.
 */
package com.pelraren.view.cell;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 使用 PorterDuff.Mode.DST_OUT 绘制边缘淡出效果
 */
final class EdgeFadeDrawer {
    private static final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private final Shader shader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    private final float leftWidth, topWidth, rightWidth, bottomWidth;

    EdgeFadeDrawer(float left, float top, float right, float bottom) {
        leftWidth = left;
        topWidth = top;
        rightWidth = right;
        bottomWidth = bottom;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setShader(shader);
    }

    public final void drawEdges(CanvasProxy canvas, float l, float t, float r, float b) {
        if (leftWidth > 0) {
            // Scaling maps (0,1) to (0,leftWidth), and rotating by -90 maps that to (leftWidth,0),
            // so the erasing runs from full at l to none at l + leftWidth.
            matrix.setScale(1, leftWidth);
            matrix.postRotate(-90);
            matrix.postTranslate(l, t);
            shader.setLocalMatrix(matrix);
            canvas.drawRect(l, t, l + leftWidth, b, paint);
        }
        if (rightWidth > 0) {
            matrix.setScale(1, rightWidth);
            matrix.postRotate(90);
            // Rotating by 90 points the gradient toward -x, so erasing is full at r and fades out
            // toward r - rightWidth.
            matrix.postTranslate(r, t);
            shader.setLocalMatrix(matrix);
            canvas.drawRect(r - rightWidth, t, r, b, paint);
        }
        if (topWidth > 0) {
            matrix.setScale(1, topWidth);
            matrix.postTranslate(l, t);
            shader.setLocalMatrix(matrix);
            canvas.drawRect(l, t, r, t + topWidth, paint);
        }
        if (bottomWidth > 0) {
            matrix.setScale(1, bottomWidth);
            matrix.postRotate(180);
            matrix.postTranslate(l, b);
            shader.setLocalMatrix(matrix);
            canvas.drawRect(l, b - bottomWidth, r, b, paint);
        }
    }
}
