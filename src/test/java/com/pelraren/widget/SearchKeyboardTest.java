package com.pelraren.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.widget.launcher.search.SearchKeyboardCell;
import com.pelraren.widget.launcher.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Keys typed on the full and the nine-key page reach the text listener; the page is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchKeyboardTest {
    private final CellHost host = new CellHost();
    private final List<String> typed = new ArrayList<>();

    private Cell show() {
        SearchKeyboardCell keyboard = new SearchKeyboardCell();
        keyboard.setTextChangeListener(typed::add);
        return host.show(keyboard);
    }

    private static String label(Cell cell) {
        return cell.getCell(0).findComponent(TextComponent.class).getText();
    }

    private String last() {
        return typed.get(typed.size() - 1);
    }

    @Test
    public void keysOfBothPagesReachTheListenerAndThePageIsKept() {
        Cell root = show();
        Cell full = root.findCellByTag("fullKeyboard");
        assertEquals("0", label(full.getCell(26)));
        host.click(full.getCell(0));
        assertEquals(List.of("A"), typed);

        // the switch key goes to the nine-key page and stores it
        Cell nine = root.findCellByTag("numberKeyboard");
        host.click(root.findCellByTag("switchKeyboard"));
        assertEquals(0, PreferencesUtils.INSTANCE.getInt(host.activity, "keyboard_type", 1));
        String offerFull = host.activity.getString(R.string.keyboard_switch_full);
        assertEquals(offerFull, label(root.findCellByTag("switchKeyboard")));

        // key "2" opens its pop: left picks its second letter, centre the digit, back nothing
        Cell two = nine.getCell(1);
        assertEquals("ABC", two.getCell(1).findComponent(TextComponent.class).getText());
        host.click(two);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("AB", last());
        host.click(two);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("AB2", last());
        host.click(two);
        host.press(KeyEvent.KEYCODE_BACK);
        // "ABC" has no fourth letter, so down picks nothing
        host.click(two);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, typed.size());

        host.click(root.findCellByTag("delete"));
        assertEquals("AB", last());
        host.click(root.findCellByTag("clear"));
        assertEquals("", last());

        // a new keyboard opens on the stored nine-key page
        assertEquals(offerFull, label(show().findCellByTag("switchKeyboard")));
    }
}
