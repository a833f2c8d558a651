/*
 * Test helper that hosts a cell tree in a CellView on a Robolectric activity and steps frames by
 * advancing both the looper clock and the real clock, then drawing. show must run first, because
 * frames, press and click all draw through the view it sets.
 */
package com.pelraren.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.CellView;

import org.robolectric.Robolectric;

/** Shows a cell tree in a CellView and drives its frames; the cells animate on the wall clock. */
final class CellHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private CellView view;

    Cell show(Cell root) {
        view = new CellView(activity, false).setRoot(root);
        activity.setContentView(view);
        frames(3);
        return root;
    }

    /** Each frame lets 25 ms pass. */
    void frames(int count) {
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            // Advancing only the looper clock would leave wall-clock animations where they were,
            // so each frame also sleeps for real.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            view.draw(new Canvas(bitmap));
        }
    }

    void press(int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // 24 frames, about 600 ms of both clocks, give the key's animations time to run before the
        // caller checks state.
        frames(24);
    }

    void click(Cell cell) {
        cell.requestFocus();
        // Two frames let the focus change take effect before the click is performed.
        frames(2);
        cell.performClick();
        frames(24);
    }
}
