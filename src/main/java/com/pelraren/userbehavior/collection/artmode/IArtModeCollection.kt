package com.pelraren.userbehavior.collection.artmode

interface IArtModeCollection {

    /**
     * 创建新图片播放信息
     * @param cid：分类id
     * @param rid：资源id（若不属于资源类别url, id可传””）
     * @param url：图片内部名称
     * @param type：类型，分为单张模式与轮播模式
     * @param describe：信息介绍，如：图片名称
     */
    fun playInfo(cid: String?, rid: String?, url: String?, type: String?, describe: String?)

    /**
     * Takes an already serialized payload, which the implementation passes straight to the
     * reporter under PlayInfo.
     */
    fun playInfo(json: String?)
}
