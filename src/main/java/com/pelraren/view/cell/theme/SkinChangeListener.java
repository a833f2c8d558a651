/*
 * Forwards skin change notifications into DynamicResource, passing the new resources and using the
 * prefix as the package name.
 */
package com.pelraren.view.cell.theme;

import android.content.res.Resources;

import com.pelraren.gimiskin.sdk.OnSkinChangeListener;

final class SkinChangeListener implements OnSkinChangeListener {

    @Override
    public final void onChange(Resources resources, String prefix) {
        DynamicResource.setResources(resources, prefix);
    }
}
