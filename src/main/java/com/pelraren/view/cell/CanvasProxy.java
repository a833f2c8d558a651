/*
 * Declares a drawing surface with the operations of android.graphics.Canvas: clipping, matrix
 * transforms, save and restore, and draw calls, each taking the same parameters as the Canvas
 * method of that name. Callers pair each save or saveLayer with restore, or pass its returned
 * count to restoreToCount, as with Canvas. Beyond the Canvas set it declares drawDrawable,
 * drawView, getWidth and getHeight, and getAgent returns a Canvas-typed object.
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

public interface CanvasProxy {
    boolean clipPath(Path path);

    /**
     * The Region.Op overloads are marked deprecated here, as in Canvas. The Op-free clipRect and
     * clipOutRect forms cover intersection and difference.
     */
    @Deprecated
    boolean clipPath(Path path, Region.Op op);

    boolean clipRect(RectF rect);

    boolean clipRect(float left, float top, float right, float bottom);

    boolean clipRect(int left, int top, int right, int bottom);

    boolean clipRect(Rect rect);

    @Deprecated
    boolean clipRect(RectF rect, Region.Op op);

    @Deprecated
    boolean clipRect(float left, float top, float right, float bottom, Region.Op op);

    @Deprecated
    boolean clipRect(Rect rect, Region.Op op);

    /**
     * The clipOut variants subtract the shape from the current clip, while clipRect and clipPath
     * intersect with it.
     */
    boolean clipOutPath(Path path);

    boolean clipOutRect(Rect rect);

    boolean clipOutRect(RectF rect);

    boolean clipOutRect(float left, float top, float right, float bottom);

    boolean clipOutRect(int left, int top, int right, int bottom);

    /**
     * concat pre-multiplies the current matrix by the given one, whereas setMatrix replaces it
     * outright.
     */
    void concat(Matrix matrix);

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint);

    void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint);

    void drawBitmap(Bitmap bitmap, float left, float top, Paint paint);

    void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint);

    void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);

    void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint);

    void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint);

    void drawCircle(float cx, float cy, float radius, Paint paint);

    void drawColor(int color);

    void drawColor(int color, PorterDuff.Mode mode);

    void drawLine(float startX, float startY, float stopX, float stopY, Paint paint);

    void drawLines(float[] pts, Paint paint);

    void drawLines(float[] pts, int offset, int count, Paint paint);

    void drawOval(RectF oval, Paint paint);

    void drawOval(float left, float top, float right, float bottom, Paint paint);

    void drawPaint(Paint paint);

    void drawPath(Path path, Paint paint);

    void drawPicture(Picture picture);

    void drawPicture(Picture picture, Rect dst);

    void drawPicture(Picture picture, RectF dst);

    void drawPoint(float x, float y, Paint paint);

    void drawPoints(float[] pts, Paint paint);

    void drawPoints(float[] pts, int offset, int count, Paint paint);

    @Deprecated
    void drawPosText(String text, float[] pos, Paint paint);

    @Deprecated
    void drawPosText(char[] text, int index, int count, float[] pos, Paint paint);

    void drawRect(RectF rect, Paint paint);

    void drawRect(Rect rect, Paint paint);

    void drawRect(float left, float top, float right, float bottom, Paint paint);

    void drawRoundRect(RectF rect, float rx, float ry, Paint paint);

    void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint);

    void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint);

    void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint);

    /**
     * The context range around start to end lets text shaping see neighboring characters without
     * drawing them. isRtl sets the run direction.
     */
    void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint);

    void drawTextRun(MeasuredText text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint);

    void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint);

    void drawText(char[] text, int index, int count, float x, float y, Paint paint);

    void drawText(CharSequence text, int start, int end, float x, float y, Paint paint);

    void drawText(String text, float x, float y, Paint paint);

    void drawText(String text, int start, int end, float x, float y, Paint paint);

    void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount, Paint paint);

    /**
     * As in Canvas, this fills bounds with the clip in local coordinates and returns false when
     * the clip is empty.
     */
    boolean getClipBounds(Rect bounds);

    int getDensity();

    DrawFilter getDrawFilter();

    @Deprecated
    void getMatrix(Matrix matrix);

    int getMaximumBitmapHeight();

    int getMaximumBitmapWidth();

    int getSaveCount();

    boolean isOpaque();

    /**
     * True means the shape lies entirely outside the clip, so drawing it can be skipped. False
     * does not promise that any part is visible.
     */
    boolean quickReject(RectF rect, Canvas.EdgeType type);

    boolean quickReject(Path path, Canvas.EdgeType type);

    boolean quickReject(float left, float top, float right, float bottom, Canvas.EdgeType type);

    void restore();

    /**
     * Takes a value returned by save or saveLayer and pops every state saved after it.
     */
    void restoreToCount(int saveCount);

    void rotate(float degrees);

    void rotate(float degrees, float px, float py);

    /**
     * Returns the save count from before this save, which is the value to hand to restoreToCount.
     */
    int save();

    /**
     * Later calls draw into an offscreen layer that is composited with paint when the matching
     * restore runs.
     */
    int saveLayer(RectF bounds, Paint paint);

    int saveLayer(float left, float top, float right, float bottom, Paint paint);

    @Deprecated
    int saveLayer(RectF bounds, Paint paint, int saveFlags);

    @Deprecated
    int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags);

    /**
     * This RectF form with saveFlags is not marked deprecated, while its float-coordinate twin is.
     */
    int saveLayerAlpha(RectF bounds, int alpha, int saveFlags);

    @Deprecated
    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags);

    int saveLayerAlpha(int alpha);

    int saveLayerAlpha(RectF bounds, int alpha);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha);

    void scale(float sx, float sy);

    void scale(float sx, float sy, float px, float py);

    void setBitmap(Bitmap bitmap);

    void setDensity(int density);

    void setDrawFilter(DrawFilter filter);

    void setMatrix(Matrix matrix);

    void skew(float sx, float sy);

    void translate(float dx, float dy);

    /**
     * Fills the area between the outer and inner rounded rectangles. In the array form each radii
     * array holds x and y pairs per corner.
     */
    void drawDoubleRoundRect(RectF outer, float outerRx, float outerRy, RectF inner, float innerRx, float innerRy, Paint paint);

    void drawDoubleRoundRect(RectF outer, float[] outerRadii, RectF inner, float[] innerRadii, Paint paint);

    void drawARGB(int a, int r, int g, int b);

    void drawRGB(int r, int g, int b);

    /**
     * The long overloads take a packed ColorLong, which can carry a color space, while the int
     * overloads take ARGB ints.
     */
    void drawColor(long color);

    void drawColor(long color, BlendMode mode);

    void drawColor(int color, BlendMode mode);

    /**
     * stride is the number of entries in colors from one row to the next, counting from offset.
     */
    void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint);

    void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, Paint paint);

    /**
     * drawDrawable and drawView have no Canvas counterpart of the same name.
     */
    void drawDrawable(Drawable drawable);

    void drawRenderNode(RenderNode renderNode);

    int getWidth();

    int getHeight();

    void drawView(View view);

    /**
     * enableZ and disableZ mirror the Canvas methods of the same names, which bracket render nodes
     * that are reordered by elevation.
     */
    void enableZ();

    void disableZ();

    /**
     * The only member that returns a Canvas, for code that needs the platform type rather than
     * this interface.
     */
    Canvas getAgent();
}
