/*
 * Gson wrappers that convert objects to JSON and JSON strings back to objects or lists, printing
 * any exception and returning null or an empty list instead of throwing.
 */
package com.pelraren.base.common.service.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * toJson
 */
inline fun <T : Any> T.toJson(): String? {
    var result: String? = null
    try {
        result = Gson().toJson(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * Parses this JSON string into a list, empty on failure
 */
inline fun <reified T : Any> String.toJsonList(): List<T> {
    var result: List<T> = ArrayList<T>()
    try {
        // The anonymous TypeToken subclass keeps the reified element type, so Gson builds T items
        // rather than generic maps.
        val listType = object : TypeToken<List<T>>() {}.type
        result = Gson().fromJson(this, listType)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

inline fun <reified T : Any> String.fromJson(typeParameterClass: Class<T>): T? {
    var result: T? = null
    try {
        result = Gson().fromJson(this, typeParameterClass)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
    return result
}
