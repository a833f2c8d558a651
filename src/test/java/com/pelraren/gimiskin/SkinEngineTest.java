package com.pelraren.gimiskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.pelraren.gimiskin.cell.TextComponentSkinExtKtKt;
import com.pelraren.gimiskin.sdk.OnSkinChangeListener;
import com.pelraren.gimiskin.sdk.SkinChangeReceiver;
import com.pelraren.gimiskin.sdk.SkinEngine;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.widget.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin engine, started with the app, styles cells and tells its listeners of a skin change. */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    @Test
    public void stylesApplyAndASkinChangeReachesTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        TextComponent text = new TextComponent().setText("Title");
        new Cell(text);
        TextComponentSkinExtKtKt.setStyle(text, R.style.font_crosshead_medium_3);
        assertEquals(app.getColor(R.color.font_crosshead_medium_3), text.getColor());
        assertEquals(36f, text.getTextSize(), 0.5f);
        assertEquals(app.getColor(R.color.color_brand_1), SkinEngine.INSTANCE.getColor(R.color.color_brand_1));

        List<String> changes = new ArrayList<>();
        OnSkinChangeListener listener = (Resources resources, String pkg) -> changes.add(pkg);
        SkinEngine.INSTANCE.setSkinChangeReceive(listener);
        app.sendBroadcast(new Intent(SkinChangeReceiver.ACTION_SKIN_CHANGE)
                .putExtra("skinUrl", "/system/framework/pelraren-skin-black/pelraren-skin-black.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(app.getPackageName()), changes);
        assertEquals("/system/framework/pelraren-skin-black/pelraren-skin-black.apk", SkinEngine.INSTANCE.getCurrentSkinUrl());
        assertTrue(SkinEngine.INSTANCE.getCurrentSkinColor() == SkinEngine.SKIN_BLACK);
    }
}
