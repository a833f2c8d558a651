package com.pelraren.userbehavior.entity.appop

/**
 * Every field defaults to null, so an instance can be built empty and filled in later.
 */
data class AppForceToUpdateEntity(
    var duration: String? = null,  //时长
    var failed_reason: String? = null,  //未安装原因
    var startup_session_id: String? = null, //uuid
    var ver_code: Long? = null,  //安装包版本号
    var ver_name: String? = null,  //安装包版本名称
    var pkg_name: String? = null,  //包名
    var app_name: String? = null,  //应用标题
    var install_result: String? = null  //安装结果
)
