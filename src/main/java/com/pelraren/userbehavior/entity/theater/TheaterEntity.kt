/*
 * Mutable record whose string fields default to empty, promotionPrice to zero, and duration,
 * originalPrice and quitMethod to null.
 */
package com.pelraren.userbehavior.entity.theater

class TheaterEntity {
    var action: String =""
    var duration: Long? = null
    var originalPrice: Long? = null
    var promotionPrice: Long = 0

    var quitMethod: String? = null
    var resourceName: String = ""
    var resourceId: String = ""
    var hasLoggedIn: Boolean = false
    var buttonState: String = ""
}
