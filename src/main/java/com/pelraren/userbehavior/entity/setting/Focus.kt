/*
 * Holds one read-only trigger code, initialised to null, with no setter.
 */
package com.pelraren.userbehavior.entity.setting

class Focus {
    /**
     * AK校准触发方式_0:手动触发_1:自动弹窗_2:拨动触发
     */
    val trigger: String? = null
}
