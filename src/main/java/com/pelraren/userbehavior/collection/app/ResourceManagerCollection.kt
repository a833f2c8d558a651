/*
 * Reports a file event from the resource manager UI by copying seven fields of a FileceventNewUI
 * into a map under ICategory.AppEnum.FileCEventInUi.
 */
package com.pelraren.userbehavior.collection.app

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.userbehavior.entity.app.FileceventNewUI

class ResourceManagerCollection(private val context: Context) : IAppCollection.IResourceManager {

    //LOCAL_MEDIA手动输入网络地址打开视频
    override fun fileCEvent(fileceventNewUI: FileceventNewUI?) {
        // A null event returns early with no report; a non-null event always sends all seven keys,
        // even when a field is null.
        fileceventNewUI?: return
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["device"] = fileceventNewUI.device
        args["type"] = fileceventNewUI.type
        args["network"] = fileceventNewUI.network
        args["filename"] = fileceventNewUI.filename
        args["file_extension"] = fileceventNewUI.file_extension
        args["error_msg"] = fileceventNewUI.error_msg
        args["storage_type"] = fileceventNewUI.storage_type
        DataAllocation.report(
            context,
            ICategory.AppEnum.FileCEventInUi,
            args
        )
    }
}
