/*
 * Robolectric tests checking that eleven consecutive interpolator modes match cubic curves built
 * from listed control points, and that SelectedUtils scales a view up when selected and back when
 * deselected.
 */
package com.pelraren.bezier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;

import com.pelraren.animationlib.SelectedUtils;
import com.pelraren.view.cell.action.EaseCubicInterpolator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each bezier mode follows the curve its name gives, and the focus scale runs on them. */
@RunWith(RobolectricTestRunner.class)
public class BezierCurveHelperTest {

    @Test
    public void eachModeFollowsItsNamedCurve() {
        // Row i holds the four EaseCubicInterpolator arguments for mode MODE_000F_089F_058F_1F +
        // i, so rows must stay in mode order.
        float[][] points = {{0f, 0.89f, 0.58f, 1f}, {0.03f, 0.66f, 0.58f, 1f}, {0.93f, 0f, 0.58f, 1f},
                {0.33f, 0f, 0.31f, 1f}, {0.33f, 0f, 0.22f, 1f}, {0.17f, 0f, 0f, 1f}, {0.21f, 0f, 0.17f, 1f},
                {0.33f, 0f, 0f, 1f}, {0.6f, 0f, 0.4f, 1f}, {0.33f, 0f, 0.67f, 1f}, {0.25f, 0.1f, 0.25f, 1f}};
        for (int i = 0; i < points.length; i++) {
            float[] p = points[i];
            Interpolator mode = BezierCurveHelper.getInterpolator(BezierConfig.MODE_000F_089F_058F_1F + i);
            Interpolator curve = new EaseCubicInterpolator(p[0], p[1], p[2], p[3]);
            // Samples five points, t = 0.1, 0.3, 0.5, 0.7 and 0.9; the 0.02 tolerance absorbs
            // small differences between the two curve evaluations.
            for (float t = 0.1f; t < 1f; t += 0.2f) {
                // The message numbers modes from 1001, so 1012 below is the first number after the
                // eleventh mode.
                assertEquals("mode " + (1001 + i) + " at " + t, curve.getInterpolation(t), mode.getInterpolation(t), 0.02f);
            }
            assertEquals(1f, mode.getInterpolation(1f), 0.001f);
        }
        // The mode number just past the table must be rejected.
        assertThrows(IllegalArgumentException.class, () -> BezierCurveHelper.getInterpolator(1012));
    }

    @Test
    public void aFocusedViewScalesUpAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        // Idling the main looper 300 ms lets the scale-up animation settle before scaleX is read.
        SelectedUtils.INSTANCE.selected(view, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A selected view is expected to settle 9 percent larger.
        assertEquals(1.09f, view.getScaleX(), 0.001f);
        SelectedUtils.INSTANCE.selected(view, false);
        // A longer 500 ms idle covers the scale back down to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, view.getScaleY(), 0.001f);
    }
}
