/*
 * Applies a skin text style to a SpannableTextComponent through its Kotlin extension and checks
 * the resulting colour, text size and alpha.
 */
package com.pelraren.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.pelraren.widget.launcher.component.SpannableTextComponent;
import com.pelraren.widget.launcher.util.SpannableTextComponentExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The spannable text takes a skin text style and its own alpha. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SpannableTextTest {

    @Test
    public void aStyleSetsColourAndSizeAndAlphaStaysOnTheText() {
        SpannableTextComponent text = new SpannableTextComponent();
        text.setText("Search");
        // The Kotlin extension function is called as a static method of its generated
        // SpannableTextComponentExtKt class.
        SpannableTextComponentExtKt.setStyle(text, R.style.font_crosshead_bold_white1);
        assertEquals(Color.WHITE, text.getColor());
        assertEquals(36, text.getTextSize());
        // setAlpha returns the component, so the alpha is read back in the same chain.
        assertEquals(128, text.setAlpha(128).getAlpha());
    }
}
