/*
 * Debug overlay drawn when both SHOW_RENDER flags are on: a scrolling bar graph of frame cost plus
 * one line of PlatformRender.stats text. The graph uses two screen-wide alpha-only bitmaps that
 * slide left 8 pixels per frame and take turns. When both have slid to or past the left edge, the
 * one further left moves to the right of the other, is cleared and gets fresh grid lines. Each
 * frame draws one bar into the bitmap being filled.
 */
package com.pelraren.view.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;

final class FpsOverlay
{

    /**
     * Created lazily on the first draw that has both flags on.
     */
    private static FpsOverlay instance = null;

    private static final int screenWidth = GlobalConfig.SCREEN_WIDTH;
    private static final int graphHeight = GlobalConfig.SCREEN_HEIGHT/5;
    private static final float textSize = Supports.design2px(32f);

    private final Bitmap bitmapA, bitmapB;
    private final Canvas canvasA, canvasB;
    private final Paint fadePaint, textPaint;
    private float offsetA, offsetB;
    private final StringBuilder builder;
    private boolean drawingA;

    private FpsOverlay(){
        bitmapA = Bitmap.createBitmap(screenWidth, graphHeight, Bitmap.Config.ALPHA_8);
        bitmapB = Bitmap.createBitmap(screenWidth, graphHeight, Bitmap.Config.ALPHA_8);
        offsetA = offsetB = 0;

        canvasA = new Canvas(bitmapA);
        canvasB = new Canvas(bitmapB);

        fadePaint = new Paint();
        // The matrix outputs full red with 0.4 times the source alpha, so the alpha-only graph
        // shows as translucent red.
        fadePaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, .4f, 0
        })));

        textPaint = new Paint();
        textPaint.setColor(0xffff0000);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        builder = new StringBuilder();
        drawingA = true;
    }


    static void drawDebugOverlay(CanvasProxy canvas){
        if (GlobalConfig.SHOW_RENDER && GlobalConfig.SHOW_RENDER_DEBUG_UI) {
            if (null==instance) {
                instance = new FpsOverlay();
            }
            instance.drawOverlay(canvas);
        }
    }

    private void drawOverlay(CanvasProxy canvas){
        if(offsetA<=0 && offsetB<=0){
            final Canvas delegate;
            // Both offsets start at 0, so the first frame takes the else branch: offsetB becomes
            // screenWidth and B is the bitmap being filled.
            if(offsetA<offsetB){
                offsetA = offsetB + screenWidth;
                delegate = canvasA;
                drawingA = true;
            }else{
                offsetB = offsetA + screenWidth;
                delegate = canvasB;
                drawingA = false;
            }

            textPaint.setStrokeWidth(1);
            delegate.drawColor(0x00, PorterDuff.Mode.CLEAR);
            for (int i = 1; i <= 3; i++) {
                // Lines sit at one, two and three thirds of the height, each one pixel up so the
                // last one stays inside the bitmap.
                float y = graphHeight * (i/3f) -1;
                delegate.drawLine(0,y,screenWidth,y,textPaint);
            }
        }

        textPaint.setStrokeWidth(6);
        float x;
        final Canvas delegate;
        if(drawingA){
            // x plus the bitmap's offset equals screenWidth, so each new bar appears at the
            // screen's right edge and then moves left with its bitmap.
            x = screenWidth-offsetA;
            delegate = canvasA;
        }else{
            x = screenWidth-offsetB;
            delegate = canvasB;
        }
        // The bar height scales cost against 90, drawn down from the top: a cost of 45 fills half
        // the graph.
        delegate.drawLine(x,0,x, PlatformRender.stats.cost/90f*graphHeight,textPaint);
        canvas.drawBitmap(bitmapA,offsetA,0,fadePaint);
        canvas.drawBitmap(bitmapB,offsetB,0,fadePaint);
        offsetA-=8;
        offsetB-=8;


        // Costs are rounded by adding 0.5 before truncating, so 12.6 shows as 13.
        builder.delete(0,builder.length())
                .append("avgFps:").append((int)PlatformRender.stats.avgFps).append(", ")
                .append("fps:").append((int)PlatformRender.stats.fps).append(", ")
                .append("cell:").append(PlatformRender.stats.touchCellCount).append("|").append(PlatformRender.stats.drawCallCount).append(", ")
                .append("cost:").append((int)(PlatformRender.stats.cost +0.5f)).append(" (")
                    .append("draw:").append((int)(PlatformRender.stats.drawCost +0.5f)).append(", ")
                    .append("layout:").append((int)(PlatformRender.stats.layoutCost +0.5f)).append(", ")
                    .append("action:").append((int)(PlatformRender.stats.actionCost +0.5f)).append(", ")
                    .append("report:").append((int)(PlatformRender.stats.reportCost +0.5f)).append(")");
        canvas.drawText(builder.toString(), 6, textSize, textPaint);
    }
}
