/*
 * Paints one ImageEntry into a rectangle on a CanvasProxy, using this drawer's own filter, scale
 * type, scale, offset, inset and corner settings. A bitmap entry is drawn through its paint's
 * BitmapShader, whose local matrix places the image, and then the shape is filled as a rect, a
 * uniform round rect or a per-corner path. Any other drawable gets its bounds and is drawn
 * directly. The entry's atomic lock guards the draw, so a draw that finds the entry held by bind,
 * release or another draw skips it and reports true.
 */
package com.pelraren.view.cell.component;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.utils.CanvasUtils;

final class ImageDrawer {

    /**
     * Scratch objects shared by every ImageDrawer; each draw overwrites the ones it uses before
     * reading them.
     */
    private static final RectF tmpRectF = new RectF();
    private static final Rect tmpRect = new Rect();
    private static final Matrix tmpMatrix = new Matrix();
    private static final Path tmpPath = new Path();
    private static final float[] tmpPoints = new float[2];

    ColorFilter colorFilter = null;
    /**
     * Passed as is to CanvasUtils.scaleType; 1, together with scale 1 and a rect the same size as
     * the bitmap, selects the direct path.
     */
    byte scaleType = 1;
    /** 渲染缩放比例 */
    float scale = 1;
    /** 渲染偏移量 xy */
    float offsetX, offsetY;
    /** 是否向内收缩1px */
    boolean inset = false;
    /** 是否居中 */
    boolean centered = false;
    /** 圆角弧度(px), 0:无圆角; -1:使用 corners */
    int radius = 0;
    /** 圆角弧度 */
    float[] corners = null;

    ImageDrawer() {}

