/*
 * Extends the base package, name and version fields with install source, control class, origin and
 * status for app install and uninstall records. Setting status also sets state to the same value,
 * so the two stay equal unless state is later assigned directly.
 */
package com.pelraren.userbehavior.entity

open class AppEntity : BaseAppEntity {
    /**
     * 源（固定值）
     * normal--正常安装
     * silence--静默安装
     * 0--正常卸载
     * -1--静默卸载
     */
    var source: String? = null

    /**
     * 当前源状态
     * 1--系统应用（系统应用）
     * 2--排除系统应用（包名不在szsysapps中非系统应用的应用）
     * 3--个人应用（version <= 1.0 的非系统应用）
     */
    var control: String? = null

    /**
     * 安装状态：0--正常卸载 1--正常安装
     */
    var status: Int? = null
        set(value) {
            field = value
            // Mirrors status into state; for example, setting status to 1 leaves state at 1 as
            // well.
            state = value
        }
    var state: Int? = null
    var from: String? = null
    /**
     * 扩展字段
     */
    var ext: String? = null
    constructor() : super()
    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?, source: String?, control: String?, from: String?) :
        super(pkg_name, app_name, ver_name, ver_code) {
        // The superclass constructor has already set these four fields. They are assigned again
        // here with the same values.
        this.pkg_name = pkg_name
        this.app_name = app_name
        this.ver_name = ver_name
        this.ver_code = ver_code
        this.source = source
        this.control = control
        this.from = from
    }

    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?, source: String?, control: String?) :
        super(pkg_name, app_name, ver_name, ver_code) {
        this.pkg_name = pkg_name
        this.app_name = app_name
        this.ver_name = ver_name
        this.ver_code = ver_code
        this.source = source
        this.control = control
    }

    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?, status: Int) : super(pkg_name, app_name, ver_name, ver_code) {
        this.pkg_name = pkg_name
        this.app_name = app_name
        this.ver_name = ver_name
        this.ver_code = ver_code
        this.status = status
        // The status setter has already copied the value to state, so this line repeats that
        // assignment.
        state = status
    }

    constructor(pkg_name: String?, app_name: String?, ver_name: String?, ver_code: Int?) : super(pkg_name, app_name, ver_name, ver_code) {
        this.pkg_name = pkg_name
        this.app_name = app_name
        this.ver_name = ver_name
        this.ver_code = ver_code
    }
}
