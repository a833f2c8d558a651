/*
 * Wraps an Android Canvas and makes saveLayerAlpha(int) a recorded fade instead of an offscreen
 * layer: it does a plain save and pushes the save id and alpha fraction onto parallel stacks,
 * whose product is kept in combinedAlpha. Paint-based draws scale the paint's alpha by that
 * product just for the call and then set it back; drawDrawable does the same on the Drawable, and
 * drawView draws into one real alpha layer. restore and restoreToCount pop the recorded pushes at
 * or above the restored save count. Every method forwards to the canvas set by bind, which has to
 * run first.
 */
package com.pelraren.view.cell;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RenderNode;
import android.graphics.drawable.Drawable;
import android.graphics.text.MeasuredText;
import android.view.View;

import java.util.Arrays;

/**
 * Canvas alpha intercept proxy. Records the alpha layers pushed by {@link #saveLayerAlpha(int)}
 * and applies their combined alpha to {@link Paint}, {@link Drawable} and {@link View} drawing.
 */
final class AlphaCanvasProxy implements CanvasProxy {

    /**
     * Target of every forwarded call; it stays null until bind runs, so bind must come before any
     * draw, clip, save or query on this proxy.
     */
    private Canvas canvas;

    /**
     * Save ids returned by canvas.save() for each saveLayerAlpha(int) push, bottom of the stack
     * first; ids rise with depth because each nested save returns a larger count, which lets
     * popLayersTo stop at the first smaller id.
     */
    private int[] saveIds = new int[32];
    /**
     * Alpha fraction, alpha / 255, for the push at the same index in saveIds; both arrays are
     * always grown together so indexes stay paired.
     */
    private float[] saveAlphas = new float[32];
    /**
     * Number of live entries in both stacks; while it is zero the draw wrappers leave paints,
     * drawables and views exactly as given.
     */
    private int saveDepth = 0;
    /**
     * Product of saveAlphas[0..saveDepth-1], and 1 when the stack is empty; for example pushes of
     * 0.5 and 0.5 give 0.25.
     */
    private float combinedAlpha = 1;

    /**
     * Alpha the pending paint had before applyPaintAlpha changed it; together with pendingPaint it
     * forms a single slot, so it holds at most one changed paint at a time.
     */
    private int savedAlpha = 0xFF;
    /**
     * Null whenever no paint is waiting to have its alpha put back, which turns restorePaint into
     * a no-op.
     */
    private Paint pendingPaint = null;

    // Pop all saves at or above targetId, then rebuild the combined alpha from those left.
    private void popLayersTo(int targetId) {
        // Walks down from the top and stops at the first id below targetId, so deeper entries are
        // kept; for example ids [1, 3] with targetId 3 pop only id 3.
        for (int i = saveDepth - 1; i >= 0 && saveIds[i] >= targetId; i--) {
            saveDepth--;
        }
        // The product is rebuilt from the remaining factors instead of dividing out the popped
        // ones, so a pushed alpha of 0 never leads to a division by zero.
        combinedAlpha = 1;
        for (int i = 0; i < saveDepth; i++) {
            combinedAlpha *= saveAlphas[i];
        }
    }

    // Scales the paint's alpha by the combined layer alpha; restorePaint() undoes it.
    private void applyPaintAlpha(Paint paint) {
        // Counted for every draw wrapper, including the paint-less ones that pass null, whenever
        // render stats are switched on.
        if (GlobalConfig.SHOW_RENDER) {
            PlatformRender.RenderStats.drawCallCount += 1;
        }
        // Skipped when no alpha push is live or the call has no paint; pendingPaint then stays
        // null and the following restorePaint does nothing.
        if (saveDepth > 0 && paint != null) {
            pendingPaint = paint;
            savedAlpha = paint.getAlpha();
            // The cast truncates toward zero: alpha 255 under combinedAlpha 0.3 gives (int) 76.5 =
            // 76, and alpha 200 under 0.5 gives 100.
            paint.setAlpha((int) ((float) savedAlpha * combinedAlpha));
        }
    }

