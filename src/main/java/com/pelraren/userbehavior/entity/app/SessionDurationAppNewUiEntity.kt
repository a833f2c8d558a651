package com.pelraren.userbehavior.entity.app

/** How long an app was used: the app and the start and end of the session. */
class SessionDurationAppNewUiEntity {
    var pkg_name: String? = null
    var app_name: String? = null
    var ver_name: String? = null
    var ver_code: Int? = null
    var startTime: Long? = null
    var endTime: Long? = null
}
