/*
 * Drives a FlipperSwitcherCell over three values and a bare two-cell XFlipper, checking which
 * child cell is visible after each step. The switcher's second child is its XFlipper. Each next or
 * previous call is followed by 16 frames, about 400 ms, before the index and the visibility,
 * alpha, offset and text of the cells are read. The second test shows that an XFlipper without
 * looping refuses to move past its last cell.
 */
package com.pelraren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.animation.Interpolator;

import com.pelraren.utils.constant.InterpolatorConstant;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.action.EaseCubicInterpolator2;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.widget.component.FlipperSwitcherCell;
import com.pelraren.widget.component.XFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The switcher's flipper slides to the next and previous value, and wraps at either end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FlipperTest {
    private static final Interpolator EASE_OUT = new EaseCubicInterpolator2(InterpolatorConstant.MODE_00F_00F_058F_10F);
    private final CellHost host = new CellHost();

    @Test
    public void theSwitcherFlipsBetweenItsValuesAndWraps() {
        // The values are passed as a mutable ArrayList built from the immutable List.of, starting
        // at index 0.
        FlipperSwitcherCell switcher = new FlipperSwitcherCell().updateItems(new ArrayList<>(List.of("Off", "On", "Auto")), 0);
        host.show(switcher);
        XFlipper flipper = (XFlipper) switcher.getCell(1);

        switcher.next(EASE_OUT);
        host.frames(16);
        assertEquals(1, switcher.getCurrentIndex());
        Cell off = flipper.getCell(0);
        Cell on = flipper.getCell(1);
        assertEquals(8, off.getVisibility());
        assertEquals(0, on.getVisibility());
        assertEquals(255, on.getEffects().alpha);
        assertEquals(0f, on.getOffsetX(), 0);
        assertEquals("On", ((TextComponent) on.findComponent(0)).getText());

        // Two steps back from index 1 pass index 0 and then wrap to 2, the last of the three
        // values.
        switcher.previous(EASE_OUT);
        switcher.previous(EASE_OUT);
        host.frames(16);
        assertEquals(2, switcher.getCurrentIndex());
        assertEquals(0, flipper.getCell(2).getVisibility());
        assertEquals(8, flipper.getCell(0).getVisibility());
    }

    @Test
    public void withoutLoopTheFlipperStopsAtTheLastCell() {
        XFlipper flipper = new XFlipper();
        flipper.addItemCell(new Cell());
        flipper.addItemCell(new Cell());
        // A cell added after the first starts with visibility 8, the value the first test expects
        // of cells that are not current.
        assertEquals(8, flipper.getCell(1).getVisibility());
        host.show(flipper);
        assertEquals(true, flipper.next(120f));
        // From index 1 of 2 there is no next cell, so the second call returns false and the index
        // stays at 1.
        assertFalse(flipper.next(120f));
        assertEquals(1, flipper.getCurrentIndex());
    }
}
