/*
 * Renders a 40×40 solid green PNG, serves it over local HTTP, and points two side-by-side
 * ImageComponents at the same URL, one of them tinted red. The test pumps the main looper and
 * draws frames until the untinted component's loadState reaches 2. It then reads one pixel inside
 * each component and checks that the disk cache holds a single entry ending in ".1" for the shared
 * URL. The server is stopped in a finally block whatever the outcome.
 */
package com.pelraren.view.cell.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.CellView;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.layout.LinearLayout;
import com.pelveto.wirelessscreen.TestMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An image served over HTTP is loaded into ImageComponents, each with its own tint, and kept in the disk cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageComponentTest {

    @Test
    public void anImageOverHttpIsShownAndCachedOnDisk() throws Exception {
        // A solid fill lets any pixel of the untinted component be compared with Color.GREEN by
        // exact equality.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        NanoHTTPD http = TestMedia.serve(png.toByteArray(), "image/png");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageComponent image = new ImageComponent();
            Cell root = new Cell(new LinearLayout(LinearLayout.HORIZONTAL));
            // a second component shows the same image, tinted; the first keeps its own colours
            ImageComponent tinted = new ImageComponent().setTintColor(Color.RED);
            // Under the mdpi qualifier one dp is one pixel, so the two components span x 0–199 and
            // 200–399. The pixels read later at x 100 and x 300 therefore fall one in each.
            root.addCell(new Cell(image), new Layout.Params(200, 200)).addCell(new Cell(tinted), new Layout.Params(200, 200));
            CellView view = new CellView(activity, false).setRoot(root);
            activity.setContentView(view);
            image.setRes("http://127.0.0.1:" + http.getListeningPort() + "/cover.png");
            tinted.setRes("http://127.0.0.1:" + http.getListeningPort() + "/cover.png");

            Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            long end = System.currentTimeMillis() + 10_000;
            // Each pass advances the looper clock 17 ms, draws, and sleeps 10 ms of real time so
            // the download can progress. The 10 s deadline bounds the wait, and the assertion
            // after the loop reports a timeout.
            while (image.loadState != 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
                view.draw(new Canvas(screen));
                Thread.sleep(10);
            }
            assertEquals(2, image.loadState);
            // Thirty more frames, 510 ms of looper time, let drawing catch up with the loaded
            // image before pixels are read.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
                view.draw(new Canvas(screen));
            }
            assertEquals(Color.GREEN, screen.getPixel(100, 100));
            assertEquals(Color.RED, screen.getPixel(300, 100));
            // Both components load the same URL, so exactly one matching file shows that the image
            // was cached once.
            File[] cached = new File(activity.getCacheDir(), "image-cache").listFiles((dir, name) -> name.endsWith(".1"));
            assertTrue(cached != null && cached.length == 1);
        } finally {
            http.stop();
        }
    }
}