    /**
     * 绘制图片
     * @param entry 图片
     * @param alpha 透明度
     * @param canvas 画布
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     * @return 图片被占用而未绘制时为 true
     */
    final boolean draw(ImageEntry entry, int alpha, CanvasProxy canvas, float left, float top, float right, float bottom) {
        // Non-blocking: if the lock is held, nothing is drawn and true tells the caller the image
        // was busy. The lock is set back to false only at the end of this method.
        if (!entry.locked.compareAndSet(false, true)) {
            return true;
        }

        if (1 == entry.type) {
            entry.paint.setAlpha(alpha);

            // The entry may be shared, so its paint takes this drawer's filter, or none.
            entry.paint.setColorFilter(this.colorFilter);

            Bitmap rectBitmap = (Bitmap) entry.value;
            Paint rectPaint = entry.paint;
            float rectW = right - left;
            float rectH = bottom - top;
            int imgW = rectBitmap.getWidth();
            int imgH = rectBitmap.getHeight();

            // Scaling path, taken when the rect and bitmap sizes differ or any scale setting is
            // not the default; e.g. a 100x100 bitmap in a 100x100 rect with scale 1 and scaleType
            // 1 goes to the direct path below.
            if (rectW != imgW || rectH != imgH || 1 != this.scale || 1 != this.scaleType) {
                float dx, dy;
                // The matrix starts as the offset translation, or as identity when both offsets
                // are zero. CanvasUtils.scaleType then applies the scaling and leaves two values
                // in tmpPoints, read as dx and dy.
                if (0 == this.offsetX && 0 == this.offsetY) {
                    tmpMatrix.reset();
                } else {
                    tmpMatrix.setTranslate(Supports.designX2px(this.offsetX), Supports.designY2px(this.offsetY));
                }

                CanvasUtils.scaleType(tmpMatrix, tmpPoints, rectW, rectH, imgW, imgH, this.scaleType, this.scale);
                dx = tmpPoints[0];
                dy = tmpPoints[1];

                // The shader's matrix positions the bitmap relative to the translated canvas
                // origin, so the shape coordinates below are local.
                rectPaint.getShader().setLocalMatrix(tmpMatrix);

                float currLeft = left + dx;
                float currTop = top + dy;
                // Shifting the canvas by (left + dx, top + dy) lets the shape be drawn from near
                // zero; the shift is undone after drawing.
                canvas.translate(currLeft, currTop);

                // Centered: with dx 10 in a 100-wide rect the shape spans 0..80 locally, i.e.
                // left+10..left+90 on screen; with dx -20 it spans 20..120 locally, i.e. exactly
                // left..left+100.
                if (this.centered) {
                    if (0 < dx) {
                        left = 0;
                        right = rectW - (dx * 2);
                    } else {
                        left = -dx;
                        right = rectW - dx;
                    }

                    if (0 < dy) {
                        top = 0;
                        bottom = rectH - (dy * 2);
                    } else {
                        top = -dy;
                        bottom = rectH - dy;
                    }
                } else {
                    // Not centered, the local shape spans 0..rectW-2dx; e.g. rectW 100 with dx 10
                    // gives 0..80.
                    left = 0;
                    top = 0;
                    right = rectW - (dx * 2);
                    bottom = rectH - (dy * 2);
                }

                // Inset shrinks each edge inward by one pixel.
                if (this.inset) {
                    left += 1;
                    top += 1;
                    right -= 1;
                    bottom -= 1;
                }

                // radius 0 draws a plain rect, and -1 uses the corners array through a path
                // (Path.addRoundRect expects eight radii). Any other value is one radius for all
                // corners.
                if (0 == this.radius) {
                    canvas.drawRect(left, top, right, bottom, rectPaint);
                } else if (-1 == this.radius) {
                    tmpPath.reset();
                    tmpPath.addRoundRect(left, top, right, bottom, this.corners, Path.Direction.CW);
                    canvas.drawPath(tmpPath, rectPaint);
                } else {
                    canvas.drawRoundRect(left, top, right, bottom, this.radius, this.radius, rectPaint);
                }

                // Restores the canvas translation applied above.
                canvas.translate(-currLeft, -currTop);
            } else {
                // Direct path: with no scaling, the shader only needs translating to the rect's
                // top-left plus the converted offset; the canvas itself is not moved.
                tmpMatrix.setTranslate(Supports.designX2px(this.offsetX) + left, Supports.designY2px(this.offsetY) + top);

                rectPaint.getShader().setLocalMatrix(tmpMatrix);

                if (this.inset) {
                    left += 1;
                    right -= 1;
                    top += 1;
                    bottom -= 1;
                }

                if (0 == this.radius) {
                    canvas.drawRect(left, top, right, bottom, rectPaint);
                } else if (-1 == this.radius) {
                    tmpPath.reset();
                    tmpPath.addRoundRect(left, top, right, bottom, this.corners, Path.Direction.CW);
                    canvas.drawPath(tmpPath, rectPaint);
                } else {
                    canvas.drawRoundRect(left, top, right, bottom, this.radius, this.radius, rectPaint);
                }
            }
        } else if (2 == entry.type) {
            boolean lottiePlaying;
            Drawable drawable = (Drawable) entry.value;
            drawable.setAlpha(alpha);

            drawable.setColorFilter(this.colorFilter);

            Rect rect = tmpRect;
            // The drawable's padding is added around the rect, so its padded content, not its
            // outer edge, lines up with left/top/right/bottom. The int casts truncate fractional
            // edges.
            drawable.getPadding(rect);
            drawable.setBounds((int) left - rect.left, (int) top - rect.top, (int) right + rect.right, (int) bottom + rect.bottom);
            // For a LottieDrawable, when Lottie support is installed, the canvas is moved to
            // (left, top) around the draw and moved back afterwards.
            lottiePlaying = Supports.installed(Supports.PF_LOTTIE) && drawable instanceof LottieDrawable;
            if (lottiePlaying) {
                canvas.translate(left, top);
            }
            canvas.drawDrawable(drawable);
            if (lottiePlaying) {
                canvas.translate(-left, -top);
            }
        }

        // Releases the lock taken at the start; an entry of type 0 reaches here without drawing
        // and still returns false.
        entry.locked.set(false);
        return false;
    }
}
