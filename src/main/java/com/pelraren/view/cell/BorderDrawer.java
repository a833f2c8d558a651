/*
 * Strokes the given bounds in the SHOW_BORDER color and, when SHOW_CONTENT is non-zero, crosses
 * them with both diagonals in that color, through one static instance that reuses a single rect
 * and paint.
 */
package com.pelraren.view.cell;

import android.graphics.Paint;
import android.graphics.RectF;

final class BorderDrawer {
    static final BorderDrawer instance = new BorderDrawer();

    private final RectF rect = new RectF();
    private final Paint paint = new Paint();

    BorderDrawer() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public final void drawBorder(CanvasProxy canvas, float left, float top, float right, float bottom) {
        // The half-pixel inset puts the default hairline stroke on pixel centres inside the bounds
        // instead of straddling their edges.
        rect.set(left + 0.5f, top + 0.5f, right - 0.5f, bottom - 0.5f);
        paint.setColor(GlobalConfig.SHOW_BORDER);
        canvas.drawRect(rect, paint);

        if (GlobalConfig.SHOW_CONTENT != 0) {
            paint.setColor(GlobalConfig.SHOW_CONTENT);
            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
            canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, paint);
        }
    }
}
