/*
 * Reads and writes Android system properties through reflection on the SystemProperties class, and
 * derives a product name from two property keys.
 */
package com.pelraren.utils.util

import android.os.Build

object ProductUtils {
    private fun productProp(s: String): String? {
        return getProp(s)
    }

    /**
     * Keys are tried in order and the first non-empty value wins, e.g. an empty first key and a
     * set second key returns the second; if both are null or empty, Build.PRODUCT is returned.
     */
    fun getProductName(): String? {
        val productNames = arrayOf(
            productProp("pelraren.product.name"),
            productProp("ro.pelraren.product.name"))
        var productName: String? = null
        for (name in productNames) {
            if (!name.isNullOrEmpty()) {
                productName = name
                break
            }
        }
        return productName ?: Build.PRODUCT
    }

    /**
     * Any reflection failure is swallowed and defaultValue returned; if get returns null the cast
     * throws before assignment, so defaultValue is returned then too.
     */
    fun getProp(key:String, defaultValue: String? = null):String?{
        var result: String? = defaultValue
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod = clazz.getMethod("get", String::class.java, String::class.java)
            result = getMethod.invoke(null, key, defaultValue) as String
            result = result.toString()
        } catch (e: Throwable) {
        }
        return result
    }

    /**
     * Failures are printed, not rethrown; the Exception branch is checked first, so the Throwable
     * branch only sees Errors.
     */
    fun setProp(key:String, default:String){
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("set", String::class.java, String::class.java)
            method.invoke(null, key, default)
        } catch (e: Exception) {
            e.printStackTrace()
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
