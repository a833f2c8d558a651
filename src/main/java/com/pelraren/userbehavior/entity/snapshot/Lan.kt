/*
 * Describes wired network status and addressing as strings, with the same fields as Wifi;
 * session_id comes from a product property at construction.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class Lan {
    var status: String? = null
    var config_mode: String? = null
    var ip_addr:String? = null
    var subnet_mask:String? = null
    var default_gateway:String? = null
    var dns1:String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
