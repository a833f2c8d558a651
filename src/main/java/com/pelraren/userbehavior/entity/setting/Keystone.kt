/*
 * Keystone correction settings as nullable strings: mode code, manual angle, auto angle and value.
 */
package com.pelraren.userbehavior.entity.setting

class Keystone {
    /**
     * 梯形校正开启模式_0:自动_1:手动
     */
    var mode: String? = null

    /**
     * 手动角度 manual_mode
     */
    var manual_mode: String? = null

    /**
     * 自动角度 auto_mode
     */
    var auto_mode: String? = null
    var value: String? = null
}
