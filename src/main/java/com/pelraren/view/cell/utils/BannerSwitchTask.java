/*
 * Runs a banner switch: it marks a one-element flag array that the creator also holds, reports to
 * the banner's adapter the cell at the cursor and a direction of -1 or 1, then resets the banner
 * layout's location.
 */
package com.pelraren.view.cell.utils;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.IntentAction;

final class BannerSwitchTask extends IntentAction {
    final Banner banner;
    final int direction;
    final int extent;
    final boolean[] switched;

    BannerSwitchTask(Banner banner, boolean[] switched, int direction) {
        this.banner = banner;
        this.switched = switched;
        this.direction = direction;
        int o = banner.orientation;
        Cell r = banner.root;
        // Captured once at construction: the root's height when orientation is 2, otherwise its
        // width.
        this.extent = 2 == o ? r.getHeight() : r.getWidth();
    }

    @Override
    public final void run() {
        this.switched[0] = true;
        Banner.Adapter a = this.banner.adapter;
        Banner b = this.banner;
        // Only the sign of direction is passed, so zero counts as forward (1).
        a.onSwitch(b, this.banner.root.getCell(b.cursor), this.direction < 0 ? -1 : 1);
        this.banner.layout.resetLocation();
    }
}
