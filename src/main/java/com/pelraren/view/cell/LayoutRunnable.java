/*
 * Places a NativeCell's contentView inside the cell's padding box, converting design units to
 * pixels unless IS_RESOLUTION_MACH is set.
 */
package com.pelraren.view.cell;

import android.view.View;

final class LayoutRunnable implements Runnable
{
    final NativeCell cell;

    LayoutRunnable(NativeCell cell){
        this.cell = cell;
    }

    @Override
    public final void run(){
        // Example: width 300 with padding 10 and 10 gives childW 280, and left 50 with paddingLeft
        // 10 gives childL 60. The cell's values are cast to int before the padding is subtracted.
        int childW = (int)(cell.width) - (cell.paddingLeft + cell.paddingRight);
        int childH  =(int)(cell.height) - (cell.paddingTop + cell.paddingBottom);
        int childL = (int)(cell.left) + cell.paddingLeft;
        int childT = (int)(cell.top) + cell.paddingTop;
        if (!GlobalConfig.IS_RESOLUTION_MACH) {
            childW = Supports.designX2px(childW);
            childH = Supports.designY2px(childH);
            childL = Supports.designX2px(childL);
            childT = Supports.designY2px(childT);
        }
        // Measure and layout are skipped when the view already has this size and position.
        if (cell.contentView.getMeasuredWidth()!=childW || cell.contentView.getMeasuredHeight()!=childH
                                                   || cell.contentView.getLeft()!=childL || cell.contentView.getTop()!=childT){
            final int spec1 = View.MeasureSpec.makeMeasureSpec(childW, View.MeasureSpec.EXACTLY);
            final int spec2 = View.MeasureSpec.makeMeasureSpec(childH, View.MeasureSpec.EXACTLY);
            cell.contentView.measure(spec1, spec2);
            cell.contentView.layout(childL, childT, childL+childW, childT+childH);
        }
    }
}
