/*
 * Base dialog that is also a main-dispatcher coroutine scope. Its coroutines are cancelled once it
 * is dismissed. resetWH sizes and dims the window. registerDataReporter replaces the process-wide
 * ReportManager cell event collector with one that stamps global properties onto each event before
 * reporting it. The replaced collector is kept in eventCollector so that a subclass can put it
 * back, as XLoadingDialog does on dismiss.
 */
package com.pelraren.xbase

import android.app.Dialog
import android.content.Context
import com.pelraren.collection.global.AppLifecycleHandler
import com.pelraren.collectionsdk.DataReporter
import com.pelraren.commondr.GlobalProperty
import com.pelraren.userbehavior.collection.global.IGlobalEventCollection
import com.pelraren.userbehavior.entity.global.GlobalEventData
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.utils.Labels
import com.pelraren.view.cell.utils.ReportManager
import com.pelraren.widget.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseDialog(context: Context, styleRes: Int = R.style.LoadingDialogStyle) :
    Dialog(context, styleRes), CoroutineScope by MainScope(){

    /**
     * 调整宽高
     */
    protected fun resetWH(width: Int, height: Int) {
        window?.also { dialogWindow ->
            dialogWindow.setDimAmount(0.65f)
            dialogWindow.setDimAmount(0.65f)
            // The changed attributes only take effect once they are passed to
            // onWindowAttributesChanged.
            dialogWindow.attributes.apply {
                this.width = width
                this.height = height
                onWindowAttributesChanged(this)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // the dialog's coroutines end with it (Dialog.cancel() would dismiss again, without end)
        coroutineContext.cancel()
    }

    /**
     * Collector that was active before registerDataReporter replaced it; null until that call.
     */
    protected var eventCollector: ReportManager.CellEventCollector? = null

    protected fun registerDataReporter() {
        eventCollector = ReportManager.getCellEventCollector()
        DataReporter.register(context)
        DataReporter.registerAppUsageEvent(AppLifecycleHandler.UsageEnum.CUSTOM)
        // Cells whose data is not GlobalEventData are skipped; the others get the parent page,
        // eventSId, both version codes and a label before being reported.
        ReportManager.setCellEventCollector { currentCell: Cell, type: Int, hasForce: Boolean ->
            val eventData: GlobalEventData =
                currentCell.data as? GlobalEventData ?: return@setCellEventCollector
            val parentPage: String? = GlobalProperty.parentPage
            eventData.parentPage = parentPage
            val sid: String? = GlobalProperty.eventSId
            eventData.eventSId = sid
            val versionCode: Int = GlobalProperty.versionCode
            eventData.versionCode = versionCode
            val cellVersion: Int = GlobalProperty.cellVersion
            eventData.cellVersion = cellVersion
            val name: String = Labels.H.query(currentCell)
            eventData.label = name
            // Type 3 always reports a click; types 2 and 1 report focus and visibility only when
            // hasForce is true; any other type reports nothing.
            when (type) {
                2 -> if (hasForce) {
                    DataReporter.globalEvent
                        .onGlobalEvent(IGlobalEventCollection.EventEnum.FOCUS, eventData)
                }

                3 -> DataReporter.globalEvent
                    .onGlobalEvent(IGlobalEventCollection.EventEnum.CLICK, eventData)

                1 -> if (hasForce) {
                    DataReporter.globalEvent
                        .onGlobalEvent(IGlobalEventCollection.EventEnum.VISIBILITY, eventData)
                }
            }
        }
    }
}
