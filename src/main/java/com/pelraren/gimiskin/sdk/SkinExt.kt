/*
 * Reports whether the skin enables self-adapting backgrounds, and returns false when getBoolean
 * gives null.
 */
package com.pelraren.gimiskin.sdk

object SkinExt {
    fun isEnableSelfAdaptionBackground() = SkinEngine.getBoolean(R.bool.enable_skin_self_adaption) ?: false
}
