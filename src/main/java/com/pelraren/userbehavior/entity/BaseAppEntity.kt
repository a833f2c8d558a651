/*
 * Holds the package name, app name, version name and version code shared by app records. Every
 * field may be null.
 */
package com.pelraren.userbehavior.entity

open class BaseAppEntity {
    var app_name: String? = null
    var pkg_name: String? = null
    var ver_name: String? = null
    var ver_code: Int? = null
    constructor() {}
    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?) {
        this.pkg_name = pkg_name
        this.app_name = app_name
        this.ver_name = ver_name
        this.ver_code = ver_code
    }
}
