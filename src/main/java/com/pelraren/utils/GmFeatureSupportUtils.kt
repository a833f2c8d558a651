package com.pelraren.utils

import com.pelraren.utils.util.ProductUtils

/**
 * Whether this device supports a feature: the system property of that name ("true"/"false"),
 * or the given default when the device does not set it.
 */
object GmFeatureSupportUtils {
    fun isFeatureSupport(name: String, default: Boolean): Boolean =
        ProductUtils.getProp(name)?.toBooleanStrictOrNull() ?: default
}
