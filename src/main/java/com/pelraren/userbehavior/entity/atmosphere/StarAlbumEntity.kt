package com.pelraren.userbehavior.entity.atmosphere

/**
 * <p>Description:星际相册统计<p></p>
 */
class StarAlbumEntity {
    var sessionId = ""//用于统计关联,每次进图片详情页时生成一个UUID使用
    var albumName = ""
    var action = ""//我的相册/主页，上/下一个图片，图片上屏或者下屏，进入广场/专辑，
    var duration: Long? = null
    /**
     * Defaults to 0, so an unset order looks the same as order 0.
     */
    var picOrderNum: Long = 0//图片的顺序标号
    var showSmallPicMethod: String? = null//显示小图的方式，手动轮播Manual carousel或自动轮播smart carousel
    var picId = ""//图片ID
}
