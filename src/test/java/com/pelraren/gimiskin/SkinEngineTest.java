/*
 * Robolectric test of the skin engine. It checks three things in order: that a style applied to a
 * TextComponent sets its colour and size from resources, that a skin-change broadcast reaches a
 * registered listener and updates the engine's current skin, and that an icon button's drawable
 * gets a colour filter only while the button holds focus. The engine is a singleton, so the
 * listener and skin state set earlier in the test stay in effect for the later steps.
 */
package com.pelraren.gimiskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.pelraren.gimiskin.cell.TextComponentSkinExtKtKt;
import com.pelraren.gimiskin.cell.widget.SkinIconButtonBuilder;
import com.pelraren.gimiskin.sdk.OnSkinChangeListener;
import com.pelraren.gimiskin.sdk.SkinChangeReceiver;
import com.pelraren.gimiskin.sdk.SkinEngine;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.CellView;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.component.ColorComponent;
import com.pelraren.view.cell.component.ImageComponent;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.view.cell.layout.LinearLayout;
import com.pelraren.widget.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The skin engine, started with the app, styles cells and tells its listeners of a skin change; skin buttons restyle on focus. */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    @Test
    public void stylesApplyASkinChangeReachesTheListenersAndAnIconButtonFollowsFocus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextComponent text = new TextComponent().setText("Title");
        // The text component is attached to a cell before the style is applied to it.
        new Cell(text);
        // The style must give the text the colour resource of the same name and a size of 36,
        // accepted within ±0.5.
        TextComponentSkinExtKtKt.setStyle(text, R.style.font_crosshead_medium_3);
        assertEquals(app.getColor(R.color.font_crosshead_medium_3), text.getColor());
        assertEquals(36f, text.getTextSize(), 0.5f);
        assertEquals(app.getColor(R.color.color_brand_1), SkinEngine.INSTANCE.getColor(R.color.color_brand_1));

        List<String> changes = new ArrayList<>();
        // The listener keeps only the package name it is called with, one entry per notification.
        OnSkinChangeListener listener = (Resources resources, String pkg) -> changes.add(pkg);
        SkinEngine.INSTANCE.setSkinChangeReceive(listener);
        // The broadcast names a skin APK under the system framework folder, and the engine should
        // record that path as its current skin.
        app.sendBroadcast(new Intent(SkinChangeReceiver.ACTION_SKIN_CHANGE)
                .putExtra("skinUrl", "/system/framework/pelraren-skin-black/pelraren-skin-black.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is called once, with the app's own package name.
        assertEquals(List.of(app.getPackageName()), changes);
        assertEquals("/system/framework/pelraren-skin-black/pelraren-skin-black.apk", SkinEngine.INSTANCE.getCurrentSkinUrl());
        // This path must map to the engine's black skin constant.
        assertTrue(SkinEngine.INSTANCE.getCurrentSkinColor() == SkinEngine.SKIN_BLACK);

        // a skin from outside the system's skin folder is not loaded: the app's own resources stay
        File outside = new File(app.getCacheDir(), "skin.apk");
        // The bundled demo APK is copied into the app's cache directory to serve as a skin path
        // outside the system folder.
        try (InputStream apk = getClass().getResourceAsStream("/demo.apk")) {
            Files.write(outside.toPath(), apk.readAllBytes());
        }
        app.sendBroadcast(new Intent(SkinChangeReceiver.ACTION_SKIN_CHANGE).putExtra("skinUrl", outside.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // A second notification still arrives, again carrying the app's own package name.
        assertEquals(List.of(app.getPackageName(), app.getPackageName()), changes);

        // an icon button without its own tint is greyed while focused only
        Cell button = new SkinIconButtonBuilder(R.style.btn_commonly_medium_default)
                .setDrawable(R.drawable.ic_icon_loading, 40, 40).build();
        // A second focusable cell gives focus somewhere to move to when it leaves the button.
        Cell other = new Cell(new ColorComponent()).setFocusable(true);
        Cell root = new Cell(new LinearLayout(LinearLayout.HORIZONTAL));
        root.addCell(button).addCell(other, new Layout.Params(100, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new CellView(activity, false).setRoot(root));
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection reads the private drawer of the icon cell's ImageComponent. Its colorFilter
        // field is what the focus steps below inspect.
        Object iconDrawer = ReflectionHelpers.getField(button.findCellByTag(SkinIconButtonBuilder.TAG_ICON_BUTTON).findComponent(ImageComponent.class), "drawer");
        button.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // While the button is focused, a colour filter is set on the icon.
        assertNotNull(ReflectionHelpers.getField(iconDrawer, "colorFilter"));
        other.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // After focus moves to the other cell, the filter is cleared.
        assertNull(ReflectionHelpers.getField(iconDrawer, "colorFilter"));
    }
}
