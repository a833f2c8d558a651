/*
 * Process-wide switches; OPEN_LOG gates RManager's debug and error logging.
 */
package com.pelraren.lib.response

object PConfig {
    var OPEN_LOG = true
    var OPEN_LAUNCH_RECEIVER = true
}
