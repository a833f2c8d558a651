/*
 * Holds a single nullable step string, which stays null until a caller assigns it.
 */
package com.pelraren.userbehavior.entity.switchs

class TutorialProgress {
    var step: String? = null
}
