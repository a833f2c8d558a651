/*
 * Holds one visited app's identity, version and visit span; every field is mutable and defaults to
 * null, so any of them may be missing.
 */
package com.pelraren.userbehavior.entity.appop

/**
 * <p>Description:去过的app<p></p>
 */
class SessionDurationApp {

    var pkg //APP包名
            : String? = null
    var start_time //开始时间（单位：ms）
            : Long? = null
    var end_time //结束时间（单位：ms）
            : Long? = null
    var app_name //APP名称
            : String? = null
    var ver_name //版本名称
            : String? = null
    var ver_code //版本号
            : String? = null
}
