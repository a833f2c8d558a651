/*
 * Process-wide mutable switches for image and poster visual effects. Other code reads them when
 * needed.
 */
package com.pelraren.widget.launcher.config

object DeviceBehaviorConfigs {
    // 图片淡入动画
    var IMAGE_FADE_ANIMATION = false

    // 海报是否显示阴影
    var UI_POSTER_SHADOW = true

    // 海报聚光灯效果
    var UI_POSTER_SPOTLIGHT = true

    // 海报动画
    var UI_POSTER_ANIMATION = true
}
