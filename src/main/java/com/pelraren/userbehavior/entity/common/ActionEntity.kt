/*
 * Holds one action name as a nullable string, unset until assigned.
 */
package com.pelraren.userbehavior.entity.common

class ActionEntity {
    var action: String? = null
}
