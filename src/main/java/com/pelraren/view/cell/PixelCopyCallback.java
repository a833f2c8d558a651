/*
 * Implements PixelCopy's completion listener for a CellView, receiving the integer result code
 * when a copy finishes.
 */
package com.pelraren.view.cell;

import android.view.PixelCopy;

final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener
{
    final CellView view;

    PixelCopyCallback(CellView view){
        this.view = view;
    }

    @Override
    public final void onPixelCopyFinished(int result){

    }

}
