/*
 * Holds the subtitle file name for a subtitle load record.
 */
package com.pelraren.userbehavior.entity.app

class PlayerSubtitleLoad {
    var sub_file_name: String? = null
}
