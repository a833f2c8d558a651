/*
 * JVM-static hooks: cell view foreground and background reports go to AppLifecycleHandler, subject
 * to its collection mode, while the click and track hooks only write debug logs.
 */
package com.pelraren.collection.global

import android.view.View
import android.widget.Adapter
import com.pelraren.commondr.util.LogUtils
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellView

object HookHelper {

    @JvmStatic
    fun onForeground(uiPath: String, view: CellView?) {
        AppLifecycleHandler.onForeground(uiPath, view)
    }

    @JvmStatic
    fun onBackground(uiPath: String, view: CellView?) {
        AppLifecycleHandler.onBackground(uiPath, view)
    }

    @JvmStatic
    fun trackViewOnClick(view: View?) {
        LogUtils.d(" trackViewOnClick.view = $view")
    }

    @JvmStatic
    fun trackCellViewOnClick(cell: Cell) {
        LogUtils.d(" trackCellViewOnClick.cell = $cell")
    }

    @JvmStatic
    fun track(eventName: String, properties: String) {
        LogUtils.d(" track.eventName = $eventName, properties = $properties")
    }

    @JvmStatic
    fun trackListView(adapterView: Adapter, view: View, position: Int) {
    }
}
