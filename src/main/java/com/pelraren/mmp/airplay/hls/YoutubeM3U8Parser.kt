/*
 * Turns a YouTube-style HLS media playlist into a standard one. The text is split on "\n" and
 * parseLine sends each line either to tag handling or to segment handling, and the kept lines
 * build up in one output list. Header tags fill a YoutubeM3U8MetaData.Builder until the first
 * #EXTINF, which builds the metadata once. Segment lines are then expanded from their condensed
 * form into full URLs using the base URL, prefix and parameter names from #YT-EXT-CONDENSED-URL.
 * Trailing #EXTINF lines are trimmed and the list is joined again. The result is null for null
 * input or when a segment line arrives without usable metadata.
 */
package com.pelraren.mmp.airplay.hls

import android.util.Log

class YoutubeM3U8Parser {

    /**
     * Returns null for null input or when parseLine rejects the playlist. Otherwise it returns the
     * kept lines, minus any trailing #EXTINF lines, joined by "\n".
     */
    fun parseM3U8Data(youtubeM3U8Str: String?): String? {
        Log.d(TAG, "parseM3U8Data: start, youtubeM3U8Str = ${youtubeM3U8Str == null}")
        if (youtubeM3U8Str == null) return null
        val youtubeM3U8StrLineList = youtubeM3U8Str.split("\n")
        val standardLineList = ArrayList<String>(youtubeM3U8StrLineList.size)
        val m3u8Data = when (parseLine(youtubeM3U8StrLineList, standardLineList)) {
            true -> {
                correctLastLine(standardLineList)
                standardLineList.joinToString("\n")
            }

            else -> {
                Log.e(
                    TAG,
                    "parseM3U8Data: failed,size=$youtubeM3U8Str content=$youtubeM3U8Str"
                )
                null
            }
        }
        Log.d(
            TAG,
            "parseM3U8Data end, m3u8Data is null? = false"
        )
        return m3u8Data
    }

    private fun parseLine(
        youtubeM3U8StrLineList: List<String>,
        standardLineList: ArrayList<String>
    ): Boolean {
        // Stays null until the first #EXTINF is seen, so a segment line before any #EXTINF makes
        // the whole parse fail.
        var youtubeM3U8MetaData: YoutubeM3U8MetaData? = null
        val youtubeM3U8MetaDataBuilder = YoutubeM3U8MetaData.Builder()
        // True only while the previous line was a segment URI, which lets parseSlice detect two
        // URIs in a row.
        var parseSliceLine = false
        // Holds the latest #EXTINF seen, even one that parseEXTINFTag chose not to write, so it
        // can be repeated before a following URI.
        var cacheEXTINFLine = ""
        var isM3U8FileEnd = false

        fun dealSliceLine(line: String, youtubeM3U8MetaData: YoutubeM3U8MetaData) {
            this@YoutubeM3U8Parser.parseSlice(
                parseSliceLine,
                line,
                standardLineList,
                cacheEXTINFLine,
                youtubeM3U8MetaData
            )
            parseSliceLine = true
        }

        // The tag is keyed by the text before the first colon, so "#EXTINF:4.0," gives "#EXTINF".
        // build() runs only at the first #EXTINF, and the absolute-URL check looks only at the
        // line right after that one. Header tags that come later still go to the builder only.
        fun dealTagLine(line: String, index: Int) {
            when (val line_prefix = line.substringBefore(":")) {
                "#EXTINF" -> {
                    cacheEXTINFLine = line
                    this@YoutubeM3U8Parser.parseEXTINFTag(line, standardLineList)
                    if (youtubeM3U8MetaData == null) {
                        val nextLine = youtubeM3U8StrLineList.getOrNull(index + 1)
                        nextLine?.let {
                            if (it.contains("http")) {
                                Log.w(TAG, "dealTagLine: isAbsoluteURL")
                                youtubeM3U8MetaDataBuilder.isAbsoluteURL = true
                            }
                        }
                        youtubeM3U8MetaData = youtubeM3U8MetaDataBuilder.build()
                    }
                }

                else -> {
                    isM3U8FileEnd = this@YoutubeM3U8Parser.parseNormalTag(
                        line_prefix,
                        line,
                        standardLineList,
                        youtubeM3U8MetaDataBuilder
                    )
                }
            }
            // Any tag line, #EXTINF included, ends a run of segment lines.
            parseSliceLine = false
        }

        // Lines starting with "#" are tags, and every other line, blank ones included, is treated
        // as a segment URI. The returns inside the inline forEachIndexed leave parseLine itself.
        youtubeM3U8StrLineList.forEachIndexed { index, line ->
            if (line.startsWith("#")) {
                dealTagLine(line, index)
            } else {
                when (val metaData = youtubeM3U8MetaData) {
                    null -> {
                        return@parseLine false.also {
                            Log.e(
                                TAG,
                                "parseLineInternal: m3u8MetaData is null or not support parse"
                            )
                        }
                    }

                    else -> {
                        // When supportParse is false the whole playlist is rejected, not just this
                        // line.
                        if (metaData.supportParse()) {
                            dealSliceLine(line, metaData)
                        } else {
                            return@parseLine false.also {
                                Log.e(TAG, "parseLineInternal: m3u8MetaData is null or not support parse")
                            }
                        }
                    }
                }
            }

            // parseNormalTag has already written #EXT-X-ENDLIST, so every line after it is
            // dropped.
            if (isM3U8FileEnd) return true
        }
        return true
    }

