/*
 * Reports overseas mode when the system property ro.oem.key1 is present and non-empty.
 */
package com.pelraren.commondr

import com.pelraren.utils.util.ProductUtils

object EnvConfig {

    private const val OverSeasKey = "ro.oem.key1"

    fun isOverSeas(): Boolean {
        return !ProductUtils.getProp(OverSeasKey,null).isNullOrEmpty()
    }
}
