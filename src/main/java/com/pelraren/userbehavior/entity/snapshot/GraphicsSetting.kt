package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class GraphicsSetting {
    /**
     * graphic_mode : 画质模式
     * bright : 亮度 N
     * contrast : 对比度 M
     * saturation : 饱和度 L
     * sharpness : 清晰度 X
     * denoise : 智能降噪 WEAK
     * color_temp : 色温 STANDARD
     * local_contrast : 超级分辨率 CLOSE
     * memc : 智能补帧 CLOSE
     * session_id : 场景会话ID
     */
    var graphic_mode: String? = null
    /**
     * Picture levels are Ints, and the enhancement options below are unchecked strings.
     */
    var bright: Int? = null
    var contrast: Int? = null
    var saturation: Int? = null
    var sharpness: Int? = null
    var denoise: String? = null
    var color_temp: String? = null
    var local_contrast: String? = null
    var memc: String? = null
    /**
     * Captured at construction, like the other snapshot entities.
     */
    var session_id: String? = ProductUtils.getProp("session_id")

}
