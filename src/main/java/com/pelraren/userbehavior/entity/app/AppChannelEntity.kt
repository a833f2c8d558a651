/*
 * Adds a content channel and a second set of rp_ package, name and version fields to the app
 * install record. Both constructors pass the first seven values to the AppEntity constructor and
 * then set state directly, which leaves status null.
 */
package com.pelraren.userbehavior.entity.app

import com.pelraren.userbehavior.entity.AppEntity

class AppChannelEntity : AppEntity {
    /**
     * 获取内容渠道
     * 固定值 zhiyun /whitebox / jiasu / assistant / mwear / Phone / tv / box / app
     */
    var channel: String? = null
    var rp_pkg_name: String? = null
    var rp_app_name: String? = null
    var rp_ver_name: String? = null
    /**
     * Unlike the parent's ver_code, this version code is a String.
     */
    var rp_ver_code: String? = null
    constructor() : super()
    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?, source: String?, control: String?, from: String?, state: Int, channel: String?) :
        super(pkg_name, app_name, ver_name, ver_code, source, control, from) {
        // Writing state here does not change status.
        this.state = state
        this.channel = channel
    }

    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?, source: String?, control: String?, from: String?, state: Int, channel: String?, rp_pkg_name: String?, rp_app_name: String?, rp_ver_name: String?, rp_ver_code: String?) :
        super(pkg_name, app_name, ver_name, ver_code, source, control, from) {
        this.state = state
        this.channel = channel
        this.rp_pkg_name = rp_pkg_name
        this.rp_app_name = rp_app_name
        this.rp_ver_name = rp_ver_name
        this.rp_ver_code = rp_ver_code
    }
}
