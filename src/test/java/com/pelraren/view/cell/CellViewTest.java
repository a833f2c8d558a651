/*
 * Robolectric tests, using native graphics on a 1920×1080 landscape screen, that put a cell tree
 * in a CellView and drive its frames by calling View.draw on a bitmap after each 17 ms looper
 * step. The tests check cell positions, drawn pixel colours, D-pad focus moves, scrolling when
 * focus passes the visible edge, and a JSON flow layout wrapping to its rows' height.
 */
package com.pelraren.view.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelraren.view.cell.component.ColorComponent;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.view.cell.layout.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A CellView lays out and draws a tree of cells, and the D-pad moves the focus between them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellViewTest {

    private static CellView show(Cell root) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view gets its root before it is set as the content view, and two frames are then
        // drawn so that layout has run before positions are read.
        CellView view = new CellView(activity, false).setRoot(root);
        activity.setContentView(view);
        frames(view, 2);
        return view;
    }

    /** Frames are driven by View.draw, as on a device without a surface. */
    private static Bitmap frames(CellView view, int count) {
        // The bitmap matches the configured 1920×1080 screen, and every frame in a call draws into
        // the same bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * Sends a key down and then a key up, then draws two frames so the focus change is applied.
     */
    private static void press(CellView view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(view, 2);
    }

    @Test
    public void linearCellsAreLaidOutDrawnAndFocusedByTheDpad() {
        Cell root = new Cell(new LinearLayout(LinearLayout.HORIZONTAL, 20));
        Cell red = new Cell(new ColorComponent().setColor(Color.RED)).setFocusable(true);
        Cell blue = new Cell(new ColorComponent().setColor(Color.BLUE), new TextComponent().setText("Blue").setColor(Color.WHITE))
                .setFocusable(true);
        root.addCell(red, new Layout.Params(200, 100)).addCell(blue, new Layout.Params(300, 100));
        CellView view = show(root);

        // The horizontal layout has a divider of 20, so blue starts at 200 + 20 = 220 and has its
        // own width of 300.
        assertEquals(0f, red.getX(), 0);
        assertEquals(220f, blue.getX(), 0);
        assertEquals(300, blue.getWidth());
        Bitmap bitmap = frames(view, 1);
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(230, 50));
        // x = 600 lies past blue's right edge at 220 + 300 = 520, so nothing is drawn there and
        // the pixel stays 0.
        assertEquals(0, bitmap.getPixel(600, 50));

        red.requestFocus();
        frames(view, 1);
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(blue.isFocused());
        assertTrue(!red.isFocused());
        // nothing further right: the focus stays
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(blue.isFocused());
        press(view, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(red.isFocused());
    }

    @Test
    public void movingTheFocusPastTheEdgeScrollsTheList() {
        Cell list = new Cell(new LinearLayout(LinearLayout.VERTICAL, 10));
        Cell[] rows = new Cell[8];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Cell(new ColorComponent().setColor(Color.GRAY)).setFocusable(true);
            list.addCell(rows[i], new Layout.Params(400, 200));
        }
        Cell root = new Cell(new LinearLayout(LinearLayout.VERTICAL));
        // In the 630-high list, rows are 200 high with a gap of 10, at y 0, 210, 420, 630 and so
        // on. Row 3 starts at the bottom edge, so reaching row 4 has to scroll the list.
        root.addCell(list, new Layout.Params(400, 630));
        CellView view = show(root);
        rows[0].requestFocus();
        frames(view, 1);
        assertEquals(0f, list.getScrollY(), 0);

        for (int i = 0; i < 4; i++) {
            press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Sixty frames, about 1 s at 17 ms each, give the scroll time to move before scrollY is
        // read. A negative value is expected.
        frames(view, 60);
        assertTrue(rows[4].isFocused());
        assertTrue("scrolled by " + list.getScrollY(), list.getScrollY() < 0);
    }

    @Test
    public void aFlowLayoutFromJsonFillsItsRowsAndWrapsToTheirHeight() throws Exception {
        String block = "{\"layoutParams\":{\"width\":100,\"height\":50}}";
        // In the vertical flow, a width of 250 fits two 100-wide blocks per row. The second block
        // sits at x 100, the third wraps to y 50, and a height of -2 makes the cell 2 × 50 = 100
        // high.
        Cell flow = CellFactory.decode("{\"layout\":{\"type\":\"Flow\",\"orientation\":\"v\"},\"children\":["
                + block + "," + block + "," + block + "]}");
        Cell root = new Cell(new LinearLayout(LinearLayout.HORIZONTAL));
        root.addCell(flow, new Layout.Params(250, -2));
        show(root);
        assertEquals(100f, flow.children[1].getX(), 0);
        assertEquals(50f, flow.children[2].getY(), 0);
        assertEquals(100, flow.getHeight());
    }
}
