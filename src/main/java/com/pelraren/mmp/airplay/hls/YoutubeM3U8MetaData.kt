/*
 * Holds facts about an HLS playlist, filled field by field through Builder and read by
 * supportParse to decide whether the playlist can be parsed.
 */
package com.pelraren.mmp.airplay.hls

/**
 * YouTube M3U8 文件的元数据
 */
class YoutubeM3U8MetaData(
    val isM3U8File: Boolean = false,
    val baseUrl: String? = null,
    val absolutePathParamsList: List<String> = listOf(),
    val absolutePathParamsPrefix: String? = null,
    val isAbsoluteURL: Boolean // 绝对URL
) {

    class Builder {
        var isM3U8File: Boolean = false
        var playListType: String? = null
        var targetDuration: String? = null
        var baseUrl: String? = null
        var m3u8FileVersion: String? = null
        var absolutePathParamsList = listOf<String>()
        var absolutePathParamsPrefix: String? = null
        var isAbsoluteURL: Boolean = false

        fun build() = YoutubeM3U8MetaData(
            isM3U8File,
            baseUrl,
            absolutePathParamsList,
            absolutePathParamsPrefix,
            isAbsoluteURL
        )
    }

    /**
     * 是否支持解析
     */
    fun supportParse() = if (isM3U8File) {
        (baseUrl?.isNotEmpty() == true) || isAbsoluteURL
    } else {
        // Input that is not an M3U8 file can't be parsed. For an M3U8 file, parsing needs a
        // non-empty baseUrl or absolute URLs, so an empty baseUrl with relative paths also gives
        // false.
        false
    }
}
