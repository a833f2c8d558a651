/*
 * Mutable wired-network record of address settings tagged by session and action; every field is a
 * nullable string.
 */
package com.pelraren.userbehavior.entity.hardware

import androidx.annotation.Keep

/**
 * Description: 有线网路
 */

@Keep
class LAN {
    var session_id: String? = null
    var action: String? = null
    var ip_addr: String? = null
    var dns1: String? = null
    var subnet_mask: String? = null
    var default_gateway: String? = null
    var config_mode: String? = null
}
