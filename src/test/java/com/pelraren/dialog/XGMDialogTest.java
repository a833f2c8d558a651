/*
 * Robolectric test that shows the cell-based dialog on a 1920×1080 landscape activity, reads its
 * title, description and button texts out of the cell tree, and checks that a button click reports
 * that button's index. The text helper walks a cell and its children to find the first non-empty
 * TextComponent text.
 */
package com.pelraren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.component.TextComponent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cell dialog shows its title, description and buttons, and a click names the button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class XGMDialogTest {

    @Test
    public void theDialogShowsItsTextsAndAClickNamesTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XGMDialog dialog = new XGMDialog(activity);
        List<Integer> clicked = new ArrayList<>();
        // Builder is an inner class, so it is created through the dialog instance. Each button
        // callback receives its index and the dialog; only the Close callback also cancels the
        // dialog.
        XDialog builder = dialog.new Builder().setTitle("Playback failed").setDesc("Check the network")
                .addButton("Retry", (index, d) -> { clicked.add(index); return Unit.INSTANCE; })
                .addButton("Close", (index, d) -> { clicked.add(index); d.cancel(); return Unit.INSTANCE; });
        builder.show();
        // The main looper is drained so that posted show work runs before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        Cell root = builder.getRoot();
        assertEquals("Playback failed", text(root.findCellByTag("TITLE")));
        assertEquals("Check the network", text(root.findCellByTag("DESC")));
        assertEquals("Close", text(builder.getButton(1)));

        // Clicking button 1 must record only index 1, and its cancel must leave the dialog no
        // longer showing.
        builder.getButton(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), clicked);
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the cell's own TextComponent text when it is non-empty. Otherwise it returns the
     * first non-empty text among the cells visited by foreach, or null when there is none. For
     * example, a button cell whose label sits in a child yields that child's text.
     */
    private static String text(Cell cell) {
        List<String> texts = new ArrayList<>();
        TextComponent own = cell.findComponent(TextComponent.class);
        if (own != null && own.getText() != null && !own.getText().isEmpty()) return own.getText();
        cell.foreach(false, (c, index) -> {
            TextComponent t = c.findComponent(TextComponent.class);
            if (t != null && t.getText() != null && !t.getText().isEmpty()) texts.add(t.getText());
            return true;
        });
        return texts.isEmpty() ? null : texts.get(0);
    }
}
