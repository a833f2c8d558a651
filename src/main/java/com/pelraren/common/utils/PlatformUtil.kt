/*
 * Reads the ro.board.platform property once, lowercases it, and reports which of several chipset
 * platforms the device runs by comparing the result with fixed lowercase names.
 */
package com.pelraren.common.utils

import android.util.Log
import com.pelraren.utils.util.ProductUtils

object PlatformUtil {

    private const val TAG = "PlatformUtil"

    private const val PLATFORM_KEY = "ro.board.platform"

    private const val PLATFORM_958C = "m7642"
    private const val PLATFORM_368 = "mt5862"
    private const val PLATFORM_358 = "mainz"
    private const val PLATFORM_928 = "monaco"
    private const val PLATFORM_848 = "m7221"
    private const val PLATFORM_838 = "maxim"
    private const val PLATFORM_T950 = "tl1"
    private const val PLATFORM_MTK9270 = "mt5889"

    /**
     * 平台信息 ro.board.platform
     */
    private val platform: String by lazy {
        val currentPlatform = ProductUtils.getProp(PLATFORM_KEY, "")!!
        Log.d(TAG, "currentPlatform: $currentPlatform lowercase: ${currentPlatform.lowercase()}")
        currentPlatform.lowercase()
    }

    /**
     * 是否958C平台
     */
    fun is958c(): Boolean {
        return platform == PLATFORM_958C
    }

    /**
     * 是否358平台
     */
    fun is358(): Boolean {
        return platform == PLATFORM_358
    }

    /**
     * 是否368平台
     */
    fun is368(): Boolean {
        return platform == PLATFORM_368
    }

    /**
     * 是否848平台
     */
    fun is848(): Boolean {
        return platform == PLATFORM_848
    }

    /**
     * 是否838平台
     */
    fun is838(): Boolean {
        return platform == PLATFORM_838
    }

    fun is928(): Boolean {
        return platform == PLATFORM_928
    }

    /**
     * Only this method and isMTK9270 are exposed to Java as static methods; Java calls to the
     * others must go through INSTANCE.
     */
    @JvmStatic
    fun isT950(): Boolean {
        return platform == PLATFORM_T950
    }

    @JvmStatic
    fun isMTK9270(): Boolean {
        return platform == PLATFORM_MTK9270
    }


}
