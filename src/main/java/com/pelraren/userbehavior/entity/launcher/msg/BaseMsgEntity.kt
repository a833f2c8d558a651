package com.pelraren.userbehavior.entity.launcher.msg

/**
 * Open so message events can subclass it and inherit these three fields.
 */
open class BaseMsgEntity {

    /**
     * type 消息类型
     * title 消息标题
     * msgId 消息ID
     */
    var msg_type: String? = null
    var msg_title: String? = null
    var msg_id: String? = null
}