    /**
     * Stores header values in the builder as the raw text after the first colon and copies the tag
     * line to the output unless it is one of the dropped tags. Unknown tags pass through
     * unchanged. Returns true only for #EXT-X-ENDLIST.
     */
    private fun parseNormalTag(
        prefix: String,
        line: String,
        standardLineList: ArrayList<String>,
        youtubeM3U8MetaData: YoutubeM3U8MetaData.Builder
    ): Boolean {
        var endPlay = false
        // DATERANGE, CUEPOINT and CONDENSED-URL tags are dropped from the output
        var addLine = true
        when (prefix) {
            "#EXTM3U" -> {
                youtubeM3U8MetaData.isM3U8File = true
            }

            "#EXT-X-VERSION" -> {
                youtubeM3U8MetaData.m3u8FileVersion = line.substringAfter(":")
            }

            "#EXT-X-PLAYLIST-TYPE" -> {
                youtubeM3U8MetaData.playListType = line.substringAfter(":")
            }

            "#EXT-X-TARGETDURATION" -> {
                youtubeM3U8MetaData.targetDuration = line.substringAfter(":")
            }

            "#EXT-X-ENDLIST" -> {
                Log.d(TAG, "parseTag: m3u8 file end")
                endPlay = true
            }

            "#EXT-X-DATERANGE" -> {
                addLine = false
            }
            "#YT-EXT-CONDENSED-URL" -> {
                // Supplies the pieces that parseSliceLine uses later. A missing PARAMS attribute
                // becomes an empty list.
                youtubeM3U8MetaData.baseUrl = getBaseUrl(line)
                youtubeM3U8MetaData.absolutePathParamsList = getParams(line) ?: listOf()
                youtubeM3U8MetaData.absolutePathParamsPrefix = getPrefix(line)
                addLine = false
            }

            "#EXT-X-CUEPOINT" -> {
                addLine = false
            }
            else -> {}
        }
        if (addLine) {
            standardLineList.add(line)
        }
        return endPlay
    }

    /**
     * If the previous output line is already an #EXTINF, because its URI was dropped or never
     * came, the new one is skipped. This keeps at most one duration tag before each URI.
     */
    private fun parseEXTINFTag(line: String, standardLineList: ArrayList<String>) {
        val lineIsEXTINF = standardLineList.lastOrNull()?.contains("#EXTINF") == true
        if (lineIsEXTINF) {
            Log.w(
                TAG,
                "parseEXTINFTag: ignore this tag, prefix=#EXTINF, last=${standardLineList.last()}"
            )
        } else {
            standardLineList.add(line)
        }
    }

