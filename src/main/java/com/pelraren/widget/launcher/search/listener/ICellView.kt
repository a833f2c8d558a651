/*
 * Contract for supplying a root Cell for a context, plus a readiness callback.
 */
package com.pelraren.widget.launcher.search.listener

import android.content.Context
import com.pelraren.view.cell.Cell

interface ICellView {

    fun getRoot(ctx: Context): Cell

    fun onPrepared()
}
