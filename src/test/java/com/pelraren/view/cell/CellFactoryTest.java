/*
 * Robolectric test that decodes a JSON cell template and checks the resulting tree: the root's tag
 * and LinearLayout, and a child's tag, focusability, layout width and two components in
 * declaration order. A template carrying only a version field decodes silently to null.
 */
package com.pelraren.view.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelraren.view.cell.component.ColorComponent;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.view.cell.layout.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JSON cell templates decode into cell trees. */
@RunWith(RobolectricTestRunner.class)
public class CellFactoryTest {

    @Test
    public void aTemplateDecodesIntoLayoutsComponentsAndChildren() throws Exception {
        // The child template gives a 300×80 layout size and two components, Color then Text, which
        // must keep that order in the components array.
        Cell root = CellFactory.decode("{\"tag\":\"menu\",\"layout\":{\"type\":\"Linear\",\"orientation\":\"v\",\"divider\":12},"
                + "\"children\":[{\"tag\":\"item\",\"focusable\":true,\"layoutParams\":{\"width\":300,\"height\":80},"
                + "\"components\":[{\"type\":\"Color\",\"color\":\"#FF336699\"},{\"type\":\"Text\",\"text\":\"Play\"}]}]}");
        assertEquals("menu", root.tag);
        assertTrue(root.getLayout() instanceof LinearLayout);
        Cell item = root.children[0];
        assertEquals("item", item.tag);
        assertTrue(item.isFocusable());
        assertEquals(300, item.getLayoutParams().width);
        assertEquals(2, item.componentCount);
        assertTrue(item.components[0] instanceof ColorComponent);
        assertTrue(item.components[1] instanceof TextComponent);

        // decodeSilent returns null for a template that has only a version field.
        assertNull(CellFactory.decodeSilent("{\"version\":2}"));
    }
}
