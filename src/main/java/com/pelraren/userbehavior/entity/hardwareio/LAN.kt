/*
 * Holds the settings and state of one wired network connection as nullable strings, all null until
 * they are set, and turns six of them into a quoted, comma-separated text block.
 */
package com.pelraren.userbehavior.entity.hardwareio

class LAN {
    var session_id: String? = null
    var config_mode: String? = null
    var ip_addr: String? = null
    var subnet_mask: String? = null
    var default_gateway: String? = null
    var dns1: String? = null
    var status: String? = null
    var action: String? = null

    /**
     * The text leaves out session_id and status; with no '|' markers, trimMargin only drops the
     * blank first and last lines and keeps each line's indentation.
     */
    override fun toString(): String {
        return """
            "config_mode:${config_mode}",
            "ip_addr:${ip_addr}",
            "subnet_mask:${subnet_mask}",
            "default_gateway:${default_gateway}",
            "dns1:${dns1}",
            "action:${action}"
        """.trimMargin()
    }
}
