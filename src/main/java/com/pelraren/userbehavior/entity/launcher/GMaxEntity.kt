/*
 * Carries one resource entry, with its action, status and category, as nullable properties.
 */
package com.pelraren.userbehavior.entity.launcher

/**
 * As a data class it gets equals, hashCode, toString and copy built from all ten properties, and
 * since each one defaults to null, GMaxEntity() with no arguments is valid.
 */
data class GMaxEntity(
    var action: String? = null,
    var resourceId: String? = null,
    var resourceName: String? = null,
    var resourceSeqNum: Int? = null,
    var menuButton: String? = null,
    var resourceStatus: String? = null,
    var isFree: String? = null,
    var categoryName: String? = null,
    var categorySeqNum: Int? = null,
    var area: String? = null
)