    /**
     * Sets back the alpha saved by the last applyPaintAlpha and clears the slot; each draw wrapper
     * calls it right after the underlying draw so the caller's paint leaves with the alpha it came
     * in with.
     */
    private void restorePaint() {
        if (pendingPaint == null) return;
        pendingPaint.setAlpha(savedAlpha);
        pendingPaint = null;
    }

    @Override
    public final boolean clipOutPath(Path path) {
        return canvas.clipOutPath(path);
    }

    @Override
    public final boolean clipOutRect(float left, float top, float right, float bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    @Override
    public final boolean clipOutRect(int left, int top, int right, int bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    @Override
    public final boolean clipOutRect(Rect rect) {
        return canvas.clipOutRect(rect);
    }

    @Override
    public final boolean clipOutRect(RectF rect) {
        return canvas.clipOutRect(rect);
    }

    @Override
    public final boolean clipPath(Path path) {
        return canvas.clipPath(path);
    }

    @Override
    @Deprecated
    public final boolean clipPath(Path path, Region.Op op) {
        return canvas.clipPath(path, op);
    }

    @Override
    public final boolean clipRect(float left, float top, float right, float bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    @Override
    @Deprecated
    public final boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        return canvas.clipRect(left, top, right, bottom, op);
    }

    @Override
    public final boolean clipRect(int left, int top, int right, int bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public final boolean clipRect(Rect rect) {
        return canvas.clipRect(rect);
    }

    @Override
    @Deprecated
    public final boolean clipRect(Rect rect, Region.Op op) {
        return canvas.clipRect(rect, op);
    }

    @Override
    public final boolean clipRect(RectF rect) {
        return canvas.clipRect(rect);
    }

    @Override
    @Deprecated
    public final boolean clipRect(RectF rect, Region.Op op) {
        return canvas.clipRect(rect, op);
    }

    @Override
    public final void concat(Matrix matrix) {
        canvas.concat(matrix);
    }

    @Override
    public final void disableZ() {
        canvas.disableZ();
    }

    @Override
    public final void drawARGB(int a, int r, int g, int b) {
        // Paint-less draws pass null, so only the stats counter runs; the color is drawn with its
        // own alpha and is not scaled by combinedAlpha.
        applyPaintAlpha(null);
        canvas.drawARGB(a, r, g, b);
        restorePaint();
    }
    
    @Override
    public final void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle,
            boolean useCenter, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint);
        restorePaint();
    }

    @Override
    public final void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(bitmap, left, top, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(bitmap, matrix, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(bitmap, src, dst, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(bitmap, src, dst, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height,
            boolean hasAlpha, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height,
            boolean hasAlpha, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        restorePaint();
    }

    @Override
    public final void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset,
            int[] colors, int colorOffset, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
        restorePaint();
    }

    @Override
    public final void drawCircle(float cx, float cy, float radius, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawCircle(cx, cy, radius, paint);
        restorePaint();
    }

    @Override
    public final void drawColor(int color) {
        applyPaintAlpha(null);
        canvas.drawColor(color);
        restorePaint();
    }

    @Override
    public final void drawColor(int color, BlendMode mode) {
        applyPaintAlpha(null);
        canvas.drawColor(color, mode);
        restorePaint();
    }

    @Override
    public final void drawColor(int color, PorterDuff.Mode mode) {
        applyPaintAlpha(null);
        canvas.drawColor(color, mode);
        restorePaint();
    }

    @Override
    public final void drawColor(long color) {
        applyPaintAlpha(null);
        canvas.drawColor(color);
        restorePaint();
    }

    @Override
    public final void drawColor(long color, BlendMode mode) {
        applyPaintAlpha(null);
        canvas.drawColor(color, mode);
        restorePaint();
    }

    @Override
    public final void drawDoubleRoundRect(RectF outer, float outerRx, float outerRy, RectF inner, float innerRx,
            float innerRy, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawDoubleRoundRect(outer, outerRx, outerRy, inner, innerRx, innerRy, paint);
        restorePaint();
    }

    @Override
    public final void drawDoubleRoundRect(RectF outer, float[] outerRadii, RectF inner, float[] innerRadii,
            Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawDoubleRoundRect(outer, outerRadii, inner, innerRadii, paint);
        restorePaint();
    }

    @Override
    public final void drawDrawable(Drawable drawable) {
        // Null only keeps the stats counter in step with the other draws; the fade is applied on
        // the drawable itself below.
        applyPaintAlpha(null);
        if (saveDepth > 0) {
            int saveAlpha = drawable.getAlpha();
            // Same truncating scale as for paints, for example drawable alpha 255 under
            // combinedAlpha 0.5 becomes (int) 127.5 = 127; the old alpha is set back right after
            // drawing.
            drawable.setAlpha((int) ((float) saveAlpha * combinedAlpha));
            // Drawn onto the wrapped canvas rather than this proxy, so the drawable's own drawing
            // is faded only once, through its alpha.
            drawable.draw(canvas);
            drawable.setAlpha(saveAlpha);
        } else {
            drawable.draw(canvas);
        }
        restorePaint();
    }

    @Override
    public final void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        restorePaint();
    }

    @Override
    public final void drawLines(float[] pts, int offset, int count, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawLines(pts, offset, count, paint);
        restorePaint();
    }

    @Override
    public final void drawLines(float[] pts, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawLines(pts, paint);
        restorePaint();
    }

    @Override
    public final void drawOval(float left, float top, float right, float bottom, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawOval(left, top, right, bottom, paint);
        restorePaint();
    }

    @Override
    public final void drawOval(RectF oval, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawOval(oval, paint);
        restorePaint();
    }

    @Override
    public final void drawPaint(Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPaint(paint);
        restorePaint();
    }

    @Override
    public final void drawPath(Path path, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPath(path, paint);
        restorePaint();
    }

    @Override
    public final void drawPicture(Picture picture) {
        // A picture is replayed with the paints it recorded; no layer alpha from this proxy is
        // applied to it.
        applyPaintAlpha(null);
        canvas.drawPicture(picture);
        restorePaint();
    }

    @Override
    public final void drawPicture(Picture picture, Rect dst) {
        applyPaintAlpha(null);
        canvas.drawPicture(picture, dst);
        restorePaint();
    }

    @Override
    public final void drawPicture(Picture picture, RectF dst) {
        applyPaintAlpha(null);
        canvas.drawPicture(picture, dst);
        restorePaint();
    }

    @Override
    public final void drawPoint(float x, float y, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPoint(x, y, paint);
        restorePaint();
    }

    @Override
    public final void drawPoints(float[] pts, int offset, int count, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPoints(pts, offset, count, paint);
        restorePaint();
    }

    @Override
    public final void drawPoints(float[] pts, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPoints(pts, paint);
        restorePaint();
    }

    @Override
    @Deprecated
    public final void drawPosText(String text, float[] pos, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPosText(text, pos, paint);
        restorePaint();
    }

    @Override
    @Deprecated
    public final void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawPosText(text, index, count, pos, paint);
        restorePaint();
    }

    @Override
    public final void drawRGB(int r, int g, int b) {
        applyPaintAlpha(null);
        canvas.drawRGB(r, g, b);
        restorePaint();
    }

    @Override
    public final void drawRect(float left, float top, float right, float bottom, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawRect(left, top, right, bottom, paint);
        restorePaint();
    }

    @Override
    public final void drawRect(Rect rect, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawRect(rect, paint);
        restorePaint();
    }

    @Override
    public final void drawRect(RectF rect, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawRect(rect, paint);
        restorePaint();
    }

    @Override
    public final void drawRenderNode(RenderNode node) {
        // The render node is drawn as it is; no layer alpha from this proxy is applied to it.
        applyPaintAlpha(null);
        canvas.drawRenderNode(node);
        restorePaint();
    }

    @Override
    public final void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        restorePaint();
    }

