package com.pelraren.userbehavior.entity.launcher

/** How long an interface stayed shown. */
class InterfaceStayEntity {
    var interface_type: String? = null
    var interface_id: String? = null
    var interface_name: String? = null
    var start_time: Long? = null
    var end_time: Long? = null
}
