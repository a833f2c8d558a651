/*
 * Blurs a bitmap in place with a box-like kernel whose weights fall linearly from the centre, run
 * as a horizontal pass and then a vertical pass. The horizontal pass reads the packed pixels into
 * separate r, g and b arrays. The vertical pass writes the result back into the pixel array,
 * keeping each pixel's alpha. Both passes use running sums over a ring of div samples, so the cost
 * per pixel does not grow with the radius. The same bitmap is returned, and setPixels needs it to
 * be mutable.
 */
package com.pelraren.view.cell.utils;

import android.graphics.Bitmap;

@Deprecated
public final class BlurUtils {
    public static Bitmap doBlur(Bitmap bitmap, int radius) {
        if (radius <= 0) {
            throw new IllegalArgumentException("radius more than 0");
        }

        // Allocates four int arrays of w*h, so memory grows with the image size.
        int[] pixels;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wm = w - 1;
        int hm = h - 1;
        // div is the kernel width. Radius 2 gives 5 taps with weights 1,2,3,2,1.
        int div = 2 * radius + 1;

        pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] r = new int[w * h];
        int[] g = new int[w * h];
        int[] b = new int[w * h];

        int[] vmin = new int[Math.max(w, h)];
        int[][] kernel = new int[div][3];
        // divsum equals the sum of the weights, (radius+1)^2. Radius 1 gives (5>>1)^2 = 4, which
        // matches 1+2+1.
        int divsum = div + 2 >> 1;
        divsum = divsum * divsum;
        // A lookup table that replaces division by divsum. Its length of 256*divsum covers the
        // largest weighted sum, 255*divsum.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        int yw = 0;
        int yi = 0;
        int p, rsum, gsum, bsum, rout, gout, bout, rin, gin, bin;
        // The in-sums hold samples to the right of the centre, the out-sums hold the centre and
        // samples to its left, and rsum holds the weighted total.
        int rinsum, ginsum, binsum, routsum, goutsum, boutsum;
        int stackpointer;
        int stackstart;

        //水平展现
        for (int y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Samples before the row start are clamped to the first pixel, so edges repeat
                // their border colour.
                p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                kernel[i + radius][0] = (p >> 16) & 0xFF;
                kernel[i + radius][1] = (p >> 8) & 0xFF;
                kernel[i + radius][2] = (p) & 0xFF;
                int rbs = radius + 1 - Math.abs(i);
                rsum += kernel[i + radius][0] * rbs;
                gsum += kernel[i + radius][1] * rbs;
                bsum += kernel[i + radius][2] * rbs;
                if (i > 0) {
                    rinsum += kernel[i + radius][0];
                    ginsum += kernel[i + radius][1];
                    binsum += kernel[i + radius][2];
                } else {
                    routsum += kernel[i + radius][0];
                    goutsum += kernel[i + radius][1];
                    boutsum += kernel[i + radius][2];
                }
            }
            // The ring starts with its centre at slot radius. Slot stackstart is always the
            // oldest, leftmost sample.
            stackpointer = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Removing the out-sum shifts every left weight down by one before the oldest
                // sample drops out.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = (stackpointer - radius + div) % div;
                rout = kernel[stackstart][0];
                gout = kernel[stackstart][1];
                bout = kernel[stackstart][2];
                routsum -= rout;
                goutsum -= gout;
                boutsum -= bout;
                if (y == 0) {
                    // Clamped source columns are computed only on the first row and reused for the
                    // others.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pixels[yw + vmin[x]];
                kernel[stackstart][0] = (p >> 16) & 0xFF;
                kernel[stackstart][1] = (p >> 8) & 0xFF;
                kernel[stackstart][2] = (p) & 0xFF;
                rin = kernel[stackstart][0];
                gin = kernel[stackstart][1];
                bin = kernel[stackstart][2];
                rinsum += rin;
                ginsum += gin;
                binsum += bin;
                // Adding the updated in-sum raises every right weight by one, which completes the
                // shift of the window.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The new centre sample moves from the in-sum to the out-sum, because it is now on
                // the left side of the window.
                stackpointer = (stackpointer + 1) % div;
                rout = kernel[stackpointer][0];
                gout = kernel[stackpointer][1];
                bout = kernel[stackpointer][2];
                routsum += rout;
                goutsum += gout;
                boutsum += bout;
                rinsum -= rout;
                ginsum -= gout;
                binsum -= bout;
                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top, and Math.max clamps it to row 0.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                kernel[i + radius][0] = r[yi];
                kernel[i + radius][1] = g[yi];
                kernel[i + radius][2] = b[yi];
                int rbs = radius + 1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += kernel[i + radius][0];
                    ginsum += kernel[i + radius][1];
                    binsum += kernel[i + radius][2];
                } else {
                    routsum += kernel[i + radius][0];
                    goutsum += kernel[i + radius][1];
                    boutsum += kernel[i + radius][2];
                }
                // yp stops advancing at the last row, so in short images the lower taps repeat the
                // bottom edge.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Preserve alpha channel: ( 0xff000000 & pix[yi] )
                pixels[yi] = (0xff000000 & pixels[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = (stackpointer - radius + div) % div;
                rout = kernel[stackstart][0];
                gout = kernel[stackstart][1];
                bout = kernel[stackstart][2];
                routsum -= rout;
                goutsum -= gout;
                boutsum -= bout;
                if (x == 0) {
                    // Stored as a row offset, premultiplied by w, so the sample index is just x +
                    // vmin[y].
                    vmin[y] = Math.min(y + radius + 1, hm) * w;
                }
                p = x + vmin[y];
                kernel[stackstart][0] = r[p];
                kernel[stackstart][1] = g[p];
                kernel[stackstart][2] = b[p];
                rin = kernel[stackstart][0];
                gin = kernel[stackstart][1];
                bin = kernel[stackstart][2];
                rinsum += rin;
                ginsum += gin;
                binsum += bin;
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                rout = kernel[stackpointer][0];
                gout = kernel[stackpointer][1];
                bout = kernel[stackpointer][2];
                routsum += rout;
                goutsum += gout;
                boutsum += bout;
                rinsum -= rout;
                ginsum -= gout;
                binsum -= bout;
                yi += w;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