    @Override
    public final void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawRoundRect(rect, rx, ry, paint);
        restorePaint();
    }

    @Override
    public final void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawText(text, start, end, x, y, paint);
        restorePaint();
    }

    @Override
    public final void drawText(String text, float x, float y, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawText(text, x, y, paint);
        restorePaint();
    }

    @Override
    public final void drawText(String text, int start, int end, float x, float y, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawText(text, start, end, x, y, paint);
        restorePaint();
    }

    @Override
    public final void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawText(text, index, count, x, y, paint);
        restorePaint();
    }

    @Override
    public final void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
        restorePaint();
    }

    @Override
    public final void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset,
            Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
        restorePaint();
    }

    @Override
    public final void drawTextRun(MeasuredText text, int start, int end, int contextStart, int contextEnd, float x, float y,
            boolean isRtl, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        restorePaint();
    }

    @Override
    public final void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
            boolean isRtl, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        restorePaint();
    }

    @Override
    public final void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
            boolean isRtl, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        restorePaint();
    }

    @Override
    public final void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts, int vertOffset, float[] texs,
            int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount, Paint paint) {
        applyPaintAlpha(paint);
        canvas.drawVertices(mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, indexCount, paint);
        restorePaint();
    }

    @Override
    public final void drawView(View view) {
        applyPaintAlpha(null);
        // A view draws with its own paints, so instead of touching them the whole view goes into
        // one offscreen layer over its measured size, with alpha (int) (combinedAlpha * 255), for
        // example 0.25 gives 63.
        if (saveDepth > 0) {
            canvas.saveLayerAlpha(0, 0, 
                    view.getMeasuredWidth(), view.getMeasuredHeight(), (int) (combinedAlpha * 255f), 
                    Canvas.ALL_SAVE_FLAG);
            view.draw(canvas);
            // Pops only the layer made above; that layer never enters the recorded stack, so no
            // popLayersTo call is needed here.
            canvas.restore();
        } else {
            view.draw(canvas);
        }
        restorePaint();
    }

    @Override
    public final void enableZ() {
        canvas.enableZ();
    }

    /**
     * Sets the canvas every call forwards to and returns this proxy for chaining; the alpha
     * stacks, combinedAlpha and the pending paint are left as they are.
     */
    final CanvasProxy bind(Canvas canvas) {
        this.canvas = canvas;
        return this;
    }

    @Override
    public final Canvas getAgent() {
        return canvas;
    }

    @Override
    public final boolean getClipBounds(Rect bounds) {
        return canvas.getClipBounds(bounds);
    }

    @Override
    public final int getDensity() {
        return canvas.getDensity();
    }

    @Override
    public final DrawFilter getDrawFilter() {
        return canvas.getDrawFilter();
    }

    @Override
    public final int getHeight() {
        return canvas.getHeight();
    }

    @Override
    @Deprecated
    public final void getMatrix(Matrix ctm) {
        canvas.getMatrix(ctm);
    }

    @Override
    public final int getMaximumBitmapHeight() {
        return canvas.getMaximumBitmapHeight();
    }

    @Override
    public final int getMaximumBitmapWidth() {
        return canvas.getMaximumBitmapWidth();
    }

    @Override
    public final int getSaveCount() {
        return canvas.getSaveCount();
    }

    @Override
    public final int getWidth() {
        return canvas.getWidth();
    }

    @Override
    public final boolean isOpaque() {
        return canvas.isOpaque();
    }

    @Override
    public final boolean quickReject(float left, float top, float right, float bottom, Canvas.EdgeType type) {
        return canvas.quickReject(left, top, right, bottom, type);
    }

    @Override
    public final boolean quickReject(Path path, Canvas.EdgeType type) {
        return canvas.quickReject(path, type);
    }

    @Override
    public final boolean quickReject(RectF rect, Canvas.EdgeType type) {
        return canvas.quickReject(rect, type);
    }

    @Override
    public final void restore() {
        canvas.restore();
        // The save count after restoring equals the id returned by the matching save().
        int saveCount = canvas.getSaveCount();
        // Pops recorded pushes whose id is at or above that count; after restoring a plain save or
        // a bounds layer made above the last push, no recorded id qualifies and the stack is
        // unchanged.
        popLayersTo(saveCount);
    }

    @Override
    public final void restoreToCount(int saveCount) {
        canvas.restoreToCount(saveCount);
        // Drops every recorded push whose save id is the given count or higher, for example ids
        // [1, 2, 4] with restoreToCount(2) keep only id 1.
        popLayersTo(saveCount);
    }

    @Override
    public final void rotate(float degrees) {
        canvas.rotate(degrees);
    }

    @Override
    public final void rotate(float degrees, float px, float py) {
        canvas.rotate(degrees, px, py);
    }

    @Override
    public final int save() {
        // Plain saves are not recorded; they only raise the save count, so ids of later alpha
        // pushes stay in rising order.
        return canvas.save();
    }

    @Override
    public final int saveLayer(float left, float top, float right, float bottom, Paint paint) {
        // Real layers made through these overloads, including the saveLayerAlpha overloads that
        // take bounds, are left to the canvas and do not change combinedAlpha, so draws inside
        // them keep full paint alpha.
        return canvas.saveLayer(left, top, right, bottom, paint);
    }

    @Override
    @Deprecated
    public final int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags) {
        return canvas.saveLayer(left, top, right, bottom, paint, saveFlags);
    }

    @Override
    public final int saveLayer(RectF bounds, Paint paint) {
        return canvas.saveLayer(bounds, paint);
    }

    @Override
    public final int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        return canvas.saveLayer(bounds, paint, saveFlags);
    }

    @Override
    public final int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    @Override
    @Deprecated
    public final int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags);
    }

    @Override
    public final int saveLayerAlpha(int alpha) {
        // No offscreen layer is made: a plain save supplies the id that restore and restoreToCount
        // later match against, and the alpha is only recorded.
        int saveId = canvas.save();
        // Maps 0..255 to 0..1, for example 128 becomes about 0.502; the value is used as given,
        // without clamping.
        float factor = (float) alpha / 255f;
        // When both arrays are full they grow together by 32 slots, keeping ids and alphas paired
        // at the same index.
        if (saveDepth >= saveIds.length) {
            saveIds = Arrays.copyOf(saveIds, saveIds.length + 32);
            saveAlphas = Arrays.copyOf(saveAlphas, saveAlphas.length + 32);
        }
        // push
            saveIds[saveDepth] = saveId;
            saveAlphas[saveDepth] = factor;
            saveDepth++;

            // Multiplying in place keeps combinedAlpha equal to the product of the stack; two
            // pushes of 128 give about 0.252.
            combinedAlpha *= factor;
            return saveId;
    }

    @Override
    public final int saveLayerAlpha(RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    @Override
    public final int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return canvas.saveLayerAlpha(bounds, alpha, saveFlags);
    }

    @Override
    public final void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    @Override
    public final void scale(float sx, float sy, float px, float py) {
        canvas.scale(sx, sy, px, py);
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        canvas.setBitmap(bitmap);
    }

    @Override
    public final void setDensity(int density) {
        canvas.setDensity(density);
    }

    @Override
    public final void setDrawFilter(DrawFilter filter) {
        canvas.setDrawFilter(filter);
    }

    @Override
    public final void setMatrix(Matrix matrix) {
        canvas.setMatrix(matrix);
    }

    @Override
    public final void skew(float sx, float sy) {
        canvas.skew(sx, sy);
    }
    
    @Override
    public final String toString() {
        return canvas.toString();
    }

    @Override
    public final void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

}
