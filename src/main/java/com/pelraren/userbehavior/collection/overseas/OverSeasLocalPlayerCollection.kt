/*
 * Reports the format of a file opened in the local player. The file type, both codecs and the
 * extension go into a map sent with a fixed category and no strategy argument.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.IOverSeasCategory

class OverSeasLocalPlayerCollection(val context: Context) {

    fun atvPlayerLaunch(
        fileType: String,
        audioCodec: String,
        videoCodec: String,
        fileExtension: String
    ) {
        // All four values are non-null Strings, so every key holds a value.
        val builder = mutableMapOf<String, Any?>()
        builder["file_type"] = fileType
        builder["audio_codec"] = audioCodec
        builder["video_codec"] = videoCodec
        builder["file_extension"] = fileExtension
        DataAllocation.report(
            context,
            IOverSeasCategory.LocalPlayerEnum.ATVPlayerLaunch,
            builder
        )
    }

}
