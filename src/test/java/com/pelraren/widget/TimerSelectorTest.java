/*
 * Builds a TimerSelector with four hour values and two minute values, starting at indices 1 and 0,
 * and walks it with key presses. Each listener callback is recorded as a tagged string. The final
 * assertion checks the whole sequence of selections and the click, in order.
 */
package com.pelraren.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.pelraren.view.cell.Cell;
import com.pelraren.widget.component.TimerSelector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The time selector's two looping columns report the value under the focus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class TimerSelectorTest {
    private final CellHost host = new CellHost();
    private final List<String> events = new ArrayList<>();

    @Test
    public void theColumnsReportTheFocusedValues() {
        // Indices 1 and 0 select "09" in the left column and "00" in the right, as the first
        // assertions confirm.
        TimerSelector selector = new TimerSelector(List.of("08", "09", "10", "11"), List.of("00", "30"), 1, 0);
        selector.setTimerSelectListener(new TimerSelector.TimerSelectListener() {
            public void onSelectLeft(Cell cell, String value) { events.add("L" + value); }
            public void onSelectRight(Cell cell, String value) { events.add("R" + value); }
            public void onClickLeft(Cell cell, String value) { events.add("clickL" + value); }
            public void onClickRight(Cell cell, String value) { events.add("clickR" + value); }
        });
        host.show(selector);
        assertEquals("09", selector.getLeftSelectValue().getValue());
        assertEquals("00", selector.getRightSelectValue().getValue());
        // Selection events from the initial layout are dropped, so the list holds only what the
        // key presses cause.
        events.clear();

        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("10", selector.getLeftSelectValue().getValue());
        // the column loops: up from "08" comes to "11"
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        // Worked through: down took the column from 09 to 10, and the three up presses then give
        // 09, 08 and, looping past the top, 11.
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("11", selector.getLeftSelectValue().getValue());

        // Right moves focus to the minutes column, which reports its current 00 first. Down then
        // gives 30, and centre clicks it.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("30", selector.getRightSelectValue().getValue());
        assertEquals(List.of("L10", "L09", "L08", "L11", "R00", "R30", "clickR30"), events);
    }
}
