/*
 * Holds one depth value as a string, null until set.
 */
package com.pelraren.userbehavior.entity.hardware

import androidx.annotation.Keep

/**
 * Description: TOF
 */

@Keep
class TOF {
    var depth: String? = null
}
