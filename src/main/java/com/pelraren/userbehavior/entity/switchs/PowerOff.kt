/*
 * Mutable holder whose fields start null, except updateRemindMethod, which defaults to "none".
 */
package com.pelraren.userbehavior.entity.switchs

class PowerOff {
    var type: String? = null
    var timer: Int? = null
    var remainingTime: Int? = null
    var updateRemindMethod: String = "none"
}
