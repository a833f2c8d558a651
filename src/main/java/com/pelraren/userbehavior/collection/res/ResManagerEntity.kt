/*
 * Holds the optional fields of one resource-manager menu operation. All fields are mutable and
 * default to null, except storageType, which defaults to "eMMC" and cannot be null.
 */
package com.pelraren.userbehavior.collection.res

data class ResManagerEntity(
    var open_with_params: String? = null,
    var curr_name: String? = null,
    var prev_name: String? = null,
    var folder_name: String? = null,
    var query_keyword: String? = null,
    var result: String? = null,
    var action: String? = null,
    var single_item_type: String? = null,
    var menu_type: String? = null,
    var storageType: String = "eMMC"
)