    /**
     * When the previous line was also a segment, the cached #EXTINF is written first so that this
     * URI gets its own duration tag. Relative lines are expanded, and a null expansion writes no
     * URI line. Absolute lines are copied as they are.
     */
    private fun parseSlice(
        lastLineIsSlice: Boolean,
        oldLine: String,
        standardLineList: ArrayList<String>,
        cacheEXTINFLine: String,
        youtubeM3U8MetaData: YoutubeM3U8MetaData,
    ) {
        var line: String? = oldLine
        if (lastLineIsSlice) {
            Log.e(TAG, "repeat slice line, cacheEXTINFLine=$cacheEXTINFLine")
            standardLineList.add(cacheEXTINFLine)
        }

        if (!youtubeM3U8MetaData.isAbsoluteURL) {
            val endLine = parseSliceLine(
                oldLine,
                youtubeM3U8MetaData.absolutePathParamsPrefix,
                youtubeM3U8MetaData.absolutePathParamsList,
                youtubeM3U8MetaData.baseUrl
            )
            line = endLine
        }

        line?.let { standardLineList.add(it) }
    }

    /**
     * Removes trailing #EXTINF lines that have no URI after them, one at a time, until the last
     * line is something else. lastOrNull ends the loop if the list becomes empty.
     */
    private fun correctLastLine(standardLineList: ArrayList<String>) {
        Log.d(TAG, "correctLastLine: ${standardLineList.last()}")
        var lastLineIsEXTINF = false
        do {
            val lastLine = standardLineList.lastOrNull()
            lastLineIsEXTINF = lastLine?.contains("#EXTINF") == true
            if (lastLineIsEXTINF) {
                Log.w(TAG, "correctLastLine: lastLineIsEXTINF\uff0c removeLast")
                standardLineList.removeLast()
            }
        } while (lastLineIsEXTINF)
    }

    /**
     * Strips the prefix, splits the rest on "/" and places each parameter name, in order, before
     * the piece at the same position, after the base URL. For example, prefix "/p/", params
     * ["sq","len"] and line "/p/7/4000" give base + "/sq/7/len/4000". If the counts differ, the
     * result is null.
     */
    private fun parseSliceLine(
        line: String,
        slicePrefix: String?,
        sliceParamsList: List<String>,
        baseUrl: String?,
    ): String? {
        val resultUrl = line.removePrefix(slicePrefix ?: "").split("/")
        return when {
            resultUrl.size == sliceParamsList.size -> {
                var url = baseUrl
                sliceParamsList.forEachIndexed { index, s ->
                    url += ("/$s/${resultUrl[index]}")
                }
                url
            }

            else -> null
        }
    }

    /**
     * Captures the quoted http or https value of BASE-URI up to its closing quote, or returns null
     * when there is no match.
     */
    private fun getBaseUrl(line: String): String? {
        // BASE-URI="https://r1---sn-ab5lknlr.c.youtube.com/versatile_playback"
        val regex = Regex("BASE-URI=\"(https?://[^\\s\"]+)\"")
        val matchResult = regex.find(line)
        return matchResult?.groupValues?.get(1)
    }

    /**
     * Returns the comma-separated names inside PARAMS="...", or null when the attribute is absent.
     */
    private fun getParams(line: String): List<String>? {
        // PARAMS="102,102,UNSIGNED,APPEND"
        val regex = Regex("PARAMS=\"([^\"]+)\"")
        val matchResult = regex.find(line)
        return matchResult?.groupValues?.get(1)?.split(",")
    }

    /**
     * Returns the quoted PREFIX value, or null, which parseSliceLine treats as no prefix.
     */
    private fun getPrefix(line: String): String? {
        // #YT-EXT-CONDENSED-URL:BASE-URI="https://xxx",PREFIX="/offlinevideoplayback/sq/",PARAMS="102,102,UNSIGNED,APPEND"
        val regex = Regex("PREFIX=\"([^\"]+)\"")
        val matchResult = regex.find(line)
        return matchResult?.groupValues?.get(1)
    }

    companion object {
        private const val TAG = "YoutubeM3U8Parser"
    }
}
