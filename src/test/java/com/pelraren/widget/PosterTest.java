/*
 * Builds posters of style 1 and style 0 through Cells.INSTANCE, each with a 400 by 300 image and a
 * subtitle, and checks their image layer, subtitle text and height. Both tests go through
 * focusInAndOut, which places the poster beside a plain focusable cell and moves focus onto the
 * poster and then away. Along the way it asserts that the image layer scale goes to 1.1 and back
 * to 1. The listener's hasFocus values are returned so each test can check they arrived in the
 * order true, false.
 */
package com.pelraren.widget;

import static org.junit.Assert.assertEquals;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.layout.LinearLayout;
import com.pelraren.widget.launcher.Cells;
import com.pelraren.widget.launcher.IPoster;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A poster shows its image layer and subtitle, and zooms the image while it has the focus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PosterTest {
    private final CellHost host = new CellHost();

    /** The poster beside a plain focusable cell, focused and then left. */
    private List<Boolean> focusInAndOut(IPoster poster) {
        // Collects the hasFocus value from every focus change callback. The Kotlin callback must
        // return Unit.INSTANCE.
        List<Boolean> focus = new ArrayList<>();
        poster.onFocusChanged((p, order, hasFocus) -> {
            focus.add(hasFocus);
            return Unit.INSTANCE;
        });
        Cell other = new Cell().setFocusable(true);
        // The horizontal layout puts 20 between the poster, sized to its own width and height, and
        // the 100 by 100 focusable cell.
        host.show(new Cell(new LinearLayout(LinearLayout.HORIZONTAL, 20))
                .addCell(poster.getRoot(), new Layout.Params(poster.getWidth(), poster.getHeight()))
                .addCell(other, new Layout.Params(100, 100)));
        poster.getRoot().requestFocus();
        // Twenty frames, about 500 ms, let the zoom reach its end value before the scale is read.
        host.frames(20);
        assertEquals(1.1f, poster.getImageLayer(0).getScale(), 0.001f);
        other.requestFocus();
        host.frames(20);
        assertEquals(1f, poster.getImageLayer(0).getScale(), 0.001f);
        return focus;
    }

    private static IPoster.Layer layer() {
        IPoster.Layer layer = new IPoster.Layer();
        layer.setPoster(R.drawable.img_default_empty);
        layer.setScaleX(1.1f);
        layer.setScaleY(1.2f);
        return layer;
    }

    @Test
    public void multiPosterShowsItsLayerAndSubtitleAndZoomsOnFocus() {
        IPoster poster = Cells.INSTANCE.createPoster(1, true).setPosterSize(400, 300)
                .setImageLayer(0, layer(), false).setSubTitle("Episode 1");
        assertEquals(1, poster.getStyleType());
        assertEquals(R.drawable.img_default_empty, poster.getImageLayer(0).getResKey());
        assertEquals("Episode 1", poster.getSubTitle().getText());
        assertEquals(List.of(true, false), focusInAndOut(poster));

        // the subtitle strip opens below the image and closes again
        poster.setSubTitleVisible(true, false);
        // From the 300 image height, showing the strip adds 60 plus TITLE_MARGIN_TOP, and hiding
        // it restores exactly 300.
        assertEquals(300 + 60 + IPoster.TITLE_MARGIN_TOP, poster.getRoot().getLayoutParams().height);
        poster.setSubTitleVisible(false, false);
        assertEquals(300, poster.getRoot().getLayoutParams().height);
    }

    @Test
    public void defaultPosterKeepsItsSubtitleBelowTheImage() {
        IPoster poster = Cells.INSTANCE.createPoster(0, true).setPosterSize(400, 300)
                .setImageLayer(0, layer(), false).setSubTitle("Episode 2");
        assertEquals(0, poster.getStyleType());
        // 360 is the 300 image height plus a 60 subtitle strip, already counted for this style
        // before any setSubTitleVisible call.
        assertEquals(360, poster.getHeight());
        assertEquals("Episode 2", poster.getSubTitle().getText());
        assertEquals(List.of(true, false), focusInAndOut(poster));
    }
}
