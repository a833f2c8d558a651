/*
 * Reports a home-page function click as a map holding only page_name under
 * ICategory.AppEnum.TVManagerCEvent, called directly with no filtering of null names.
 */
package com.pelraren.userbehavior.collection.app

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory

class TVManagerCollection(private val context: Context) : IAppCollection.ITVManager {

    override fun cevent(pageName: String?) {
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["page_name"] = pageName
        DataAllocation.report(
            context,
            ICategory.AppEnum.TVManagerCEvent,
            args
        )
    }
}
