/*
 * Reports a message-center message display or click as a one-entry map keyed msg_id under
 * ICategory.AppEnum.MsgCEvent, called directly; a null id is sent as a null value.
 */
package com.pelraren.userbehavior.collection.app

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory

class MessageCenterCollection(private val context: Context) : IAppCollection.IMessageCenter {

    // 消息中心消息展示/点击
    override fun cevent(msgId: String?) {
        val args: MutableMap<String, Any?> = mutableMapOf()
        args["msg_id"] = msgId
        DataAllocation.report(
            context,
            ICategory.AppEnum.MsgCEvent,
            args
        )
    }
}
