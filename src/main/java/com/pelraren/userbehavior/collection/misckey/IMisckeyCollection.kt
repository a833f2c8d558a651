package com.pelraren.userbehavior.collection.misckey

/**
 * Brightness values arrive as strings, and no range is checked on them.
 */
interface IMisckeyCollection {
    /**
     *  快捷键-快捷光调
     *  action 操作  点击/长按
     *  brightnessBefore 操作前亮度
     *  brightnessAfter 操作后亮度
     *
     * */

    fun quickGraphicsAdjust(action: String?, brightnessBefore: String?, brightnessAfter: String?)
}
