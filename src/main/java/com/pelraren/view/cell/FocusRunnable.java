/*
 * Runnable that calls requestFocus on the view it holds when run.
 */
package com.pelraren.view.cell;

import android.view.View;

final class FocusRunnable implements Runnable
{
    final View view;

    FocusRunnable(View view){
        this.view = view;
    }

    @Override
    public final void run(){
        view.requestFocus();
    }
}
