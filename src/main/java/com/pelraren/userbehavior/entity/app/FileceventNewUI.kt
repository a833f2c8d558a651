package com.pelraren.userbehavior.entity.app

/** A file opened by the local player from a typed-in address. */
class FileceventNewUI {
    var device: String? = null
    var type: String? = null
    var network: String? = null
    var filename: String? = null
    var file_extension: String? = null
    var error_msg: String? = null
    var storage_type: String? = null
}
