/*
 * Describes one poster download; download_duration defaults to -1 and both error fields default to
 * null.
 */
package com.pelraren.userbehavior.collection.launcher

data class PosterPicDownloadEntity(
    val download_addr: String,
    val poster_size: Long,
    val poster_format: String,
    val download_duration: Long = -1,
    val state: Int,
    val error_type: String? = null,
    val error_info: String? = null,
)
