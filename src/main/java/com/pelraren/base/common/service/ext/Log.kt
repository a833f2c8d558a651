/*
 * Holds the global tag and on/off switch read by the log extensions.
 */
package com.pelraren.base.common.service.ext

class Log {
    companion object{
        var TAG: String = "LogTag"
        var LOG_ENABLE: Boolean = true
    }
}
